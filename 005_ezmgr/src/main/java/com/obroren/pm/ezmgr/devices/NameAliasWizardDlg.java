/*
 * Builds the alias-naming wizard. The constructor loads the fabric's device list into a shared
 * NameAliasWizardContext and adds the alias definition step. It adds a second step for offline
 * device aliases only when the zone server reports any. As the user moves between steps,
 * preStepActivate hands the context from the step being left to the step being shown. The context
 * holds this dialog as the zone-commit receiver: zoneCommitFinished restores the cursor and
 * reports the result, and showDialog sizes, centres and starts the wizard.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class NameAliasWizardDlg extends I18nWizardDlg
    implements
        NameAliasWizardConstants,
        ZoneCommitResponseReceiver
{
    private NameAliasWizardContext m_ctxt;

    public NameAliasWizardDlg(Frame frm)
    {
        super(frm, NAME_ALIAS_DEFINE_STEP_TITLE);

        m_ctxt = new NameAliasWizardContext();
        // Called through WizardDlg rather than this instance, so it is not scoped to this dialog
        // object.
        WizardDlg.setUseRoadMap(false);

        Object[] deviceArray = null;

        // The context keeps these back-references so the steps and table models can use the dialog
        // as a parent for error dialogs and can report commit results here.
        m_ctxt.setWizardDlg(this);
        m_ctxt.setZoneCommitResponseReceiver(this);

        try
        {
            WrapFCNS fcns
                = (WrapFCNS)Workspace.getInstance().getObject( 3);
            deviceArray = fcns.getData().getDevicesList().toArray();
            // An empty list, or one that converts to a null array, shows the no-device message
            // instead of building steps.
            if( deviceArray == null || deviceArray.length == 0)
            {
                FlexOptionPane.showMessageDlg(
                    this,
                    NAME_ALIAS_NO_DEVICE_MSG,
                    NAME_ALIAS_DEFINE_STEP_TITLE,
                    1);
                // Returning here leaves the wizard with no steps and the context without a device
                // array.
                return;
            }
        }
        catch( Exception ex)
        {
            // After an exception construction continues, so deviceArray may still be null when it
            // is stored below.
            ex.printStackTrace();
        }
        m_ctxt.setDeviceArray( deviceArray);


        //step 1: Alias Definition step
        WizardStep step1 = NameAliasStepFactory.createDefineAliasStep( m_ctxt);
        super.addStep( step1);

        //If there are offline aliases, add a step that asks the user
        //what to do about them.
        try
        {
            WrapZoneServer znServer
            = (WrapZoneServer) Workspace.getInstance().getObject( 6);
            HashMap aliasMap = znServer.findOfflineWWNAliasMap();
            // A null or empty map adds no second step, so the wizard then has only the definition
            // step.
            if(aliasMap != null && aliasMap.size() > 0) {
                m_ctxt.setOfflineDeviceAliasMap(aliasMap);
                WizardStep step2;
                step2 = NameAliasStepFactory.createRemoveOfflineDeviceStep(m_ctxt);
                super.addStep(step2);
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    protected void updateButtons()
    {
        super.updateButtons();

        // With a single step, the visibility set by the superclass stands; otherwise Prev is
        // hidden only on the first step.
        if( m_steps.size() > 1 )
            m_btnPrev.setVisible( m_currStep != 0);

        m_btnCancel.setEnabled( true);

    }

    protected void preStepActivate( WizardStep currStep, WizardStep activatedStep)
    {
        //The wizard context is passed from one step to the next.
        m_ctxt = (NameAliasWizardContext) currStep.getCurrentStepInfo();
        activatedStep.setPreviousStepInfo( m_ctxt);
    }

    public void zoneCommitFinished( final int status, final String msg)
    {
        JApplet theApplet = MainPanel.getInstance().getContext();
        // The cursor is reset at once on the calling thread, while the message dialog is deferred
        // to the event thread.
        theApplet.setCursor(Cursor.getDefaultCursor());
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The status is used directly as an array index, so it must lie within
                // ZONE_COMMIT_GENERIC_MESSAGE. For example, status 0 with msg "busy" shows the
                // first entry, a newline, then "busy".
                String showMessage = ZONE_COMMIT_GENERIC_MESSAGE[status];
                if (msg != null && !msg.equals("")) {
                    showMessage += "\n" + msg;
                }
                FlexOptionPane.showMessageDlg(MainPanel.getInstance(), showMessage);
            }
        });
    }

    public void showDialog()
    {
        super.setTitle(getTitle());
        setBlockGlass( new WizardDlg.GlassPane( this));
        getContentPane().add( getMain(), "Center");

        Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
        // A null size from either source means the dialog is packed to its content instead of
        // given fixed dimensions.
        m_isAutoSize = dim == null;

        if( m_isAutoSize )
            pack();
        else
            setSize( (int) dim.getWidth(), (int) dim.getHeight());

        Dimension sz  = getSize();
        Dimension psz = getToolkit().getScreenSize();

        // Centres the dialog on screen, e.g. an 800x600 dialog on a 1920x1080 screen lands at
        // (560, 240).
        setLocation( ( psz.width / 2) - ( sz.width / 2),
                     ( psz.height / 2) - ( sz.height / 2));

        runWizard();
        super.setVisible( true);
    }
}
