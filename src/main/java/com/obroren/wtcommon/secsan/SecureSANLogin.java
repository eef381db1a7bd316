package com.obroren.wtcommon.secsan;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Container;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The login dialog: asks for a user name and password until the switch takes them
 * (SecureSANManager.verifyAuthen) or the user cancels; it does not ask while the switch still
 * takes the current session (one handed in as a token, say).
 */
public class SecureSANLogin
{
    private final Container parent;

    public SecureSANLogin(Container parent)
    {
        this.parent = parent;
    }

    /**
     * @return true once logged in, false when the user cancels
     */
    public boolean login()
    {
        try
        {
            // A session the switch still takes, one from a handed-in token say, ends the login
            // with no dialog.
            if (SecureSANManager.getInstance().renewSession()) return true;
        }
        catch (IOException e)
        {
            // the dialog below tells when the switch cannot be reached
        }
        JTextField user = new JTextField(16);
        JPasswordField password = new JPasswordField(16);
        JLabel error = new JLabel(" ");
        error.setForeground(Color.red);
        // The same fields are shown on every round, so the typed values and the last error stay
        // visible when the dialog reopens.
        Object[] fields = {ResManager.getString("secsan.label.user"), user, ResManager.getString("secsan.label.password"), password, error};
        // Loops until the switch takes a login; Cancel or closing the dialog returns false.
        while (JOptionPane.showConfirmDialog(parent, fields, SecureSANConstants.ERR_MSGS[4], JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
        {
            String pwd = new String(password.getPassword());
            // An empty user is checked first, then an empty password, and neither goes to the
            // switch. The user name is trimmed but the password is not, so a password of spaces is
            // sent as typed.
            if (user.getText().trim().length() == 0)
            {
                error.setText(SecureSANConstants.ERR_MSGS[2]);
                continue;
            }
            if (pwd.length() == 0)
            {
                error.setText(SecureSANConstants.ERR_MSGS[3]);
                continue;
            }
            try
            {
                // verifyAuthen drops the current session before posting, so a refused attempt
                // leaves none.
                SecureSANManager.getInstance().verifyAuthen(new String[] {user.getText().trim(), pwd});
                return true;
            }
            catch (SecureSANException e)
            {
                // The error label is the only feedback; the dialog opens again with the fields as
                // they were.
                error.setText(SecureSANConstants.ERR_MSGS[0]);
            }
            catch (IOException e)
            {
                error.setText(SecureSANConstants.ERR_MSGS[1]);
            }
        }
        return false;
    }
}
