package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.zoning.InitTgtAccessMap;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * ZoneValidationWizardDlg - the dialog for the zone validation wizard.
 */
public class ZoneValidationWizardDlg extends I18nWizardDlg implements ZoneValidationWizardConstants, ZoneCommitResponseReceiver
{
    
    /**
     * Holds the device, invalid target, invalid initiator and offline device arrays that the steps
     * read. preStepActivate replaces it with the object the current step returns.
     */
    private ZoneValidationWizardContext m_ctxt  = new ZoneValidationWizardContext();

    /**
     * Each early return below leaves the wizard with no steps, so the caller should check
     * getStepVectorCount before calling showDialog.
     */
    public ZoneValidationWizardDlg(Frame parent)
    {
        super(parent, ZoneValidationWizardConstants.ZONE_VALIDATION_WIZARD_DLG_TITLE);
        // do NOT use roadmap
        WizardDlg.setUseRoadMap(false);
        Object[] deviceArray = null;
        
        boolean hasOfflineDevices = false; // became true if any initiator or target is offline, which should cause to add Device_connectivity_step
        boolean validationFailed = false; // becomes true if gathering the validation data throws
        
        try
        {
        	// Workspace slot 6 is cast to WrapZoneServer; a wrong type throws ClassCastException,
        	// which the catch below swallows.
        	WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
        	
        	// make sure we are not in the default zoning mode 
        	DefaultZoneHandler handler = DefaultZoneHandler.createInstance(MainPanel.getInstance().getContext());
        
        	// In default zoning mode there is nothing to validate, so the user is told and no
        	// steps are added.
        	if(handler.isCurrentZoneDefault()) // default zoning mode
        	{
        		FlexOptionPane.showMessageDlg(this, ZoneValidationWizardConstants.VERIFY_IDENTIFY_DEFAULT_ZONING_MSG, ZoneValidationWizardConstants.ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
        		return;
        	}
        	
        	// With no enabled configuration the checks have nothing to test against, so the
        	// constructor stops here.
        	if(znServer.findEnabledConfig() == null)
        	{	
        		FlexOptionPane.showMessageDlg(this, ZoneValidationWizardConstants.VERIFY_NO_ZONING_MSG, ZoneValidationWizardConstants.ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return;
        	}
        	
            // Workspace slot 3 is cast to WrapFCNS, the source of the device list.
            WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
            deviceArray = fcns.getData().getDevicesList().toArray();
            // toArray never returns null, so only the empty case is really caught here; a null
            // list throws instead and lands in the catch.
            if(deviceArray == null || deviceArray.length == 0) 
            {
            	FlexOptionPane.showMessageDlg(this, ZoneValidationWizardConstants.VERIFY_NO_DEVICE_MSG, ZoneValidationWizardConstants.ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return;
            }	
            
            // The full device array is stored before the access map is built, so the steps can see
            // every device, not just the failing ones.
            m_ctxt.setDeviceArray(deviceArray);
            
            InitTgtAccessMap theAccessMap = new InitTgtAccessMap(deviceArray); 
            
            Object[] invalidTgtsArray  = theAccessMap.getUnAccessibleTargetsArray();
            if(invalidTgtsArray == null)
            	System.out.println("null for invalidTgtsArray.");
            // A null array is stored as given; the step 1 check below treats it the same as empty.
            m_ctxt.setInvalidTargetsArray(invalidTgtsArray);
            
            Object[] invalidInitsArray = theAccessMap.getUnAccessibleInitiatorsArray();            
            m_ctxt.setInvalidInitiatorsArray(invalidInitsArray);

            // offline devices detection
            ArrayList offlineList = znServer.findOfflineWWNs();
            // An empty offline list sets no flag, so the connectivity step is added only when at
            // least one WWN is offline.
            if(offlineList != null && offlineList.size() > 0)
            {
            		hasOfflineDevices = true;
            		m_ctxt.setOfflineDeviceArray(offlineList);
            }
            		
        }
        catch(Exception e)
        {
            // Any failure is printed and reported to the user. The steps are still chosen from
            // whatever the context holds, but the all-good message is not shown.
            e.printStackTrace();
            validationFailed = true;
            FlexOptionPane.showMessageDlg(this, e.toString(), ZoneValidationWizardConstants.ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        
        // STEP 1. add verifyTargetStep if necessary
        Object tmpDeviceArray[] = m_ctxt.getInvalidTargetsArray();
        // Steps are added in a fixed order: targets, then initiators, then connectivity. Each is
        // added only when its data is non-empty.
        if(tmpDeviceArray != null && tmpDeviceArray.length != 0)
	    {
        	WizardStep step1 = ZoneValidationStepFactory.createVerifyTargetStep(m_ctxt);
        	super.addStep(step1);
	    }
        
        // STEP 2. add initiator verification step if necessary
        tmpDeviceArray = m_ctxt.getInvalidInitiatorsArray();
        if(tmpDeviceArray != null && tmpDeviceArray.length != 0)
        {
        	WizardStep step2 = ZoneValidationStepFactory.createVerifyInitatorStep(m_ctxt); 
        	super.addStep(step2);
        }
        
        // STEP 3. add device verification step if necessary
        if(hasOfflineDevices)
        {
        	WizardStep step3 = ZoneValidationStepFactory.createVerifyDeviceConnectivityStep(m_ctxt); 
        	super.addStep(step3);
        }

        // The context gets the dialog after the steps are created, so step constructors cannot
        // reach it through the context.
        m_ctxt.setWizardDlg(this);
        

        String msg = new StringBuffer().append(VERIFY_ZONE_ALL_GOOD_MSG1)
    	.append("\n\n")
    	.append(VERIFY_ZONE_ALL_GOOD_MSG2)
    	.append("\n")
    	.append(VERIFY_ZONE_ALL_GOOD_MSG3)
    	.append("\n")
    	.append(VERIFY_ZONE_ALL_GOOD_MSG4)
    	.append("\n").toString();

        // No step after a successful check means no problem was found. The message is shown and
        // the dialog is built but never run.
        if (this.getStepVectorCount() == 0 && !validationFailed)
        {
        	FlexOptionPane.showMessageDlg(this, msg, ZoneValidationWizardConstants.ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
	
    }
    
	protected void preStepActivate(WizardStep currStep, WizardStep activatedStep)
    {
		// The context is whatever the current step returns. The same object is then passed on, so
		// all steps share one context.
		m_ctxt = (ZoneValidationWizardContext) currStep.getCurrentStepInfo();
        activatedStep.setPreviousStepInfo(m_ctxt);
    }  
	
	protected void updateButtons()
	{
		super.updateButtons();
		// With a single step the Back button keeps the visibility set by super. With more steps it
		// is hidden only on the first one.
		if (m_steps.size() > 1)
        {				
            m_btnPrev.setVisible((m_currStep != 0)); 	            
        }	
		// Cancel is always enabled after super.updateButtons, whatever state super left it in.
		m_btnCancel.setEnabled(true);
	}
	
	
	
	/**
     * Implement ZoneCommitResponseReceiver interface, which will be called back when
     * Zone commit finishes
     */
	public void zoneCommitFinished(final int status, final String msg)
    {	    
	    // The wait cursor is reset at once on the calling thread, while the message is queued for
	    // the event thread.
	    final JApplet theApplet  = MainPanel.getInstance().getContext();
	    theApplet.setCursor(Cursor.getDefaultCursor()); 
	    
	    	SwingUtilities.invokeLater(
		            new Runnable() 
		            {
		                public void run() 
		                {
		            		// status indexes ZONE_COMMIT_GENERIC_MESSAGE directly; a value outside
		            		// its range throws ArrayIndexOutOfBoundsException inside the Runnable.
		            		String showMessage = ZONE_COMMIT_GENERIC_MESSAGE[status];
		            		// An extra detail line is added only when msg is non-null and
		            		// non-empty.
		            		if(msg != null && ! msg.equals(""))
		            		{
		            			showMessage += "\n" + msg;
		            		}
		            		FlexOptionPane.showMessageDlg(MainPanel.getInstance(), showMessage);
		                }
		            });       
    }

	/**
     * Lays out the dialog, centers it on the screen, runs the wizard and shows it.
     */
    public void showDialog()
    {
    	super.setTitle(getTitle());
        setBlockGlass(new WizardDlg.GlassPane(this)) ;
        getContentPane().add(getMain(), BorderLayout.CENTER);
        
        // A null size selects auto-size, meaning pack(). Otherwise the window gets the fixed size.
        Dimension dim = (m_useOptimalSize ? getStepPreferredSize()
                : getDefaultDlgWindowSize());
        m_isAutoSize = (dim == null);
        if (m_isAutoSize)
        {
            pack();
        }            
        else
        {
            setSize((int)dim.getWidth(), (int)dim.getHeight());
        }          
//      Center the dialog
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // Example: a 1920x1080 screen and a 600x400 dialog give location (660, 340).
        setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
        // runWizard runs before setVisible, so the first step is active when the dialog appears.
        runWizard();
        super.setVisible(true);
    }
}
