package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 
 * RestorePageableObject is a folder node under zoning by which the user 
 * is able to restore the default zoning state.
 * 
 * This implements the ZoneCommitResponseReceiver interface to receive the 
 * result of the asynchronous commit operation.
 * 
 * When the user clicks on the "Restore to Factory default" from the 
 * navigation tree view, the default zone handler will be invoked 
 * to restore to factory default.
 *      
 */
public class RestorePageableObject extends PageableObject implements
        ZoneCommitResponseReceiver {

    /**
     * Navigation tree node that puts zoning back to the factory default through
     * DefaultZoneHandler. It receives the outcome through zoneCommitFinished.
     */
    public RestorePageableObject() {
        super();
    }

    /**
     * Overridden to return nothing as Restore to factory default allows no
     * pages.
     *
     */
    public Page makePage() {
        return null; // Restore option does not allow pages nor making page
    }

    /**
     * Returns null. Restore allows no dialog; it starts the default zone commit
     * and shows a wait cursor while the commit is running.
     */
    public JDialog makeDialog() {
        // A new handler instance is created from the main panel's applet on each click.
        JApplet theApplet = MainPanel.getInstance().getContext();
        DefaultZoneHandler handler = DefaultZoneHandler
                .createInstance(theApplet);
        // The wait cursor is set only when the commit returns 0. On any other return no cursor
        // change happens, so zoneCommitFinished is the only thing that resets it.
        if (handler.commitDefaultZone(this, true) == 0) {
            theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        return null; // Restore to factory default does not allow main dialogs
        // nor making main dialog
    }

    /**
     * Icon for this PageableObject.
     * 
     * @see com.obroren.pm.framework.PageableObject#getIcon()
     */
    public ImageIcon getIcon() {
        // restore option has no icon. In Navtree only folder name is seen

        return null;
    }

    /**
     * String in the navigation bar, returned from the resource file.
     * 
     * @return String from resource bundle
     * @see com.obroren.pm.framework.PageableObject#getNavBarString()
     */
    public String getNavBarString() {
        // NavTree Node name
        return ResManager
                .getString("RestorePageableObject.restoreFactoryDefault.text");
    }

    /**
     * String in the naviagtion tree, returned from the resource file.
     * 
     * @return String from resource bundle
     * @see com.obroren.pm.framework.PageableObject#getName()
     */
    public String getName() {
        // Navtree node
        return ResManager
                .getString("RestorePageableObject.restoreFactoryDefault.text");
    }

    /**
     * Overridden from Interface ZoneCommitResponseReceiver The zone creation
     * handler is an asynchronous operation.
     * 
     * @see com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver#zoneCommitFinished(int,
     *      java.lang.String)
     * @param status -
     *            Status of the operation, used as index of the generic message
     * @param msg -
     *            Message that comes as part of status from asynchronous
     *            operation.
     */
    public void zoneCommitFinished(final int status, final String msg) {

        // The cursor is reset straight away on the calling thread, but the message dialog is
        // queued on the Swing event thread.
        final JApplet theApplet = MainPanel.getInstance().getContext();
        theApplet.setCursor(Cursor
                .getDefaultCursor());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                // status is used directly as an index, so a value outside
                // ZONE_COMMIT_GENERIC_MESSAGE throws inside the queued task.
                String showMessage = ZONE_COMMIT_GENERIC_MESSAGE[status];

                // The detail message is added on a new line only when it is non-null and
                // non-empty.
                if (msg != null && !msg.equals("")) {
                    showMessage += "\n" + msg;
                }

                FlexOptionPane.showMessageDlg(MainPanel.getInstance(),
                        showMessage);
            }
        });
    }

}
