/*
 * Holds the login and session messages and the warning font, each read once from ResManager when
 * the class is first loaded; being static final, they keep those first values.
 */
package com.obroren.wtcommon.secsan;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Font;

/**
 * Messages and the warning font of the login and session handling.
 */
public class SecureSANConstants
{
    public static final String MSG_REQ_AUTHEN = ResManager.getString("secsan.msg.reqAuthen");

    public static final String MSG_ERR_UNAUTHEN = ResManager.getString("secsan.msg.errUnauthen");

    public static final String MSG_ERR_SESSION_EXPIRE = ResManager.getString("secsan.msg.errSessionExpire");

    /**
     * Read by index in SecureSANLogin: 0 refused login, 1 switch unreachable, 2 empty user, 3
     * empty password, 4 the dialog's title.
     */
    public static final String[] ERR_MSGS = {
        ResManager.getString("secsan.err.0"),
        ResManager.getString("secsan.err.1"),
        ResManager.getString("secsan.err.2"),
        ResManager.getString("secsan.err.3"),
        ResManager.getString("secsan.err.4"),
        ResManager.getString("secsan.err.5")};

    public static final Font WARN_FONT = ResManager.getFont("font.bold.text");
}
