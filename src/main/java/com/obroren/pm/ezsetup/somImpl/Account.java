/*
 * Keeps one account's name and its password fields as plain strings. The name is fixed by the
 * constructor, and every password starts null. Each getter and setter reads or writes one field
 * and checks nothing.
 */
package com.obroren.pm.ezsetup.somImpl;

/**
 * A switch account with the passwords a change of it needs: the current one, the new one and
 * its confirmation.
 */
public class Account {
    protected String _Name;
    protected String _DefaultPassword;
    protected String _Password;
    protected String _NewPassword;
    protected String _ConfirmedPassword;

    public Account(String name) {
        _Name = name;
    }

    public String getName() {
        return _Name;
    }

    public String getDefaultPassword() {
        return _DefaultPassword;
    }

    public void setDefaultPassword(String value) {
        _DefaultPassword = value;
    }

    public String getPassword() {
        return _Password;
    }

    public void setPassword(String value) {
        _Password = value;
    }

    public String getNewPassword() {
        return _NewPassword;
    }

    public void setNewPassword(String value) {
        _NewPassword = value;
    }

    public String getConfirmedPassword() {
        return _ConfirmedPassword;
    }

    public void setConfirmedPassword(String value) {
        _ConfirmedPassword = value;
    }

    /**
     * Clears the entered passwords but keeps the default password, so after a change the typed
     * values are gone while the default read from the switch stays.
     */
    public void clearPasswords() {
        _Password = null;
        _NewPassword = null;
        _ConfirmedPassword = null;
    }
}
