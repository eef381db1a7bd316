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
 * A dialog of a fixed size: a main panel, made by the subclass, over OK and Cancel. OK calls
 * okButtonHandler, which closes the dialog unless a subclass keeps it open; Cancel closes it.
 */
public abstract class BOkCancelDialog extends JDialog
{
    protected JButton okButton = new JButton(ResManager.getString("BOkCancelDialog.ok.text"));

    protected JButton cancelButton = new JButton(ResManager.getString("BOkCancelDialog.cancel.text"));

    public BOkCancelDialog(Frame owner, boolean modal, String title, int width, int height, boolean resizable)
    {
        super(owner, title, modal);
        // The size is set once here. initialize does not pack, so the main panel must fit in it.
        setSize(width, height);
        setResizable(resizable);
    }

    protected abstract BPanel createMainPanel() throws Exception;

    /**
     * Builds the dialog's content; the subclass's fields that createMainPanel reads must be set.
     */
    public void initialize() throws Exception
    {
        // Listeners are added each time initialize runs, so a second call would run
        // okButtonHandler twice on each OK.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // An exception stops okButtonHandler before it closes the dialog, so the
                    // dialog stays open with the message shown.
                    okButtonHandler();
                }
                catch (Exception ex)
                {
                    JOptionPane.showMessageDialog(BOkCancelDialog.this, ex.getMessage());
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel closes without calling okButtonHandler.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createMainPanel(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(okButton);
    }

    protected void okButtonHandler() throws Exception
    {
        dispose();
    }
}
