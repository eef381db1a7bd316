/*
 * Runs a switch-setup wizard as an applet or as a desktop program. init() applies shared fonts and
 * the system look and feel, binds the security manager to the code base, tries token
 * authentication and shows a status panel. start() logs in if needed, turns away the "user" role
 * and only then calls runEZSetup(), which swaps the status panel for the wizard's main panel. When
 * the wizard closes, its closer puts the status panel back. main() drives the same init/start
 * sequence inside a JFrame, with a stub supplying the code base.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.IOException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class EZSetup extends JApplet implements EZSetupConstants {
	
	/**
	 * Loaded once per class and pushed into the Swing defaults in init(), before any component is
	 * created, so those components pick it up.
	 */
	private static final Font PLAIN_TEXT_FONT = ResManager.getFont("wizard.font.general");

	private EZSetupContext context;
	private EZSetupWizardDlg epWizard;
	private SecureSANManager ssmgr;
	private static boolean runframe = false;
	
	/**
	 * Holds the status text area; it is shown first, then replaced by the wizard, then re-added by
	 * the closer.
	 */
	private JPanel initPanel = null;
	private JTextArea text = null;
	/**
	 * Set last in init(); start() uses it as the login dialog's parent and the closer uses it to
	 * reach the content pane.
	 */
	private JApplet selfRef = null;

	private static boolean isApplet = true; // false if in main
	/**
	 * Set only by main() and used as both the peer name and the stub's code base.
	 */
	private static URL switchIP = null;
	
	public EZSetup(){
		
	}
	
	//==============================================================
	// BEGIN Applet/Applet Lifecycle Implementation
	//==============================================================
	
	public void init() {
		
		// Any failure here is ignored, so the look and feel keeps its own default fonts.
		try {
			UIManager.put("Label.font", PLAIN_TEXT_FONT);
			UIManager.put("Button.font", PLAIN_TEXT_FONT);
			UIManager.put("RadioButton.font", PLAIN_TEXT_FONT);
			UIManager.put("TextField.font", PLAIN_TEXT_FONT);
			UIManager.put("TextArea.font", PLAIN_TEXT_FONT);
			UIManager.put("ComboBox.font", PLAIN_TEXT_FONT);
			UIManager.put("OptionPane.messageFont", PLAIN_TEXT_FONT);
			UIManager.put("OptionPane.buttonFont", PLAIN_TEXT_FONT);
			UIManager.put("TitledBorder.font", PLAIN_TEXT_FONT);
		} catch (Exception ex) {
			// do not care
		}
		
		UIManager.LookAndFeelInfo[] lf = UIManager.getInstalledLookAndFeels();
		String systemLF = UIManager.getSystemLookAndFeelClassName();

		// The system look and feel is applied only if it is installed; if applying it throws, the
		// trace is printed and the current look and feel stays.
		for (int i=0; i<lf.length; i++) {
			if (systemLF.equals(lf[i].getClassName())) {
				try {
					UIManager.setLookAndFeel(systemLF);
					// Refreshes components the applet already holds so they switch to the new look
					// and feel.
					SwingUtilities.updateComponentTreeUI(this);
					break;
				} catch (Exception e) {
					Debug.printTrace(e);
				}
			}
		}
		
		// Skipped when launched from main(), which has already bound the switch URL itself.
		if(isApplet)
			SecureSANManager.bindPeerName(getCodeBase().toString());
		
		ssmgr = SecureSANManager.getInstance();
		
		// Authenticate with the token passed as applet parameter, if any
		try {
			// A token failure is only traced; start() then finds no session and shows the login
			// dialog.
			String token = getParameter("token");
			if ((token != null) && (token.length() > 0))
				ssmgr.initAuthen(token);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
		
		DefaultZoneHandler.createInstance(this);
		// Activate i18n 
       	ResManager.getLocale();
       	
		// getInitPanel() creates the text area that showMessage() writes to, so it must run first.
		initPanel = getInitPanel();
		showMessage(EZSetupConstants.EP_loadMsg);
		getContentPane().add(initPanel);
		
		selfRef = this;
	}

	public void start() {
		Debug.print("EZSetup", "EZSetup Applet start");
		
		// A refused login or an exception leaves the warning on the status panel and returns, so
		// the wizard never starts.
		if(!ssmgr.isAuthenticated()){
			if (!ssmgr.isAuthenticated()){
				showMessage("");
				SecureSANLogin sslogin = new SecureSANLogin(selfRef);
				
				try {
					if (!sslogin.login()) {
						Debug.print("EZSetup", "Login failed");
						showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
						return;
					}
					
				} catch (Exception e) {
					Debug.print("EZSetup", "Login failed");
					Debug.printTrace(e);

					showWarnMessage(SecureSANConstants.MSG_REQ_AUTHEN);
					return;
				}
			}
		}
	        
		Debug.print("EZSetup", "Login successful");
		
		// An authenticated session with the "user" role is still turned away, whether it came
		// from the login dialog, the applet's token or the program's arguments.
		if("user".equalsIgnoreCase(ssmgr.getAuthenRole())){
			Debug.print("EZSetup", "Invalid access level");
			showWarnMessage(SecureSANConstants.MSG_ERR_UNAUTHEN + "\n"
					+ SecureSANConstants.ERR_MSGS[5]);
			return;
		}
		
		runEZSetup();
	}
	
	public void stop()
	{
		Debug.print("EZSetup", "EZSetup Applet stop");
	}
	public void destory(){
		
		Debug.print("EZSetup", "EZSetup Applet destory");
	}
	
	//==============================================================
	// END Applet Lifecycle Implementation
	//==============================================================
	
	//==============================================================
	// Init Panel
	//==============================================================
	
	private JPanel getInitPanel() {
		JPanel p = new JPanel(new BorderLayout());
		p.setBackground(SystemColor.control);
		Dimension d = getSize();
		p.setPreferredSize(d);
		text = new JTextArea();
		text.setEditable(false);
		text.setBackground(SystemColor.control);
		text.setPreferredSize(d);
		p.add(text, BorderLayout.CENTER);
		return p;
	}
	
	private void runEZSetup(){
		System.err.println("Run Setup....");
		Debug.startTimer("Run Setup");
		showMessage("");
		try {
			// The context is built from the code base, which in main() comes from the stub and so
			// from the switch URL.
			context = new EZSetupContext(getCodeBase());
			context.setApplet(this);
			// With false here, the closer calls closeApplet() once the wizard has closed.
			context.keepAppletAfterClose(false);
			
			epWizard = new EZSetupWizardDlg(null, context);
			epWizard.setSize(epWizard.getDefaultDlgWindowSize());
			EZSetupWizardDlg.setUseRoadMap(true);
			epWizard.setRoadMapType(0);
			
			// Shows the close message at once, then queues the panel swap and the applet close on
			// the event thread.
			Runnable closer = new Runnable() {
				public void run() {
					Debug.print("EZSetup", "Applet/Wizard is closing");
					showMessage(EZSetupConstants.EP_closeMsg);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							selfRef.getContentPane().removeAll();
							selfRef.getContentPane().add(initPanel);
							if ( !context.hasAppletKeptAfterClose() )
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
			// The wizard's main panel replaces the status panel; the closer later reverses this.
			this.getContentPane().removeAll();
			this.getContentPane().add(mainP, BorderLayout.CENTER);
			epWizard.runWizard();
		}
		catch (Exception e) {
			e.printStackTrace();
			showWarnMessage(EZSetupConstants.EP_failToRunMsg);
		}
	
	}
	
	/**
	 * Black text in the plain font; validate and repaint make the change show at once, and an
	 * empty string clears the panel.
	 */
	private void showMessage(String msg) {
		text.setForeground(Color.black);
		text.setFont(ResManager.getFont("font.plain.text"));
		text.setText(msg);
		validate();
		repaint();
	}
	
	/**
	 * Same as showMessage() but in red with the warning font.
	 */
	private void showWarnMessage(String msg) {
		text.setForeground(Color.red);
		text.setFont(SecureSANConstants.WARN_FONT);
		text.setText(msg);
		validate();
		repaint();
	}
	
	//==============================================================
	// END Init Panel
	//==============================================================


    public static void main(String[] args) throws IOException, SecureSANException {
        
        // Clearing this skips the code-base binding in init(); the switch URL is bound here and is
        // the code base of the stub that stands in for the browser.
        isApplet = false;
        
        try {
            if ( args.length == 0 ) {
            	// With no arguments a fixed default address is used; a malformed URL in args[0] is
            	// only traced.
            	switchIP = new URL("http://10.32.147.106");
            }
            else
            {
                switchIP = new URL(args[0]);
            }
        }
        catch ( Exception uhe )
        {
            uhe.printStackTrace();
        }
        
        
        // Binding comes before getInstance(), the same order init() uses.
        SecureSANManager.bindPeerName(switchIP.toString());
        SecureSANManager instance = SecureSANManager.getInstance();
        // user and password may follow the URL; without them start() asks for them
        if (args.length > 2)
            instance.verifyAuthen(new String[] {args[1], args[2]});
        
        JFrame f = new JFrame("EZSwitchSetup");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        runframe = true;
        
        EZSetup applet = new EZSetup();
        // With no browser, the stub supplies the code base and parameters, so init() and start()
        // can run.
        applet.setStub(new EZSetupStub(switchIP));

        // init() and start() are called directly; start() runs the login and the wizard before the
        // frame is shown.
        applet.init();
        applet.start();
        f.getContentPane().add(applet);
        
        // Setting the dimensions of the EZSwitchSetup frame
        f.setSize(870,750);
        
        f.setVisible(true);
   }

}
