package com.obroren.common.ui.property;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A two-column sheet of a model's properties, names and values, grouped under their categories;
 * a property's description is its tooltip.
 */
public class BPropertyPanel extends JPanel
{
    /**
     * @param title shown around the sheet when not empty
     * @param style, icon and editable are not used: the sheet only shows the values
     */
    public BPropertyPanel(final DefaultPropertyModel model, String title, int style, Object icon, boolean editable)
    {
        super(new BorderLayout());
        JTable table = new JTable(model)
        {
            public String getToolTipText(MouseEvent e)
            {
                // rowAtPoint gives -1 below the last row; then there is no tooltip. There is no
                // sorter, so a view row is the model row.
                int row = rowAtPoint(e.getPoint());
                return row < 0 ? null : model.getDescription(row);
            }
        };
        // No header: the sheet shows only the names and values.
        table.setTableHeader(null);
        // title must not be null, or length() throws.
        if (title.length() > 0) setBorder(BorderFactory.createTitledBorder(title));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
