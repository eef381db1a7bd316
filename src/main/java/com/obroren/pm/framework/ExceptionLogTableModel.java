/*
 * Table model for the exception log, where each row is an ExceptionInfo held in the inherited
 * m_tableObjects array. Column 0 shows the entry's date and column 1 its message, and
 * getErrorMessagesAsText renders the whole log as tab-separated text.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.table.FilterTableModel;
import com.obroren.wtcommon.i18n.ResManager;

class ExceptionLogTableModel extends FilterTableModel {

    public ExceptionLogTableModel() {
    }

    public int getColumnCount() {
        return ExceptionLogTable.COL_MAX;
    }

    public void addException(ExceptionInfo evInfo) {
        super.addToData(evInfo);
    }

    public void removeAll() {
        // Replacing the data with an empty array drops every entry at once.
        Object[] empty = new Object[0];

        // update table with data
        super.updateData(empty);
    }

    public String getErrorMessagesAsText() {
        // With no rows the result is "[No Errors]". Otherwise it is a header line of the two
        // column names joined by a tab, then one newline-prefixed line per row holding the date
        // and message joined by a tab.
        String retval = "[No Errors]";
        if (getRowCount() > 0) {
            // The 100 characters per row only presizes the buffer; longer text still grows it.
            StringBuffer sb = new StringBuffer(100 * getRowCount());
            for (int col = 0; col < getColumnCount(); col++) {
                if (col > 0)
                    sb.append("\t");
                sb.append(getColumnName(col));
            }
            for (int row = 0; row < getRowCount(); row++) {
                sb.append("\n");
                for (int col = 0; col < getColumnCount(); col++) {
                    if (col > 0)
                        sb.append("\t");
                    sb.append(getValueAt(row, col));
                }
            }
            retval = sb.toString();
        }
        return retval;
    }

    public Object getValueAt(int row, int column) {
        Object retval = null;

        // Reads the array by model index directly, so rows come in model order, not display order;
        // any column other than 0 or 1 yields "???".
        ExceptionInfo info = (ExceptionInfo) super.m_tableObjects[row];
        switch (column) {
        case ExceptionLogTable.TIME_DATE_COL:
            retval = info.m_date;
            break;
        case ExceptionLogTable.MESSAGE_COL:
            retval = info.m_msg;
            break;
        default:
            retval = "???";
            break;
        }
        return retval;
    }

    public String getColumnName(int column) {
        switch (column) {
        case ExceptionLogTable.TIME_DATE_COL:
            return ResManager.getString("ExceptionLogDlg.Time.columnName.text");
        case ExceptionLogTable.MESSAGE_COL:
            return ResManager.getString("ExceptionLogDlg.Message.columnName.text");
        default:
            return "???";
        }
    }

    public Exception getExceptionAt(int row) {
        ExceptionInfo info = (ExceptionInfo) super.m_tableObjects[row];
        // Returns null for an entry that was logged without an exception.
        return info.m_exception;
    }
}
