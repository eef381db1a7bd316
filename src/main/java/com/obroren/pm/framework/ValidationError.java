/*
 * Checked exception that pairs an error message with the component it concerns; the text is not
 * passed to Exception, so getErrMsg returns it and getMessage does not.
 */
package com.obroren.pm.framework;

import javax.swing.JComponent;

/**
 * The class for thrown validation errors.
 *
 */
@SuppressWarnings("serial")
public class ValidationError extends Exception {
    private String m_errMsg;
    private JComponent m_comp;
    
    public ValidationError(String errMsg, JComponent comp) {
        m_errMsg = errMsg;
        m_comp = comp;
    }
    
    public String getErrMsg() { return m_errMsg; }
    public JComponent getComponent() { return m_comp; }
}
