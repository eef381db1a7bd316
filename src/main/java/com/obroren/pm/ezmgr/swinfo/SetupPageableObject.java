/*
 * Navigation entry that opens the setup wizard instead of supplying a page: makePage returns null,
 * and makeDialog shows an EZSetupWizardDlg itself and also returns null. The EZSetupContext is
 * either passed in or built on the first makeDialog call from the applet held by MainPanel. The
 * basic zoning handler reaches the context whichever of the two comes first.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.EZSetupWizardDlg;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 * 
 * Windows (pageable panes) for basic setup.
 */
public class SetupPageableObject extends PageableObject {

	private Runnable basicZoningHandler = null;
	private EZSetupContext context;
	
	public SetupPageableObject( ) {
		super();
		
	}
	
	public SetupPageableObject( EZSetupContext context ) {
		super();
		this.context = context;
	}

	public void setBasicZoningHandler(Runnable handler) {
	    basicZoningHandler = handler;
	    // If the context exists, the handler is pushed now; otherwise makeDialog passes the stored
	    // handler when it creates the context.
	    if ( context != null) {
	        context.setEZManagerHandler(basicZoningHandler);
	    }
	}

	/* (non-Javadoc)
	 * @see com.obroren.pm.framework.PageableObject#makePage()
	 */
	public Page makePage() {

		return null;		
	}
	public JDialog makeDialog() {	
		
		// Context
		JApplet theApplet = MainPanel.getInstance().getContext();
		
        // Built once and reused by later calls; the cast requires the applet to be an EZManager,
        // or it throws ClassCastException.
        if( context == null ) {       			
            context = new EZSetupContext(theApplet.getCodeBase());
    		context.setApplet( theApplet );
    		context.setIsApplet( ((EZManager) theApplet).isApplet() );
    		
            context.setEZManagerHandler( basicZoningHandler );
        }
		
        // Creates the shared default zone handler only if none exists yet.
        if ( DefaultZoneHandler.getInstance() == null ) {
            DefaultZoneHandler.createInstance( theApplet );
        }

        
		Frame parentFrame = AwtUtil.getParentFrame(theApplet);
		
		EZSetupWizardDlg epWizard = new EZSetupWizardDlg(parentFrame, context);
		epWizard.showDialog();
		
		// The wizard was already shown above, so callers receive null rather than a dialog to
		// display.
		return null;
	}
	
	public ImageIcon getIcon() {
		return null;
	}
	
	public String getNavBarString() {
		return ResManager.getString("SetupPageableObject.setup.text");
	}
	
	public String getName() {
		return ResManager.getString("SetupPageableObject.setup.text");
	}
}
