package com.obroren.pm.ezmgr;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.pm.framework.ActionBarButton;
import com.obroren.pm.framework.BrowserRequestQueue;
import com.obroren.pm.framework.ErrorPageableObject;
import com.obroren.pm.framework.LNFUtil;
import com.obroren.pm.framework.LoadingPageableObject;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.switchview2.SwitchModel;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.secsan.WTLogin;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.URL;
import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * EZManager is a JApplet implementation class. It runs either as an applet
 * or, when started through main(), as a standalone application.
 */
public class EZManager extends JApplet {

    private MainPanel m_pnlMain = null;
    /**
     * This is static, so it is shared by every EZManager instance in the JVM and serializes
     * runApplet() across them.
     */
    private static AppletLock appletLock = new AppletLock();
    private static BrowserRequestQueue m_requestQueue = null;
    private String m_userName = ""; //$NON-NLS-1$
    private String m_userRole = ""; //$NON-NLS-1$

    /** Log out link name */
    private static final String LOGOUT = ResManager.getString("EZManager.linkName.LogOut"); //$NON-NLS-1$

    private SwitchModel switchModel = null;

    /**
     * If true, EZManager is running as an applet, else it is running as an
     * application.
     */
    private boolean isApplet = true;

    private static final Font PLAIN_TEXT_FONT = ResManager
            .getFont("wizard.font.general");

    static {
        // This runs when the class loads, before any resource lookup that EZManager itself makes.
        ResourceManager.setEnglishOnly(false);
    }

    private boolean logOutCalled = false;

    private String token = null;

    private BProgressWindow progressWindow;

    /**
     * Initailze applet parameters and token. This function should be called
     * once before this applet start.
     */
    public void init() {
        // init applet params
        AppParam appParams = AppParam.getInstance();
        appParams.initParams(this);

        init2();
    }

    /**
     * Shared by the applet path and the application path. It binds the peer name to the code base
     * and starts authentication when a token parameter is present. The application path calls it
     * again after interactive login so that the new token is applied.
     */
    public void init2() {

        URL url = getCodeBase();
        SecureSANManager.bindPeerName(url.toString());
        // A null or empty token skips initAuthen. Authentication then has to come from the login
        // dialog.
        token = getParameter("token"); //$NON-NLS-1$
        if (token != null && token.length() > 0)
            SecureSANManager.getInstance().initAuthen(token);

        SwitchTimeInfoHandler.init(url);
        ResManager.getLocale();
    }

    public void start() {
        super.start();

        runApplet();
    }

    public void destroy() {
        try {
            // This also stops event polling before logout. Any exception from these steps is
            // swallowed so that super.destroy() still runs.
            setLogOutCalled(true);
            SecureSANManager.getInstance().logout();
            SwitchTimeInfoHandler.getInstance().stopService();

        } catch (Exception e) {
            // do nothing
        }
        super.destroy();
    }

    public Frame getParentFrame(Component c) {
        // This walks up the parent chain until it finds a Frame. If no Frame ancestor exists,
        // getParent() eventually returns null and the next call throws NullPointerException.
        Container cont = c.getParent();
        if (cont instanceof Frame) {
            return (Frame) cont;
        } else {
            return getParentFrame(cont);
        }
    }
    
    public void close() {
        
        MainPanel.removeInstance(m_pnlMain);
        
        AppParam.deleteInstance();
        
        if (!isApplet) {
            Frame f = getParentFrame(this);
            f.setVisible(false);
            f.dispose();
            System.exit(0);
        }
    }

    private void runApplet() {

        AppParam.getInstance();
        // The static lock is held for the whole of panel creation, login and page setup. That
        // covers the slow steps in initMainPanel(), so it is released only after they finish. If
        // anything before release() throws, the lock is never released.
        appletLock.get();

        m_requestQueue = new BrowserRequestQueue(this);

        m_pnlMain = MainPanel.getInstance();

        m_pnlMain.setContext(this);
        m_pnlMain.setBrowserRequest(m_requestQueue);
        m_pnlMain.setBorder(BorderFactory.createEmptyBorder());
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(m_pnlMain);
        LoadingPageableObject loadObject = new LoadingPageableObject();
        m_pnlMain.activate(loadObject);

        initMainPanel();
        appletLock.release();
    }

