/*
 * A modal close-style dialog that lists temperature readings in a sortable table built from the
 * list handed to the constructor. The constructor stores the list before calling initialize(),
 * because createMainPanel reads tempList to build its table model. The OK handler only disposes of
 * the dialog and returns nothing to the caller.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class TempInfoDialog extends BCloseDialog {
    List tempList;

    /** Constructor.
     */
    public TempInfoDialog(Frame owner, List temps) throws Exception {
        super(owner, true, false);
        // Must be assigned before initialize(), since createMainPanel reads this field.
        tempList = temps;
        initialize();
        setSize(new Dimension(350, 250));
        setTitle(ResManager.getString("TempInfoDialog.title.text"));
    }

    /** Defines main panel content.
     *  @return Main panel.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel p = new BPanel(new BorderLayout());
        TempTableModel model = new TempTableModel(tempList);
        // The table shows the model's four columns, one row per reading.
        BSortedTable table = new BSortedTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        p.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        return p;
    }

    /** OK button handler implementation */
    protected void okButtonHandler() throws Exception {
        // Closing discards the dialog; no data is read back from the table.
        this.dispose();
    }


}
