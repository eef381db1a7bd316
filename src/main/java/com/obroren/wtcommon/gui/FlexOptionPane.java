/*
 * Static wrappers over JOptionPane. The constants re-export its values so callers can pass them
 * straight through, and each Dialog-named method forwards to a Dlg method or to JOptionPane.
 */
package com.obroren.wtcommon.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message and confirmation dialogs; a message's newlines split its lines.
 */
public class FlexOptionPane
{
    public static final int YES_OPTION = JOptionPane.YES_OPTION;

    public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;

    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;

    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;

    public static void showMessageDlg(Component parent, String message, String title, int messageType)
    {
        // Blocks until the user closes the dialog; a null parent lets JOptionPane use its default
        // frame.
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * An information message under the standard title.
     */
    public static void showMessageDlg(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message);
    }

    public static void showMessageDialog(Component parent, String message, String title, int messageType)
    {
        showMessageDlg(parent, message, title, messageType);
    }

    /**
     * Asks yes or no; YES_OPTION when confirmed.
     */
    public static int showConfirmDlg(Component parent, String message, String title, int messageType)
    {
        // Offers only yes and no; a refusal gives NO_OPTION and closing the window gives
        // CLOSED_OPTION.
        return showConfirmDialog(parent, message, title, YES_NO_OPTION, messageType);
    }

    public static int showConfirmDialog(Component parent, String message, String title, int optionType, int messageType)
    {
        // Returns the chosen option only after the modal dialog closes.
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }
}
