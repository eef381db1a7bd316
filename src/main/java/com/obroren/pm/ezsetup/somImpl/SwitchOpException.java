package com.obroren.pm.ezsetup.somImpl;

/**
 * A switch operation the switch refused, with the switch's error code and message.
 */
public class SwitchOpException extends Exception {
    protected int _ErrorCode;
    protected int _Operation;
    protected String _Page;

    /**
     * The page stays null, and only the error code has a getter.
     */
    public SwitchOpException(int errorCode, String message, int operation) {
        this(errorCode, message, operation, null);
    }

    public SwitchOpException(int errorCode, String message, int operation, String page) {
        super(message);
        _ErrorCode = errorCode;
        _Operation = operation;
        _Page = page;
    }

    public int getErrorCode() {
        return _ErrorCode;
    }
}
