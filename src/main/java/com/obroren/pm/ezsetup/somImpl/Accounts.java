/*
 * Reads the four accounts' default passwords and the password policy from the switch's
 * accounts.html, and writes password changes back to the same page. updateFromPeer fills each
 * Account from the block named ACCOUNT_ plus its name, and reads five policy numbers from
 * PASSWORD_POLICY. updateToPeer joins the changed accounts into one text body and posts it under
 * the Accounts key. Both turn an error that HttpTransport reports into a SwitchOpException.
 */
package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;

import java.net.URL;
import java.util.Map;

/**
 * The switch's root, factory, admin and user accounts and its password rules, as accounts.html
 * gives them. updateToPeer posts the accounts that have a new password.
 */
public class Accounts {
    private static final String ACCT_PAGE = "accounts.html";
    private static final String ACCT_POST_KEY = "Accounts";
    private static final String KEY_ACCT_BLK = "ACCOUNT_";
    private static final String KEY_POLICY_BLK = "PASSWORD_POLICY";

    protected final Account _Root = new Account("root");
    protected final Account _Factory = new Account("factory");
    protected final Account _Admin = new Account("admin");
    protected final Account _User = new Account("user");
    protected int _MinimumPasswordLength;
    protected int _RequiredUpperCaseLetters;
    protected int _RequiredLowerCaseLetters;
    protected int _RequiredDigits;
    protected int _RequiredPunctuationChars;

    public Account getRoot() {
        return _Root;
    }

    public Account getFactory() {
        return _Factory;
    }

    public Account getAdmin() {
        return _Admin;
    }

    public Account getUser() {
        return _User;
    }

    public int getMinimumPasswordLength() {
        return _MinimumPasswordLength;
    }

    public int getRequiredUpperCaseLetters() {
        return _RequiredUpperCaseLetters;
    }

    public int getRequiredLowerCaseLetters() {
        return _RequiredLowerCaseLetters;
    }

    public int getRequiredDigits() {
        return _RequiredDigits;
    }

    public int getRequiredPunctuationChars() {
        return _RequiredPunctuationChars;
    }

    /**
     * The fixed order (root, factory, admin, user) is also the order of the blocks in a post.
     */
    private Account[] all() {
        return new Account[] {_Root, _Factory, _Admin, _User};
    }

    public void updateFromPeer(URL peer) throws Exception {
        Map retm = HttpTransport.doGetHtml(peer, ACCT_PAGE);
        if (HttpTransport.hasError(retm)) {
            throw new SwitchOpException(HttpTransport.getErrorCode(retm), HttpTransport.getErrorMessage(retm), 0, ACCT_PAGE);
        }
        Account[] accts = all();
        for (int i = 0; i < accts.length; i++) {
            Map m = (Map) retm.get(KEY_ACCT_BLK + accts[i].getName());
            // A missing block leaves that account's default password as it was.
            if (m != null) accts[i].setDefaultPassword((String) m.get("defaultPassword"));
        }
        Map policy = (Map) retm.get(KEY_POLICY_BLK);
        // Without a policy block the five numbers keep their earlier values, zero at first. With
        // one, each key must be present and hold an integer once trimmed, e.g. minLength " 8 "
        // gives 8; otherwise trim or parseInt throws.
        if (policy != null) {
            _MinimumPasswordLength = Integer.parseInt(((String) policy.get("minLength")).trim());
            _RequiredUpperCaseLetters = Integer.parseInt(((String) policy.get("upperCase")).trim());
            _RequiredLowerCaseLetters = Integer.parseInt(((String) policy.get("lowerCase")).trim());
            _RequiredDigits = Integer.parseInt(((String) policy.get("digits")).trim());
            _RequiredPunctuationChars = Integer.parseInt(((String) policy.get("punctuation")).trim());
        }
    }

    /**
     * Posts each account that has a new password, with its current password and the
     * confirmation; the switch checks them.
     */
    public void updateToPeer(URL peer) throws Exception {
        StringBuffer blocks = new StringBuffer();
        Account[] accts = all();
        for (int i = 0; i < accts.length; i++) {
            Account a = accts[i];
            if (a.getNewPassword() == null || a.getNewPassword().length() == 0) continue;
            // For admin with current "a", new "b" and confirmation "b", the block is the lines
            // "--BEGIN ACCOUNT admin", "password=a", "newPassword=b", "confirmedPassword=b" and
            // "--END ACCOUNT admin".
            blocks.append("--BEGIN ACCOUNT " + a.getName() + "\n");
            // A null current password is sent as an empty value.
            blocks.append("password=" + (a.getPassword() == null ? "" : a.getPassword()) + "\n");
            blocks.append("newPassword=" + a.getNewPassword() + "\n");
            blocks.append("confirmedPassword=" + a.getConfirmedPassword() + "\n");
            blocks.append("--END ACCOUNT " + a.getName() + "\n");
        }
        // With no changed account nothing is posted, so the call makes no request.
        if (blocks.length() == 0) return;
        Map retm = HttpTransport.doPostHtml(peer, ACCT_PAGE, ACCT_POST_KEY, blocks.toString());
        if (HttpTransport.hasError(retm)) {
            throw new SwitchOpException(HttpTransport.getErrorCode(retm), HttpTransport.getErrorMessage(retm), 1, ACCT_PAGE);
        }
    }
}