    private void setActivity(String msg) {
        // progressWindow is created in initMainPanel(), so this must not run before that point.
        progressWindow.increaseProgress();
        progressWindow.setActivity(ResManager.getString(msg));
    }

    /**
     * Initialize MainPanel with the switch name, log in and set up the
     * pages.
     */
    private void initMainPanel() {
        
        progressWindow = new BProgressWindow(ResManager
                .getString("EZManager.activity.PleaseWait"), ResManager
                .getString("EZManager.activity.module"), AwtUtil
                .getParentFrame(this));
        progressWindow.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The value 15 is the total step count passed to the progress window. Each setActivity()
        // call adds one step through increaseProgress().
        progressWindow.start(15);
        setActivity("EZManager.activity.CreatingMainPanel");
        AppParam params = AppParam.getInstance();
        String switchName = params.getHost();
        m_pnlMain.enableProgressIndication();
        m_pnlMain.setServer(switchName);
        m_pnlMain.disableRefresh(true);
        ActionBarButton.enableMnemonics(false);
        // bring up login box
        boolean loginSuccess = false;
        try {

            // The applet path shows the SecureSAN login unless the switch takes the session of the
            // token parameter. The application path has already logged in through WTLogin in
            // initApplication(), so here it only checks the authenticated state.
            if (isApplet) {
                // running as applet
                SecureSANLogin ssLogin = new SecureSANLogin(this);

                loginSuccess = ssLogin.login();
            } else {
                // running as application
                
                if (SecureSANManager.getInstance().isAuthenticated())
                    loginSuccess = true;
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // Login failure leaves an error page in place of the loading page. Polling is never
        // started on this path.
        if (!loginSuccess) {

            String[] dynamicValue = { switchName };

            String errMsg = ResManager.getDString("msg.err.invalidLogin", //$NON-NLS-1$
                    dynamicValue);

            m_pnlMain.removeAllPages();
            ErrorPageableObject errorObject = new ErrorPageableObject(errMsg);
            m_pnlMain.activate(errorObject);
            progressWindow.stop();

        } else {

            // Set the user name and user role
            m_userName = SecureSANManager.getInstance().getAuthenUser();
            m_userRole = SecureSANManager.getInstance().getAuthenRole();
            m_pnlMain.setServerNameRole(switchName, m_userName, m_userRole);

            Workspace workspace = null;
            WrapLocalSwitch sw = null;

            setActivity("EZManager.activity.LoadObjects");

            workspace = Workspace.getInstance();
            // loadMainWorkspace
            try {
                System.out.println("Peer name:" + SecureSANManager.getInstance().getPeerName());
                workspace.preLoadMainObjects();
                // object 1 is the local switch, object 0 the fabric
                sw = (WrapLocalSwitch) workspace
                        .getObject(1);

                WrapFabric fabric = (WrapFabric) workspace
                        .getObject(0);

                // Only a fabric with exactly one switch is accepted. A count of 0 is rejected just
                // like a count of 2 or more.
                if (fabric.getSwitchCount() != 1) {
                    
                    String msg = ResManager
                            .getString("WTEZ.err.notSingleSwitch.msg")
                            + "\n\n"
                            + ResManager
                                    .getString("WTEZ.err.notSingleSwitch.msg2")
                            + "\n";

                    String title = ResManager
                            .getString("WTEZ.err.unsupported.title");

                    FlexOptionPane.showMessageDlg(AwtUtil
                            .getParentFrame(this), msg, title,
                            JOptionPane.ERROR_MESSAGE);
                    
                    // close() exits the process only when running as an application; as an
                    // applet it returns, and the pages are not set up.
                    try {
                        progressWindow.stop();
                        destroy();
                        close();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                m_pnlMain.removeAllPages();
                m_pnlMain.activate(new ErrorPageableObject(ex.toString()));
                progressWindow.stop();
                return;
            }

            // show the wait cursor while the pages are set up
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            m_pnlMain.removeAllPages();

            // setup the advanced management and log out links
            m_pnlMain
                    .updateChangeApp(ResManager
                            .getString("EZManager.linkName.AdvancedManagement"), //$NON-NLS-1$
                            switchName, "switchExplorer.html"); //$NON-NLS-1$
            m_pnlMain.updateLogoutApp(LOGOUT, switchName, "EZManager.html"); //$NON-NLS-1$

            setupPages();

            // enable refresh
            m_pnlMain.disableRefresh(false);

            // reset the default cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            SecureRequest.setTopContainer(this);

            // loading up objects is done.
            // wake up the polling thread to get data without the
            // polling delay.
            workspace.startEventPolling();

            progressWindow.stop();
        }
    }

    public void setSwitchModel(SwitchModel switchModel) {
        this.switchModel = switchModel;
    }

    public SwitchModel getSwitchModel() {

        return this.switchModel;
    }

    /**
     * Calls MainPanel setupPages to create MainPanel pages.
     */
    private void setupPages() {
        // don't give user write capability if their role is user
        setActivity("EZManager.activity.SetupPages");
        // A role of "user", in any letter case, gets read-only pages. Every other role gets write
        // access.
        boolean bViewOnly = m_userRole.equalsIgnoreCase("user");
        
        String task = null;
        try {
            // getParameter can throw NullPointerException when no applet stub is set. task then
            // stays null.
            task = getParameter("task"); //$NON-NLS-1$
        } catch (NullPointerException ex) {
            ex.getStackTrace();

        }
        m_pnlMain.setupPages(bViewOnly, task, progressWindow);

    }

    /**
     * Print usage.
     */
    private void usage() {
        System.out.println("Usage: EZManager <switch_ip_address>");
        System.exit(0);
    }

    /**
     * Initialize the application
     * @param args Command line arguments.
     */
    private void initApplication(String[] args) {

        // This must be cleared before init2()/runApplet paths run, because close(), showURL() and
        // initMainPanel() branch on it.
        isApplet = false;

        String switchIp = null;

        if (args.length > 0) {

            switchIp = args[0];

        } else {

            switchIp = JOptionPane.showInputDialog("Please enter switch IP");
            // A cancelled or empty entry prints usage and exits with status 0.
            if (switchIp == null || switchIp.length() == 0) {

                usage();
            }

        }

        // Validate IP Address
        try {
            // The address is only resolved as a validity check. Hostnames are accepted as well as
            // numeric addresses.
            InetAddress.getByName(switchIp);
        } catch (Exception ex) {

            System.out.println("ERROR: Invalid IP address: " + switchIp);
            System.exit(0);
        }

        // Reject IPv6
        if (switchIp.contains(":")) {

            if (!switchIp.contains("["))
                switchIp="[" + switchIp + "]";
            
            JOptionPane.showMessageDialog(this,
                    ResManager.getString("EZManager.ipv6.NotSupportedMessage"),
                    ResManager.getString("win.Error.title"),
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);

        }
        
        Properties parameters = new Properties();
        parameters.setProperty("HOST", switchIp);

        AppParam appParams = AppParam.getInstance();
        appParams.initParams(parameters);
        appParams.setApplet(this);
        EZManagerStub stub = new EZManagerStub(switchIp);
        // A SecurityException from reading a system property skips the remaining setParameter
        // calls. Parameters already set are kept.
        try {
            stub.setParameter("token", System.getProperty("token"));
            stub.setParameter("task", System.getProperty("task"));
            stub.setParameter("adCapable", System.getProperty("adCapable"));
            stub.setParameter("WebStarted", System.getProperty("WebStarted"));
            stub.setParameter("authenticated", System
                    .getProperty("authenticated"));
            stub.setParameter("switchName", System
                    .getProperty("switchName"));

        } catch (SecurityException secex) {
            // do nothing

        }
        // The stub must be installed before getParameter()/getCodeBase(), which read from it.
        setStub(stub);

        token = getParameter("token");

        init2();

        // bring up login box.
        if (!SecureSANManager.getInstance().isAuthenticated()) {

            WTLogin wtl = new WTLogin(getParentFrame(this),
                    getCodeBase());

            try {
                token = wtl.showDialog(false);

            } catch (Exception e) {
                e.printStackTrace();
                close();
            }

            // A null or blank token closes the application. close() calls System.exit(0), so the
            // lines below are reached only with a token.
            if (token == null || token.trim().length() == 0) {
                // Login failed, exit
                close();
            }
            stub.setParameter("token", token);
            init2();
        }
        runApplication();
    }

    private void runApplication() {
        m_requestQueue = new BrowserRequestQueue(this);

        m_pnlMain = MainPanel.getInstance();

        m_pnlMain.setContext(this);
        m_pnlMain.setBrowserRequest(m_requestQueue);
        m_pnlMain.setBorder(BorderFactory.createEtchedBorder());

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(m_pnlMain);
        LoadingPageableObject loadObject = new LoadingPageableObject();
        m_pnlMain.activate(loadObject);

        // set the window name for the app.
        Frame frame = getParentFrame(this);
        
        
        StringBuffer titleBuff = new StringBuffer();
        
        titleBuff.append(AppParam.getInstance().getAppletName());
       
        frame.setTitle(titleBuff.toString());

        frame.setVisible(true);

        initMainPanel();
        
        // switchModel is set from outside through setSwitchModel() while initMainPanel() runs. If
        // it is still null, the title stays as the plain applet name. Example: a switch named
        // "sw1" and applet name "EZ" give the title "sw1 - EZ".
        if (switchModel != null) {
            StringBuffer newTitleBuff = new StringBuffer();
            newTitleBuff.append(switchModel.getSwitchName()).
                                            append(" - ");
            newTitleBuff.append(titleBuff.toString());
            frame.setTitle(newTitleBuff.toString());
        }
    }

 

    /**
     * Main method to start up EZManager as a standalone application.
     * Adds a listener that shuts the application down when the window is closing.
     * @param args Command line arguments.
     */
    public static void main(String[] args) {

        LNFUtil.setLookAndFeel(true);

        final EZManager app = new EZManager();

        EZManagerFrame mainFrame = new EZManagerFrame(app);

        URL url = EZManager.class.getResource("/ob_fabric_16.gif");

        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            mainFrame.setIconImage(icon.getImage());
        }

        // The window listener is added only after initApplication returns. A close during login or
        // setup is therefore not routed through destroy().
        app.initApplication(args);

        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                app.destroy();
                app.close();
            }
        });

    }

