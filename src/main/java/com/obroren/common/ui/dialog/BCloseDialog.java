/*
 * Builds a dialog from a subclass-made panel above a right-aligned Close button. initialize must
 * be called after construction, because the constructor only sets the owner, the modality and
 * resizing. Clicking Close, or pressing Enter since Close is the default button, runs
 * okButtonHandler. Any exception that handler throws is shown in a message box instead of
 * propagating.
 */
package com.obroren.common.ui.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog of a main panel, made by the subclass, over a Close button; the button calls
 * okButtonHandler.
 */
public abstract class BCloseDialog extends JDialog
{
    public BCloseDialog(Frame owner, boolean modal, boolean resizable)
    {
        super(owner, modal);
        setResizable(resizable);
    }

    protected abstract BPanel createMainPanel() throws Exception;

    protected abstract void okButtonHandler() throws Exception;

    /**
     * Builds the dialog's content; the subclass's fields that createMainPanel reads must be set.
     */
    public void initialize() throws Exception
    {
        JButton close = new JButton(ResManager.getString("BCloseDialog.close.text"));
        close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    okButtonHandler();
                }
                catch (Exception ex)
                {
                    // The dialog is left as it is after a failure, and only the exception's
                    // message is shown.
                    JOptionPane.showMessageDialog(BCloseDialog.this, ex.getMessage());
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        // If createMainPanel throws, initialize stops here and the exception reaches the caller,
        // with no content added to the dialog.
        getContentPane().add(createMainPanel(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
    }
}
