/*
 * Prints an editor pane through Swing's print support and shows any printer failure as an error
 * dialog over that pane.
 */
package com.obroren.common.ui.util;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

/**
 * Prints a document through the printer dialog.
 */
public class DocumentPrinter
{
    public void print(JEditorPane document)
    {
        try
        {
            document.print();
        }
        catch (PrinterException e)
        {
            JOptionPane.showMessageDialog(document, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
        }
    }
}