    /**
     * Set log out called flag. At this point of time, it also stops
     * service request polling.
     *
     * @param called new value of the flag
     */
    public void setLogOutCalled(boolean called) {
        // stop service request polling
        Workspace.getInstance().stopEventPolling();

        logOutCalled = called;
    }

    /**
     * Check for log out was called.
     *
     * @return true if log out was called
     */
    public boolean isLogOutCalled() {
        return logOutCalled;
    }
    
    /**
     * Show URL in the current browser.
     * <br/>
     * If running as an application, the JNLP BasicService is used and false
     * is returned when it is unavailable.
     * 
     * @param url the URL to show
     * @return true if the URL was shown
     */
    public boolean showURL(URL url) {
        boolean shown = false;
        
        // As an application, a missing JNLP BasicService (not web-started) gives false. As an
        // applet, the document always replaces the current page and the result is true.
        if (!isApplet) {
            
            try {

                // running as application
                BasicService bs = (BasicService) 
                    ServiceManager.lookup("javax.jnlp.BasicService");
                
                shown = bs.showDocument(url);
    
            } catch (UnavailableServiceException ue) {
           
                shown = false;
            }
            
        } else {
         
            getAppletContext().showDocument(url, "_self");
            shown = true;
        }
        
        return shown;
    }
    
    /**
     * @return Returns true if the application is running as an applet.
     */
    public boolean isApplet() {
        return isApplet;
    }
  
}
