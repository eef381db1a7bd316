/*
 * Starts a switch management GUI, either as a browser applet (init, then start) or as a standalone
 * program (main with a switch address), and both paths meet in init2 and initMainPanel. Each path
 * installs the shared MainPanel in the content pane and shows a loading page. It then logs in
 * through SecureSAN, preloads the Workspace and replaces the loading page with a page tree sized
 * to the user's role. Event polling on the Workspace starts only after a successful setup and
 * stops whenever setLogOutCalled runs, which destroy calls before logging out and navigating away.
 */
package com.obroren.pm.ezmgr;

import com.obroren.pm.ezmgr.devices.ConnectionsPageableObject;
import com.obroren.pm.ezmgr.devices.DevicesPageableObject;
import com.obroren.pm.ezmgr.devices.NameAliasPageableObject;
import com.obroren.pm.ezmgr.swinfo.SetupPageableObject;
import com.obroren.pm.ezmgr.swinfo.SwitchPageableObject;
import com.obroren.pm.ezmgr.zoning.EditPageableObject;
import com.obroren.pm.ezmgr.zoning.RestorePageableObject;
import com.obroren.pm.ezmgr.zoning.ValidatePageableObject;
import com.obroren.pm.ezmgr.zoning.ZoningPageableObject;
import com.obroren.pm.framework.ActionBarButton;
import com.obroren.pm.framework.BrowserRequestQueue;
import com.obroren.pm.framework.ErrorPageableObject;
import com.obroren.pm.framework.LicensePageableObject;
import com.obroren.pm.framework.LoadingPageableObject;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.switchview2.SwitchModel;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

