package com.obroren.pm.framework;

import java.util.Date;

/**
 * One log entry: the exception, its context text and the time it was recorded.
 */
class ExceptionInfo {
    public Exception m_exception;

    public Date m_date;

    // string describes action performed before exception was caught, can
    // look like this:
    // Performing test: Test 1 (2000 frames)
    // Test #1 failed: Unable to process frame
    public String m_msg;

    // true if we've already added this exception
    // to ExceptionLogTableModel
    public boolean m_loggedAlready;

    public ExceptionInfo(Exception ex, String msg) {
        m_exception = ex;
        m_msg = msg;
        // Timestamp is taken at creation, not when the exception was thrown.
        m_date = new Date();
        m_loggedAlready = false;
    }

}
