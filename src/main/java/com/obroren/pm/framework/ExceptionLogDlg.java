/*
 * Keeps a running log of reported exceptions in a non-modal dialog and lets the user clear it,
 * copy it to the clipboard or open one entry's details. Each addException call wraps an exception
 * with a timestamp and appends it to the table model; showLog only displays the dialog. Selection
 * changes in the table call updateControls, which enables Details only for a selected entry that
 * carries an exception. Details then opens a modal ExceptionDetailsDlg for that entry.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExceptionLogDlg extends JDialog implements ActionListener, ListSelectionListener {
    private static int DIALOG_WIDTH = 700;

    private static int DIALOG_HEIGHT = 400;

    /**
     * Clear uses this to remove the exception message the main panel is showing.
     */
    private MainPanel m_mainPanel = null;

    private ExceptionLogTable m_exceptionLogTable = null;

    private ExceptionLogTableModel m_exceptionLogTableModel = null;

    private JButton m_btnClose = ResManager.getButton("btn.Close", false, false);

    private JButton m_btnClear = ResManager.getButton("btn.Clear", false, false);

    private JButton m_btnCopy = ResManager.getButton("btn.Copy", false, false);

    private JButton m_btnDetails = ResManager.getButton("btn.showDetails", false, false);

    private JPanel m_pnlButtons = new JPanel();

    public ExceptionLogDlg(MainPanel mp) {
        // The cast picks the JDialog(Frame) constructor, since a bare null would match several
        // constructors; the dialog has no owner frame.
        super((Frame) null);
        setModal(false);
        super.setTitle(ResManager.getString("string.errorLog.text"));
        m_mainPanel = mp;

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        // The array order sets the left-to-right column order of the buttons.
        JButton[] dlgButtons = { m_btnDetails, m_btnCopy, m_btnClear, m_btnClose };
        // The button is hidden when a security manager refuses clipboard access; getClipboard
        // returns null in that same case.
        m_btnCopy.setVisible(canAccessSystemClipboard());

        layoutButtons(dlgButtons);
        cp.add(m_pnlButtons, BorderLayout.SOUTH);

        // disable Details button by default
        m_btnDetails.setEnabled(false);

        // The model must exist before any addException call, since both overloads write to it.
        m_exceptionLogTableModel = new ExceptionLogTableModel();
        m_exceptionLogTable = new ExceptionLogTable(m_exceptionLogTableModel, false);
        // Every selection change runs updateControls through valueChanged.
        m_exceptionLogTable.getSelectionModel().addListSelectionListener(this);
        JScrollPane scrP = new JScrollPane(m_exceptionLogTable);
        scrP.getViewport().setBackground(ColorAndFont.PAGE_BG);

        cp.add(scrP, BorderLayout.CENTER);
        setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Static, so one setting covers every instance; it is read only in showLog, so a change takes
     * effect on the next showLog call.
     */
    private static boolean m_showDetailsButton = true;

    public static void showDetailsButton(boolean shouldWe) {
        m_showDetailsButton = shouldWe;
    }

    public void addException(Exception e, String msg) {
        // ExceptionInfo stamps the entry with the current time. An entry added with a null
        // exception still shows, but updateControls keeps Details disabled for it.
        ExceptionInfo eventExInfo = new ExceptionInfo(e, msg);
        addException(eventExInfo);
    }

    public void addException(ExceptionInfo eventExInfo) {
        m_exceptionLogTableModel.addException(eventExInfo);
    }

    public void showLog() {
        if (m_showDetailsButton) {
            m_btnDetails.setVisible(true);
        } else {
            m_btnDetails.setVisible(false);
        }
        // The dialog is non-modal, so this returns at once and the log stays open beside the
        // application.
        show();
    }

    public int countExceptions() {
        return m_exceptionLogTableModel.getRowCount();
    }

    private void layoutButtons(JButton[] buttons)
    {
        int numButtons = buttons.length;

        // The EAST position keeps the button group right-aligned however wide the dialog becomes.
        m_pnlButtons.setLayout(new BorderLayout()); // trying to anchor buttons
        // to the east
        JPanel innerPanel = new JPanel();
        m_pnlButtons.add(innerPanel, BorderLayout.EAST);

        innerPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        int col = 0;
        int row = 0;

        // Each button gets a plain 12-point font whose family comes from the resource string.
        Font normalFont = new Font(ResManager.getString("font.plain.text.family"), Font.PLAIN, 12);

        // one row
        for (int i = 0; i < numButtons; i++) {
            buttons[i].setFont(normalFont);
            LayoutUtils.addComp(innerPanel, buttons[i], gbc, col++, row, 1, 1, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, 0, 0);
            // This dialog listens to every button, and actionPerformed tells them apart by event
            // source.
            buttons[i].addActionListener(this);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_btnClose) {
            // Hiding rather than disposing keeps the dialog and its entries, so showLog can show
            // them again.
            hide();
        } else if (e.getSource() == m_btnClear) {
            // remove exception message that MainPanel is showing
            m_mainPanel.showException(null);

            // remove all messages from exception log
            m_exceptionLogTableModel.removeAll();
        } else if (e.getSource() == m_btnCopy) {
            // The model's tab-separated text is kept in m_errText and placed on the clipboard with
            // the no-op owner.
            m_errText = m_exceptionLogTableModel.getErrorMessagesAsText();

            Clipboard clipboard = getClipboard();
            clipboard.setContents(new StringSelection(m_errText), m_defaultClipboardOwner);
        } else if (e.getSource() == m_btnDetails) {
            // get selected row
            int row = m_exceptionLogTable.getSelectedRow();
            if (row >= 0) {
                // transform row in the table to row in the model
                int realRow = m_exceptionLogTableModel.getRowCount() - 1 - row;

                // get exception associated with this row (if any)
                Exception ex = m_exceptionLogTableModel.getExceptionAt(realRow);
                if (ex != null) {
                    // The details dialog has no owner and is modal, so this handler waits until it
                    // is closed.
                    ExceptionDetailsDlg dlg = new ExceptionDetailsDlg(null, ex);
                    dlg.showDialog();
                }
            } // else nothing to show
        }
    }

    private String m_errText = "";

    /**
     * Once a permission check fails this stays false, and later calls skip the check.
     */
    private boolean m_canAccessSystemClipboard = true;

    /**
     * One no-op owner is shared by all instances, since losing clipboard ownership needs no action
     * here.
     */
    private static ClipboardOwner m_defaultClipboardOwner = new ClipboardObserver();

    // null ClipboardOwner
    static class ClipboardObserver implements ClipboardOwner {
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    }

    private Clipboard getClipboard() {
        if (canAccessSystemClipboard())
            return getToolkit().getSystemClipboard();
        return null;
    }

    private boolean canAccessSystemClipboard() {
        if (m_canAccessSystemClipboard) {
            // With no security manager installed, access is assumed allowed and the method returns
            // true.
            SecurityManager sm = System.getSecurityManager();
            if (sm != null)
                try {
                    sm.checkPermission(new java.awt.AWTPermission("accessClipboard"));
                } catch (SecurityException se) {
                    m_canAccessSystemClipboard = false;
                    return false;
                }
            return true;
        }
        return false;
    }

    /**
     * Called when the users selection changes.
     * 
     * @param e
     *            Selection list event.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateControls();
    }

    /**
     * Update enabled/disabled state of controls.
     */
    public void updateControls() {
        // get selected row
        int row = m_exceptionLogTable.getSelectedRow();
        if (row >= 0) {
            // transform row in the table to row in the model
            int realRow = m_exceptionLogTableModel.getRowCount() - 1 - row;

            // get exception associated with this row (if any)
            Exception e = m_exceptionLogTableModel.getExceptionAt(realRow);
            // Details is enabled only when the selected entry holds a non-null exception.
            if (e != null) {
                m_btnDetails.setEnabled(true);
            } else {
                m_btnDetails.setEnabled(false);
            }
        } else {
            // disable Details button when no selection
            m_btnDetails.setEnabled(false);
        }
    }
}
