/*
 * Hosts the setup wizard as an applet. init applies the system look and feel, binds the peer name
 * to the code base, or to a fixed peer when run from main, authenticates with a token parameter if
 * one is given, and shows a loading message. start logs in interactively if needed and rejects the
 * user role. It then builds an EZSetupContext and wizard and swaps the wizard panel into the
 * content pane. Status and warning text go to one read-only text area, and the wizard's closer
 * puts it back when the wizard ends.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class EZSetup
    extends JApplet
    implements EZSetupConstants
{
  private EZSetupContext context;
  private EZSetupWizardDlg epWizard;
  private SecureSANManager ssmgr;
  /**
   * Set by main before init so that both the peer binding and the context use the fixed peer URL
   * instead of the applet code base.
   */
  private static boolean runframe = false;

  // AWT component
  private JPanel initPanel = null;
  private JTextArea text = null;
  private JApplet selfRef = null;

  public void init()
  {
    UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
    String systemLF = UIManager.getSystemLookAndFeelClassName();

    // The system look and feel is applied only if it is among the installed ones; a failure is
    // logged and the current look and feel stays.
    for(int i=0; i<lookAndFeels.length; i++) {
      if(systemLF.equals(lookAndFeels[i].getClassName())) {
        try {
          UIManager.setLookAndFeel(systemLF);
          SwingUtilities.updateComponentTreeUI(EZSetup.this);
          break;
        }
        catch(Exception e) {
          Debug.printTrace(e);
        }
      }
    }

    if(runframe)
      SecureSANManager.bindPeerName("http://10.32.149.122");
    else
      SecureSANManager.bindPeerName(getCodeBase().toString());
    ssmgr = SecureSANManager.getInstance();
    try{
      String token = getParameter("token");

      // An absent or empty token skips preauthentication, leaving start to show the interactive
      // login.
      if(token != null && token.length() > 0) {
        ssmgr.initAuthen(token);
      }
    }
    catch (Exception e) {
      Debug.printTrace(e);
    }
    DefaultZoneHandler.createInstance(this);
    ResManager.getLocale();
    // initPanel must exist before showMessage, which writes into its text area.
    initPanel = getInitPanel();
    showMessage(EP_loadMsg);
    getContentPane().add(initPanel);

    // Kept so the inner runnables in runEZSetup can reach this applet's content pane.
    selfRef = this;
  }

  public void start()
  {
    Debug.print("EZSetup", "EZSetup Applet start");

    // Login happens only when not already authenticated; a failed login, an exception or the user
    // role leaves a red warning and returns without running the wizard.
    if (!ssmgr.isAuthenticated())
    {
      if (!ssmgr.isAuthenticated())
      {
        showMessage("");
        // do login
        SecureSANLogin sslogin = new SecureSANLogin(selfRef);
        try
        {
          if (!sslogin.login())
          {
            Debug.print("EZSetup", "Login failed");
            showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
            return;
          }
          Debug.print("EZSetup", "Login successful");
          if ("user".equalsIgnoreCase( ssmgr.getAuthenRole()) )
          {
            Debug.print("EZSetup", "Invalid access level");
            showWarnMessage(SecureSANConstants.MSG_ERR_UNAUTHEN + "\n"
                + SecureSANConstants.ERR_MSGS[5]);
            return;
          }
        }
        catch(Exception e)
        {
          Debug.print("EZSetup", "Login failed");
          Debug.printTrace(e);
          showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
          return;
        }
      }
    }

    Debug.print("EZSetup", "Login successful");
    runEZSetup();
  }

  private JPanel getInitPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(SystemColor.control);
    // The applet size at this moment becomes the preferred size of both the panel and the text
    // area.
    Dimension size = getSize();
    panel.setPreferredSize(size);
    text = new JTextArea();
    text.setEditable(false);
    text.setBackground(SystemColor.control);
    text.setPreferredSize(size);
    panel.add(text, BorderLayout.CENTER);
    return panel;
  }

  private void runEZSetup()
  {
    Debug.startTimer("Run Setup");
    showMessage("");
    try
    {
      if(runframe)
        context = new EZSetupContext(new URL("http://10.32.149.122"));
      else
        context = new EZSetupContext(getCodeBase());
      context.setApplet(this);
      context.keepAppletAfterClose(false);
      epWizard = new EZSetupWizardDlg(null, context);
      // Runs when the wizard closes: it shows the closing message, then on the event thread puts
      // initPanel back in place of the wizard panel and closes the applet unless the context was
      // set to keep it.
      Runnable closer = new Runnable() {
        public void run()
        {
          Debug.print("EZSetup", "Applet/Wizard is closing");
          showMessage(EP_closeMsg);
          SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
              selfRef.getContentPane().removeAll();
              selfRef.getContentPane().add(initPanel);

              if (!context.hasAppletKeptAfterClose())
                context.closeApplet();
            }
          });
        }
      };
      epWizard.setBlockGlass(new WizardDlg.GlassPane(this));
      epWizard.setContainerCloser(closer);
      Dimension size = epWizard.getDefaultDlgWindowSize();
      JPanel mainP = epWizard.getMain();
      mainP.setPreferredSize(size);
      // The loading panel is replaced by the wizard's main panel before runWizard starts the
      // wizard.
      getContentPane().removeAll();
      getContentPane().add(mainP, BorderLayout.CENTER);
      epWizard.runWizard();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      showWarnMessage(EP_failToRunMsg);
    }
  }

  private void showMessage(String msg)
  {
    text.setForeground(Color.black);
    text.setFont(ResManager.getFont("font.plain.text"));
    text.setText(msg);
    validate();
    repaint();
  }

  /**
   * Same as showMessage but in red with the warning font, used for login and startup failures.
   */
  private void showWarnMessage(String msg)
  {
    text.setForeground(Color.red);
    text.setFont(SecureSANConstants.WARN_FONT);
    text.setText(msg);
    validate();
    repaint();
  }

  public void stop()
  {
    Debug.print("EZSetup", "EZSetup Applet stop");
  }

  public void destory()
  {
    Debug.print("EZSetup", "EZSetup Applet destory");
  }

  /**
   * runframe is set before init, and init and start both run before the applet is added to the
   * frame, so login and wizard setup happen before the window is shown.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    runframe = true;

    EZSetup applet = new EZSetup();
    applet.init();
    applet.start();

    frame.getContentPane().add(applet);
    frame.setSize(600,500);
    frame.setVisible(true);
  }
}
