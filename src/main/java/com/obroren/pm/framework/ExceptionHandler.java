package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Component;
import java.awt.Frame;

/**
 * This class is used to handle exceptions thrown by the application and format
 * them.
 */

public class ExceptionHandler {

    private static boolean m_showDetailsButton = true;

    /**
     * Applies to every later foreground error dialog, since the flag is static.
     */
    public static void showDetailsButton(boolean shouldWe) {
        m_showDetailsButton = shouldWe;
    }

    /**
     * Method of choice for handling unexpected foreground exception. Puts error
     * message onto the enclosing status window, calls
     * 'ExceptionLogDlg.addException' to log it and brings up an error dialog
     * with the error message.
     * <P>
     * 
     * Use 'handleBgException' for exceptions which were generated in
     * background.
     * 
     * Standard exception handling flow:
     * <OL>
     * <LI>Show StatusWindow with error message</LI>
     * <LI>Add message to the ExceptionLogDlg with suitable operation string</LI>
     * <LI>Generate error dialog</LI>
     * </OL>
     */
    public static void handleFgException(Exception ex, String msg, Component statusChildWindow) {
        // Seek enclosing status window
        for (; statusChildWindow != null && !(statusChildWindow instanceof StatusWindow); statusChildWindow = statusChildWindow
                .getParent())
            ;
        // Null when the component is null or no ancestor is a StatusWindow; the status step is
        // then skipped.
        StatusWindow statusWindow = (StatusWindow) statusChildWindow;

        /* 1. Show StatusWindow with error message */
        StringBuffer buffer = formatExceptionMsg(ex, msg, true);
        // replace '\n' in exception message with ' ', because status window
        // can't handle text stretching over multiple lines
        StringBuffer nBuffer = new StringBuffer();
        // The dialog keeps the multi-line text in buffer, while the log and status window get this
        // single-line copy.
        for (int i = 0; i < buffer.length(); i++) {
            if (buffer.charAt(i) == '\n')
                nBuffer.append(' ');
            else
                nBuffer.append(buffer.charAt(i));
        }
        // May be null before the main panel exists; only the log entry is skipped then, and the
        // error dialog still opens.
        MainPanel mp = MainPanel.getInstance();
        /**
         * 2. Add message to the ExceptionLogDlg with valid operation string in
         * addition to the exception.message delivered by the Exception
         */
        if (mp != null)
            mp.getExceptionLogDlg().addException(ex, nBuffer.toString());
        if (statusWindow != null)
            statusWindow.showException(nBuffer.toString());

        // 3. Generate error dialog
        Component parent = mp;
        // Walks up to the enclosing Frame; if none is found the dialog gets a null owner.
        while (parent != null && !(parent instanceof Frame))
            parent = parent.getParent();
        new ErrorDlg((Frame) parent, buffer.toString(), ex, m_showDetailsButton);
    }

    /**
     * Method of choice for handling unexpected exception caught in background.
     * Adds the message to ExceptionLogDlg. Does _not_ throw up a formal
     * dialog; only shows the message on the main panel.
     * */

    public static void handleBgException(Exception e, String msg) {
        // Unlike the foreground path, there is no null check here, so this requires the main panel
        // to exist already.
        MainPanel mp = MainPanel.getInstance();
        StringBuffer buffer = formatExceptionMsg(e, msg, false);
        mp.getExceptionLogDlg().addException(e, buffer.toString());
        mp.showException(buffer.toString());
    }

    /**
     * Builds "context: exception message", for example "Saving: disk full", with CR and LF in the
     * exception message turned into spaces.
     */
    static StringBuffer formatExceptionMsg(Exception ex, String msg, boolean addNL) {
        StringBuffer exceptionMsg = new StringBuffer();

        // An empty or null context falls back to the generic error text.
        if (msg == null || msg.length() == 0)
            msg = ResManager.getString("string.error.text");

        // Traverse error message and replace all new line chars in result
        // message by space characters.
        if (ex.getMessage() == null || ex.getMessage().length() == 0) {
            exceptionMsg.append(ResManager.getString("string.unknownError.text"));
        } else {
            exceptionMsg.append(ex.getMessage());
            for (int i = 0; i < exceptionMsg.length(); i++)
                if (exceptionMsg.charAt(i) == '\n' || exceptionMsg.charAt(i) == '\r') {
                    exceptionMsg.setCharAt(i, ' ');
                }
        }

        // prepare message
        StringBuffer message = new StringBuffer(msg);
        message.append(": " + exceptionMsg);
        return message;
    }

}
