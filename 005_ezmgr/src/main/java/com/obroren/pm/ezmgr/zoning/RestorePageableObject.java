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
 *  Restore default zoning Pageable object
 */
public class RestorePageableObject extends PageableObject implements ZoneCommitResponseReceiver
{

  /**
   *  Do nothing
   *
   *@return    null
   */
  public Page makePage()
  {
    return null;
  }


  /**
   *  Commits the factory default zone
   *
   *@return    null
   */
  public JDialog makeDialog()
  {
    // Restoring runs as a side effect of asking for a dialog; no dialog is ever returned.
    JApplet theApplet = com.obroren.pm.framework.MainPanel.getInstance().getContext();

    DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);

    // The wait cursor is shown only when the commit starts with status 0; zoneCommitFinished
    // resets it.
    if (handler.commitDefaultZone(this, true) == 0)
      theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    return null;
  }

  /**
   *  Do nothing
   *
   *@return    null
   */
  public ImageIcon getIcon()
  {
    return null;
  }


  /**
   *  Return the name needed for display
   *
   *@return    The NavBarString value
   */
  public String getNavBarString()
  {
    return ResManager.getString("RestorePageableObject.restoreFactoryDefault.text");
  }


  /**
   *  Return the name
   *
   *@return    The name value
   */
  public String getName()
  {
    return ResManager.getString("RestorePageableObject.restoreFactoryDefault.text");
  }


  /**
   *  Called when the zone commit finishes; shows its status to the user
   *
   *@param  status  The status
   *@param  msg     The message to display to the user
   */
  public void zoneCommitFinished(final int status, final String msg)
  {

    JApplet theApplet = com.obroren.pm.framework.MainPanel.getInstance().getContext();
    theApplet.setCursor(Cursor.getDefaultCursor());

    // The message dialog is shown on the Swing event thread, because this callback may arrive on
    // another thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // status is used directly as an index into ZONE_COMMIT_GENERIC_MESSAGE and must be in
        // range.
        String showMessage = ZONE_COMMIT_GENERIC_MESSAGE[status];

        if (msg != null && !msg.equals(""))
          showMessage += "\n" + msg;
        FlexOptionPane.showMessageDlg(MainPanel.getInstance(), showMessage);
      }
    }
    );
  }
}
