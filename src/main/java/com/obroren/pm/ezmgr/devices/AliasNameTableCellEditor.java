package com.obroren.pm.ezmgr.devices;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits an alias in a table cell with the given field (which holds an AliasNameDocument).
 */
class AliasNameTableCellEditor extends DefaultCellEditor
{
    AliasNameTableCellEditor(JTextField field)
    {
        // The field's document enforces the alias limit; this editor adds no checks of its own.
        super(field);
    }
}
