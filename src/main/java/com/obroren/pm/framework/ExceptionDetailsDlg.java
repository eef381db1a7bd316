/*
 * Shows an exception's message and full stack trace in a modal, read-only, scrollable text pane
 * with a single Close button. The constructor runs initMe, which builds the centre panel
 * (composing the display text into m_msg from the exception), lays out the button row, sizes the
 * dialog from getDlgWindowSize and centres it on its parent. The text is put into the pane only
 * when showDialog is called. Closing the window and pressing Close both end in dispose.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;

public class ExceptionDetailsDlg extends JDialog implements ActionListener {

    // shared dialog buttons
    protected JButton m_btnClose = ResManager.getButton("btn.Close", false, false);

    // dialog buttons panel
    private JPanel m_pnlButtons = new JPanel();

    // main (center) panel
    private JPanel m_pnlCenter = new JPanel(new BorderLayout());

    // scrollable text area to display the info
    private JTextPane m_textPane;

    // text to be displayed in the text area
    private String m_msg;

    private Frame m_parentFrame;

    private Exception m_exception;

    /**
     * Field initializers run before the constructor body, so this resource title is already set
     * when initMe applies it; a later setTitle call replaces it.
     */
    private String m_title = ResManager.getString("ExceptionDetailsDlg.frame.title");

    /**
     * Construct the dialog.
     * 
     * @param frame
     *            Frame that contains the dialog.
     */
    public ExceptionDetailsDlg(Frame frame, Exception ex) {
        super(frame);
        m_parentFrame = frame;
        // The exception must be stored before initMe runs, because initCenterPanel reads its
        // message and stack trace; a null exception fails there.
        m_exception = ex;

        initMe();
    }

    private void initMe() {
        // Calls JDialog's setTitle directly, since the override below would only store the same
        // value in m_title again.
        super.setTitle(m_title);
        setModal(true);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        // main (center) panel
        initCenterPanel();
        cp.add(m_pnlCenter, BorderLayout.CENTER);

        // dialog buttons
        layoutButtons();
        cp.add(m_pnlButtons, BorderLayout.SOUTH);

        // Subclasses can override getDlgWindowSize to change the default size of 800 by 500
        // pixels.
        Dimension dim = getDlgWindowSize();
        setSize((int) dim.getWidth(), (int) dim.getHeight());

        // center the dialog
        setLocationRelativeTo(getParent());

        // Closing the window is routed through the button's doClick, so it reaches actionPerformed
        // and takes the same dispose path as pressing Close.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                m_btnClose.doClick();
            }
        });
    }

    public void setTitle(String title) {
        m_title = title;
        super.setTitle(title);
    }

    protected Dimension getDlgWindowSize() {
        return new Dimension(800, 500);
    }

    /**
     * Show the dialog.
     */
    public void showDialog() {
        // m_msg is the text to be displayed
        m_textPane.setText(m_msg);
        // Moves the caret to the start so the view opens at the top of the text rather than at the
        // end of the stack trace.
        m_textPane.setCaretPosition(0);
        m_textPane.setEditable(false);
        // The dialog is modal, so this call blocks until actionPerformed disposes it.
        super.show();
    }

    private void layoutButtons() {
        // Clears the panel first, so a repeated layout does not add a second separator and button.
        m_pnlButtons.removeAll();

        int numButtons = 1;

        m_pnlButtons.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        int col = 0;
        int row = 0;
        // separator to force a horizontal line above buttons
        LayoutUtils.addComp(m_pnlButtons, new JSeparator(JSeparator.HORIZONTAL), gbc, col++, row, numButtons + 1, 1,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 1, 0);

        // one row
        row++;
        col = 0;
        // The separator on row 0 spans numButtons + 1 = 2 columns and takes all spare width,
        // forming a line above the Close button, which sits centred on row 1, column 0.
        LayoutUtils.addComp(m_pnlButtons, m_btnClose, gbc, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, 0, 0);
        // actionPerformed checks only for this button as the event source.
        m_btnClose.addActionListener(this);
    }

    /**
     * Initializes panel containing the exception message and its stack trace.
     */
    private void initCenterPanel() {
        m_pnlCenter.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        int col = 0;
        int row = 0;

        // The text pane exists only after initMe has run, which showDialog depends on.
        m_textPane = new JTextPane();
        m_textPane.setBackground(ColorAndFont.PAGE_BG);
        m_textPane.setForeground(ColorAndFont.PAGE_FG);

        // The text built here is the exception label, ": " and a newline, then the message and a
        // blank line, then the stack-trace label, ":" and a newline, then the trace; a null
        // message appears as the word null through string concatenation.
        m_msg = ResManager.getString("string.exception.text") + ": " + "\n" + m_exception.getMessage() + "\n";
        m_msg = m_msg + "\n" + ResManager.getString("string.stackTrace.text") + ":" + "\n";
        StringWriter out = new StringWriter();
        // printStackTrace writes the exception's own description line and its whole trace,
        // including any causes, into the StringWriter.
        m_exception.printStackTrace(new PrintWriter(out));
        m_msg += out.toString();

        JScrollPane scrPane = new JScrollPane(m_textPane);
        scrPane.getViewport().setBackground(ColorAndFont.PAGE_BG);

        // one row
        row++;
        col = 0;
        // The 20-pixel struts in columns 0 and 2 pad the scroll pane in column 1, whose weights of
        // 1 and 1 let it take all extra space when the dialog is resized.
        LayoutUtils.addComp(m_pnlCenter, Box.createHorizontalStrut(20), gbc, col++, row, 1, 1,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
        LayoutUtils.addComp(m_pnlCenter, scrPane, gbc, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, 1, 1);
        LayoutUtils.addComp(m_pnlCenter, Box.createHorizontalStrut(20), gbc, col++, row, 1, 1,
                GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
    }

    /**
     * Handle button clicks.
     * 
     * @param e
     *            Button click event.
     */
    public void actionPerformed(ActionEvent e) {
        // Disposing releases the dialog and ends the blocking modal show in showDialog.
        if (e.getSource() == m_btnClose)
            dispose();
    }

}