//--------------------------------------------------------------------------------------------------
public class EZManager
    extends JApplet
{

    //----------------------------------------------------------------------------------------------
    //  Attributes
    //----------------------------------------------------------------------------------------------
    private MainPanel m_pnlMain = null;
    /**
     * Static, so one lock is shared by every instance in the JVM; runApplet holds it from before
     * the queue is created until initMainPanel returns, including its early-return paths.
     */
    private static AppletLock appletLock = new AppletLock();

    /**
     * Static and replaced by a new queue on every runApplet or runApplication call, then handed to
     * the main panel.
     */
    private static BrowserRequestQueue m_requestQueue = null;
    /**
     * Empty until a successful login fills it from SecureSANManager; shown in the panel header
     * together with the role.
     */
    private String m_userName = "";
    /**
     * Compared ignoring case against two resource strings in setupPages; a match hides every
     * editing page.
     */
    private String m_userRole = "";
    /**
     * Localized label for the logout link, resolved once when the class loads.
     */
    private static final String LOGOUT = ResManager.getString("EZManager.linkName.LogOut");


    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private SwitchModel switchModel = null;

    /**
     * True for browser use; initApplication clears it before init2 so the "token" parameter is not
     * read in standalone mode.
     */
    private boolean isApplet = true;

    /**
     * One font applied as the Swing default for labels, buttons, tables and dialogs in init and
     * again in initMainPanel.
     */
    private static final Font PLAIN_TEXT_FONT = ResManager.getFont("wizard.font.general");


    /**
     * Set only through setLogOutCalled, which also stops workspace event polling.
     */
    private boolean logOutCalled = false;

    public EZManager() {
        super();
    }

    //----------------------------------------------------------------------------------------------
    //  JApplet methods
    //----------------------------------------------------------------------------------------------

    public void init()
    {
        // Initialize the application parameters
        AppParam appParams = AppParam.getInstance();
        // Parameters are read from the applet before init2 and before runApplet fetches the same
        // AppParam instance.
        appParams.initParams(this);
        init2();

        // set default fonts of components
        try {
            // These defaults are set after init2, so they affect only components built afterwards;
            // initMainPanel sets the first eleven of these keys again, but not the titled border
            // and table keys.
            UIManager.put("Label.font", PLAIN_TEXT_FONT);
            UIManager.put("Button.font", PLAIN_TEXT_FONT);
            UIManager.put("RadioButton.font", PLAIN_TEXT_FONT);
            UIManager.put("TextField.font", PLAIN_TEXT_FONT);
            UIManager.put("OptionPane.messageFont", PLAIN_TEXT_FONT);
            UIManager.put("OptionPane.buttonFont", PLAIN_TEXT_FONT);
            UIManager.put("OptionPane.titleFont", PLAIN_TEXT_FONT);
            UIManager.put("TabbedPane.font", PLAIN_TEXT_FONT);
            UIManager.put("PasswordFiled.font", PLAIN_TEXT_FONT);
            UIManager.put("ComboBox.font", PLAIN_TEXT_FONT);
            UIManager.put("ToolTip.font", PLAIN_TEXT_FONT);
            UIManager.put("TitledBorder.font", PLAIN_TEXT_FONT);
            UIManager.put("TableHeader.font", PLAIN_TEXT_FONT);
            UIManager.put("Table.font", PLAIN_TEXT_FONT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void init2()
    {

        // The code base URL serves twice: as the SecureSAN peer name and as the address given to
        // SwitchTimeInfoHandler.
        URL url = getCodeBase();
        SecureSANManager.bindPeerName(url.toString());

        if (isApplet == true) {
            String token = getParameter("token");
            // A null or empty token skips initAuthen, so authentication is left to the later
            // SecureSANLogin call.
            if ((token != null) && (token.length() > 0)) {
                SecureSANManager.getInstance().initAuthen(token);
            }
        }
        
        // init time:
        SwitchTimeInfoHandler.init(url);
        
        ResManager.getLocale();
    }

    public void start() {
        super.start();
        // Each start call runs the whole startup sequence, including login and page construction.
        runApplet();
    }

    public void destroy()
    {
        URL url = null;
        // Stops event polling before logging out, so polling no longer runs against a session that
        // is being closed.
        setLogOutCalled(true);

        SecureSANManager.getInstance().logout();
        
        try {
            // Resolves the panel's current page against the code base; if the name is malformed
            // the exception is swallowed and url stays null.
            url = new URL(getCodeBase(), m_pnlMain.getPage());
        }
        catch(MalformedURLException mue) {
            ;
        }
        getAppletContext().showDocument(url, "_self");
        
        // The panel and parameter singletons are dropped after the browser is sent to the page, so
        // a later init builds fresh ones.
        MainPanel.removeInstance(m_pnlMain);
        AppParam.deleteInstance();

        SwitchTimeInfoHandler.getInstance().stopService();
        
        super.destroy();
    }

    //----------------------------------------------------------------------------------------------
    ///
    /// @brief Runs the application
    ///
    //----------------------------------------------------------------------------------------------
    private void runApplet()
    {
        // Fetched but not used here; initMainPanel reads the host from the same instance.
        AppParam appParam = AppParam.getInstance();

        // Only 1 applet can run per desktop instance.
        appletLock.get();

        // Startup the request queue.
        m_requestQueue = new BrowserRequestQueue(this);

        // Initialize the MainPanel
        m_pnlMain = MainPanel.getInstance();
        m_pnlMain.setContext(this);
        m_pnlMain.setBrowserRequest(m_requestQueue);
        
        m_pnlMain.setBorder(BorderFactory.createEmptyBorder());
        
        // Custom Content Pane
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(m_pnlMain);

        // load object
		LoadingPageableObject loadObject = new LoadingPageableObject();

        // The loading page stays visible while initMainPanel blocks on login and workspace
        // preloading.
        m_pnlMain.addParent(loadObject);
        m_pnlMain.activate(loadObject);
		
		initMainPanel();

        // Reached on every normal return from initMainPanel, whether login failed, preload failed,
        // or setup succeeded.
        appletLock.release();
    }


	private void initMainPanel()
	{
        AppParam params = AppParam.getInstance();
        // The host parameter doubles as the switch name in messages, the header and the link
        // pages.
        String switchName = params.getHost();

        try {
            UIManager.put("Label.font", PLAIN_TEXT_FONT);
            UIManager.put("Button.font", PLAIN_TEXT_FONT);
            UIManager.put("RadioButton.font", PLAIN_TEXT_FONT);
            UIManager.put("TextField.font", PLAIN_TEXT_FONT);
            UIManager.put("OptionPane.messageFont", PLAIN_TEXT_FONT);
            UIManager.put("OptionPane.buttonFont", PLAIN_TEXT_FONT);
            UIManager.put("OptionPane.titleFont", PLAIN_TEXT_FONT);
            UIManager.put("TabbedPane.font", PLAIN_TEXT_FONT);
            UIManager.put("PasswordFiled.font", PLAIN_TEXT_FONT);
            UIManager.put("ComboBox.font", PLAIN_TEXT_FONT);
            UIManager.put("ToolTip.font", PLAIN_TEXT_FONT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
       
        m_pnlMain.enableProgressIndication();
        m_pnlMain.setServer(switchName);
        // Refresh stays disabled on both failure paths; only the end of a successful setup enables
        // it again.
        m_pnlMain.disableRefresh(true);
        ActionBarButton.enableMnemonics(false);

        boolean loginSuccess = false;
        
        try {
            SecureSANLogin ssLogin = new SecureSANLogin(this);
            // An exception during login is printed and counted as a failed login, since
            // loginSuccess stays false.
            loginSuccess = ssLogin.login();
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        if (loginSuccess == false)
        {
            // The switch name is the single substitution value for the invalid-login message.
            String[] dynamicValue = new String[] {switchName};
            String errMsg = ResManager.getDString("msg.err.invalidLogin", dynamicValue);

            // Clearing all pages removes the loading page, so the error page becomes the only
            // page.
            m_pnlMain.removeAllPages();

            ErrorPageableObject errorObject = new ErrorPageableObject(errMsg);
            m_pnlMain.addParent(errorObject);
            m_pnlMain.activate(errorObject);
        }
        else
        {
            m_userName = SecureSANManager.getInstance().getAuthenUser();
            m_userRole = SecureSANManager.getInstance().getAuthenRole();
            
            // update other information
            m_pnlMain.setServerNameRole(switchName, m_userName, m_userRole);

			// Workspace slot 0 is read as the fabric and slot 1 as the local switch; a wrong type
			// at either slot raises ClassCastException, which the catch below shows as the error
			// page.
			Workspace workspace = Workspace.getInstance();
            WrapLocalSwitch sw = null;
	       
    		try{
				Workspace.getInstance().preLoadMainObjects();
				// Index 1 of the workspace is cast to the local switch. If preloading throws
				// first, the error is shown as the only page and the start ends there.
				sw = (WrapLocalSwitch) Workspace.getInstance().getObject(1);  //local switch
				WrapFabric fabric = (WrapFabric) workspace.getObject(0);  //fabric
				
				// When the fabric does not hold exactly one switch, an error dialog is shown and
				// the browser is asked to load closewin.html; the method then goes on to build the
				// pages.
				if(fabric.getSwitchCount() != 1 )
				{
					String msg =  ResManager.getString("WTEZ.err.notSingleSwitch.msg") + "\n\n" +
								  ResManager.getString("WTEZ.err.notSingleSwitch.msg2") + "\n";
					String title = ResManager.getString("WTEZ.err.unsupported.title");
					FlexOptionPane.showMessageDlg((AwtUtil.getParentFrame(this)), msg, title, JOptionPane.ERROR_MESSAGE); 
					URL url = null;
					try{
						// Resolved against the code base; any failure here is only printed.
						url = new URL(getCodeBase(), "closewin.html");
						getAppletContext().showDocument(url);
					}
					catch(Exception e){
					e.printStackTrace();
						}
						
				}
		   }catch(Exception ex)
		   {
			       	// The exception text becomes the error page, and returning skips page setup
			       	// and event polling.
			       	ex.printStackTrace();
			       	m_pnlMain.removeAllPages();
			       	ErrorPageableObject errorObject = new ErrorPageableObject(ex.toString());
			       	m_pnlMain.addParent(errorObject);
			       	m_pnlMain.activate(errorObject);
			       	return;
		   }

            // Removes the loading page before the caption is set from the local switch's element
            // name.
            m_pnlMain.removeAllPages();
    		m_pnlMain.updateCaptionBar(sw.getData().getElementName());

            // Adds a link to switchExplorer.html for the same switch.
            m_pnlMain.updateChangeApp(
             ResManager.getString("EZManager.linkName.AdvancedManagement"),
             switchName, "switchExplorer.html");

            // The logout link points back to EZManager.html for this switch.
            m_pnlMain.updateLogoutApp(LOGOUT,  // app link name
                                      switchName,  // switch name
                                       "EZManager.html");  // link address 
             
            m_pnlMain.updateLinkPage();

            setupPages();

            // Enable the application menu.
            m_pnlMain.disableRefresh(false);

			// Polling starts last, after every page exists; setLogOutCalled is the only place here
			// that stops it.
			workspace.startEventPolling();
        }
	}

    public void setSwitchModel(SwitchModel switchModel) {
        this.switchModel = switchModel;
    }

    public SwitchModel getSwitchModel() {
        return switchModel;
    }


    //----------------------------------------------------------------------------------------------
    ///
    /// @brief Create the initial pages for the application
    ///
    //----------------------------------------------------------------------------------------------
    private void setupPages()
    {
        // Switch Info
        SwitchPageableObject swPage = new SwitchPageableObject();

        // Check the user's role.
        boolean bViewOnly =
           m_userRole.equalsIgnoreCase(ResManager.getString("EZManager.userRole.User"))
        || m_userRole.equalsIgnoreCase(ResManager.getString("EZManager.userRole.SwitchAdmin"));

        // The switch page is the first parent and the one first shown; Setup and Licensing hang
        // under it only for full-access roles.
        m_pnlMain.addParent(swPage);
        m_pnlMain.activate(swPage);

        SetupPageableObject setupObject = null;
        LicensePageableObject licenseObj = null;

        if (!bViewOnly) {
            // Setup
            setupObject = new SetupPageableObject();
            m_pnlMain.addChild(swPage, setupObject);

            // Licensing
            licenseObj = new LicensePageableObject(this);
            m_pnlMain.addChild(swPage, licenseObj);
        }

        // Devices
        DevicesPageableObject devicesObject = new DevicesPageableObject();
        // Devices and its Connections child are added for every role; Name Alias is added only
        // when the user can edit.
        m_pnlMain.addParent(devicesObject);

        // Connections
        ConnectionsPageableObject connObject  = new ConnectionsPageableObject();
        m_pnlMain.addChild(devicesObject, connObject);

        if (!bViewOnly) {
            // Name Alias
            NameAliasPageableObject nameAliasObject = new NameAliasPageableObject();
            m_pnlMain.addChild(devicesObject, nameAliasObject);
        }

        // ZoneM.
        ZoningPageableObject zoningPage = new ZoningPageableObject();
        // Zoning is a parent for every role, but its Edit, Validate and Restore children exist
        // only for full-access roles.
        m_pnlMain.addParent(zoningPage);

        EditPageableObject editObject = null;
        if (!bViewOnly) {
            // Edit Zoning.
            editObject = new EditPageableObject();
            m_pnlMain.addChild(zoningPage, editObject);

            // Validate Fabric
            ValidatePageableObject validateObject = new ValidatePageableObject();
            m_pnlMain.addChild(zoningPage, validateObject);

            // Restore Zoning
            RestorePageableObject restoreObject = new RestorePageableObject();
            m_pnlMain.addChild(zoningPage, restoreObject);
        }

        // setupObject is non-null only when bViewOnly is false, and in that same case editObject
        // was also created, so the handler opens the edit-zoning page.
        if (setupObject != null) {
            // edit object ==> final var for refence in inner class
            final EditPageableObject refEditObj = editObject;
            Runnable basicZoningHandler = new Runnable() {
                public void run() {
                    if (refEditObj != null)
                        m_pnlMain.activate(refEditObj);
                }
            };
            setupObject.setBasicZoningHandler(basicZoningHandler);
        }

        String task = null;
        try {
            // An applet parameter "task" may ask to open the edit-zoning page directly after
            // setup.
            task = getParameter("task");
        } catch(NullPointerException ex) {
            ex.getStackTrace();
        }
        // Compared ignoring case; a null task does not match, so the switch page stays active.
        if ("BasicZoning".equalsIgnoreCase(task)) {
            m_pnlMain.activate(editObject);
        }

    }

    //----------------------------------------------------------------------------------------------
    //  Java Application specific methods
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    ///
    /// @brief Prints the usage for the Java application and exits
    ///
    //----------------------------------------------------------------------------------------------
    private void usage()
    {
        System.out.println("Usage: EZManager <switch_ip_address>");
        // Exits with status 0 even though startup did not happen.
        System.exit(0);
    }

    //----------------------------------------------------------------------------------------------
    ///
    /// @brief Initializes the Java application
    ///
    //----------------------------------------------------------------------------------------------
    private void initApplication(String[] args)
    {
        // Must be cleared before init2 runs so the token parameter lookup is skipped.
        isApplet = false;

        String switchIp = null;

        // Determine the switch to log into
        if (args.length > 0)
        {
            // Only the first argument is used; any further arguments are ignored.
            switchIp = args[0];
        }
        else
        {
            switchIp = JOptionPane.showInputDialog("Please enter switch IP");
            // A cancelled dialog returns null, which ends the program through usage just like an
            // empty entry.
            if (switchIp == null || switchIp.length() == 0)
            {
                usage();
            }
        }

        // Validate the IP address
        try
        {
            // getByName also accepts a host name, so this checks that the name resolves, not only
            // that it is a literal IP address.
            InetAddress.getByName(switchIp);
        }
        catch (Exception ex)
        {
            System.out.println("ERROR: Invalid IP address: " + switchIp);
            System.exit(0);
        }

        // Initialize the application parameters
        Properties parameters = new Properties();
        // The address is stored under the HOST key in place of the applet parameters that init
        // would read.
        parameters.setProperty("HOST", switchIp);

        AppParam appParams = AppParam.getInstance();
        appParams.initParams(parameters);
        appParams.setApplet(this);

        // Initialize an applet context
        setStub(new EZManagerStub(switchIp));

        init2();

        runApplication();
    }


    private void runApplication()
    {
        // Startup the request queue.
        m_requestQueue = new BrowserRequestQueue(this);

        // Initialize the MainPanel
        m_pnlMain = MainPanel.getInstance();
        m_pnlMain.setContext(this);
        m_pnlMain.setBrowserRequest(m_requestQueue);
        
        m_pnlMain.setBorder(BorderFactory.createEmptyBorder());
        
        // Custom Content Pane
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(m_pnlMain);

        // load object
		LoadingPageableObject loadObject = new LoadingPageableObject();
        m_pnlMain.addParent(loadObject);
        m_pnlMain.activate(loadObject);
		
		// The frame is made visible before initMainPanel so the loading page shows during login;
		// no applet lock is taken on this path.
		EZManagerFrame mainFrame = new EZManagerFrame(m_pnlMain);
		mainFrame.setVisible(true);

		initMainPanel();
    }

    //----------------------------------------------------------------------------------------------
    ///
    /// @brief Initialization and run routine for the Java application.
    ///
    //----------------------------------------------------------------------------------------------
    public static void main(String[] args)
    {
        EZManager app = new EZManager();
        // All startup work runs inside initApplication on the calling thread.
        app.initApplication(args);
    }

    public void setLogOutCalled(boolean b) {
        // Polling stops whatever value is passed, so even setLogOutCalled(false) halts it.
        Workspace.getInstance().stopEventPolling();
        logOutCalled = b;
    }
    
    public boolean isLogOutCalled() {
        return logOutCalled;
    }
    
}
