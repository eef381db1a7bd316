/*
 * Builds a zone validation wizard whose steps depend on which zoning problems the constructor
 * finds. The constructor stops with an information message when the current zone is default, when
 * no zone config is enabled, or when no devices are listed. Otherwise it works out inaccessible
 * targets and initiators from the device list, and offline WWNs from the zone server. It stores
 * them in a context object shared with the steps and adds one step per kind of problem found.
 * preStepActivate hands that context from step to step, showDialog sizes, centers and runs the
 * wizard, and zoneCommitFinished reports a commit result on the Swing event thread.
 */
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
 * Entry class for the zone validation wizard.
 */
public class ZoneValidationWizardDlg
    extends I18nWizardDlg
    implements ZoneValidationWizardConstants, ZoneCommitResponseReceiver

{
    /**
     * Shared state for all steps; preStepActivate replaces it with whatever context the current
     * step hands on.
     */
    private ZoneValidationWizardContext m_ctxt = new ZoneValidationWizardContext();
    
    public ZoneValidationWizardDlg(Frame parent)
    {
        super( parent, ZONE_VALIDATION_WIZARD_DLG_TITLE);        
 
        setUseRoadMap( false);
        
        Object[] deviceArray = null;
        boolean hasOfflineDevices = false;
        try
        {
            // The zone server is fetched from the workspace by index and cast; a wrong type throws
            // ClassCastException, which the catch below turns into an error message.
            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().
                            getObject(6);
            //the 1st condition to check for default zoning    
            DefaultZoneHandler handler = DefaultZoneHandler.createInstance( MainPanel.getInstance().getContext( ));   
            // Each of the three early returns leaves the wizard with no steps added.
            if(handler.isCurrentZoneDefault()){
                    FlexOptionPane.showMessageDlg(this, VERIFY_IDENTIFY_DEFAULT_ZONING_MSG,
                                    ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    return ;
             }                        
           //the 2nd condition to check for no zoning
            if( null == znServer.findEnabledConfig()){
               FlexOptionPane.showMessageDlg(this, VERIFY_NO_ZONING_MSG,
                                   ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return ;
            }
            
            //the 3rd condition to check for no host device connected               
            WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().
            getObject(3);
            deviceArray = fcns.getData().getDevicesList().toArray();
            if(deviceArray == null || deviceArray.length == 0){
                FlexOptionPane.showMessageDlg(this, VERIFY_NO_DEVICE_MSG,
                        ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return ;
            }
            
            // The full device list is stored before the access map is built from the same array.
            m_ctxt.setDeviceArray( deviceArray);
            
            InitTgtAccessMap theAccessMap = new InitTgtAccessMap( deviceArray);
            
            Object[] invalidTgtsArray = theAccessMap.getUnAccessibleTargetsArray();
            // A null target array is only logged and still stored; the step checks below treat
            // null the same as empty.
            if( invalidTgtsArray == null)
                System.out.println( "null for invalidTgtsArray.");
            
            m_ctxt.setInvalidTargetsArray( invalidTgtsArray);
                        
            Object[] invalidInitsArray = theAccessMap.getUnAccessibleInitiatorsArray();
            m_ctxt.setInvalidInitiatorsArray( invalidInitsArray);
            
            //offline device checking
            ArrayList offlineList = znServer.findOfflineWWNs();
            // The offline array is stored only when the list is non-empty, and the flag records
            // that for step creation.
            if( offlineList != null && offlineList.size() > 0)
            {
               hasOfflineDevices = true;
               m_ctxt.setOfflineDeviceArray( offlineList);               
            } 
            
        }
        catch(Exception e)
        {
            // Any failure ends construction early with an error message, adding no steps.
            e.printStackTrace();
            // Construction also ends here with no steps, so no partially filled context reaches
            // any step.
            FlexOptionPane.showMessageDlg(this, e.toString(),
                    ZONE_VALIDATION_WIZARD_DLG_TITLE, JOptionPane.ERROR_MESSAGE);
            return ;
        }
                
        // Setup wizard contents.
        Object[] tmpDeviceArray = m_ctxt.getInvalidTargetsArray();
        if( tmpDeviceArray != null && tmpDeviceArray.length != 0)
        {
            WizardStep step = ZoneValidationStepFactory.createVerifyTargetStep( m_ctxt);
            super.addStep( step);
        }
       
        tmpDeviceArray = m_ctxt.getInvalidInitiatorsArray();
        if( tmpDeviceArray != null && tmpDeviceArray.length != 0)
        {
            WizardStep step = ZoneValidationStepFactory.createVerifyInitatorStep( m_ctxt);
            super.addStep( step);  
        }
        
        if( hasOfflineDevices)
        {
            WizardStep step = ZoneValidationStepFactory.createVerifyDeviceConnectivityStep( m_ctxt);
            super.addStep( step);
        }
        
        // The context gets the dialog reference after the steps have been created.
        m_ctxt.setWizardDlg( this);
        
        String msg = VERIFY_ZONE_ALL_GOOD_MSG1 +"\n\n"+ VERIFY_ZONE_ALL_GOOD_MSG2+"\n"+ VERIFY_ZONE_ALL_GOOD_MSG3+"\n"+
        VERIFY_ZONE_ALL_GOOD_MSG4+"\n";
        
        // With no invalid targets, no invalid initiators and no offline devices, no step exists,
        // and the all-good message is shown instead.
        if( super.getStepVectorCount() == 0)   // nothing to verify!
        {            
            FlexOptionPane.showMessageDlg( this, msg, ZONE_VALIDATION_WIZARD_DLG_TITLE,
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
                
    }
    
    protected void preStepActivate( WizardStep currStep, WizardStep activatedStep)
    {        
        // The current step's info becomes the shared context and is then passed to the next step
        // as its previous info, so a step may hand on a changed context.
        m_ctxt = (ZoneValidationWizardContext) currStep.getCurrentStepInfo();
        activatedStep.setPreviousStepInfo( m_ctxt);        
    }
    
    protected void updateButtons()
    {
        super.updateButtons();        
       
        // Prev is hidden only on the first step, and only when there are at least two steps; with
        // one step the base class setting stands.
        if( super.m_steps.size()>1)
            m_btnPrev.setVisible( m_currStep != 0);
        
        m_btnCancel.setEnabled( true); // Cancel is always enabled
    }

    /**
     * Method to monitor status of ZoneCommit
     * 
     * @param status contains one of the status codes defined in interface ZoneCommitResponseReceiver
     * @param msg additional message, may be null or empty
     */
    public void zoneCommitFinished( final int status, final String msg)
    {       
        JApplet theApplet = MainPanel.getInstance().getContext( );
        // The cursor is reset right away on the calling thread, while the message is deferred to
        // the event thread.
        theApplet.setCursor(Cursor.getDefaultCursor());
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {               
                    // status must be a valid index into ZONE_COMMIT_GENERIC_MESSAGE; a non-empty
                    // msg is appended on a new line.
                    String showMessage = ZONE_COMMIT_GENERIC_MESSAGE[status];
                    if(msg!=null && !msg.equals(""))
                        showMessage +="\n" + msg;
                    FlexOptionPane.showMessageDlg( MainPanel.getInstance(), showMessage);
            } 
            
        });
    }
   
    public void showDialog()
    {
        super.setTitle( getTitle());
        setBlockGlass( new WizardDlg.GlassPane( this));

        getContentPane().add( getMain(), BorderLayout.CENTER);        

        Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        // A null size means the dialog is auto-sized with pack instead of being given an explicit
        // size.
        m_isAutoSize = dim == null;

        if( m_isAutoSize)
            pack();
        else
            setSize( (int)dim.getWidth(), (int)dim.getHeight());

        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // This centers the dialog: for a 1280x1024 screen and a 600x400 dialog the location is
        // 340, 312.
        setLocation( psz.width/2 - sz.width/2, psz.height/2 - sz.height/2);
        
        // The wizard is started before the dialog is made visible.
        runWizard();
        
        super.setVisible( true);
    }
}
