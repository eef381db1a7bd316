/*
 * Builds and runs the alias-naming wizard. The constructor loads the fabric's device list into a
 * shared NameAliasWizardContext and adds the define-alias step. It adds a second step, for
 * removing offline device aliases, only when the zone server reports any. The context is passed
 * from step to step in preStepActivate, and the dialog also receives zone-commit results and turns
 * them into a message box.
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

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class NameAliasWizardDlg extends I18nWizardDlg implements NameAliasWizardConstants, ZoneCommitResponseReceiver
{
    private NameAliasWizardContext m_ctxt = new NameAliasWizardContext();
    public NameAliasWizardDlg(Frame frm)
    {
        super(frm, NAME_ALIAS_DEFINE_STEP_TITLE);
        setUseRoadMap(false);
        Object[] deviceArray = null;

        m_ctxt.setWizardDlg(this);
        m_ctxt.setZoneCommitResponseReceiver(this);
        try {
            WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().getObject(3);
            deviceArray = fcns.getData().getDevicesList().toArray();

            if (deviceArray == null || deviceArray.length == 0)
            {
                // With no devices the constructor stops here, before the device array is stored or
                // any step is added.
                FlexOptionPane.showMessageDlg(this, NAME_ALIAS_NO_DEVICE_MSG, NAME_ALIAS_DEFINE_STEP_TITLE, 1);
                return;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        m_ctxt.setDeviceArray(deviceArray);

        WizardStep step1 = NameAliasStepFactory.createDefineAliasStep(m_ctxt);
        super.addStep(step1);

        // read the offline
        try {
            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
            HashMap aliasMap = znServer.findOfflineWWNAliasMap();
            // A null or empty map means there are no offline aliases, so the wizard keeps a single
            // step.
            if (aliasMap != null && aliasMap.size() > 0) {
                m_ctxt.setOfflineDeviceAliasMap(aliasMap);
                WizardStep step2 = NameAliasStepFactory.createRemoveOfflineDeviceStep(m_ctxt);
                super.addStep(step2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void updateButtons()
    {
        super.updateButtons();
        if (m_steps.size() > 1) {
            // With several steps, the Previous button is hidden on the first step; with one step,
            // the superclass setting stands.
            m_btnPrev.setVisible(m_currStep != 0);
        }

        m_btnCancel.setEnabled(true);
    }

    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
        // The context is taken from the step being left and handed to the step being shown, so
        // each step works on the same edited data.
        m_ctxt = (NameAliasWizardContext)currStep.getCurrentStepInfo();
        activatedStep.setPreviousStepInfo(m_ctxt);
    }

    public void zoneCommitFinished(final int status, final String msg) {
		// hide the wait busy cursor
		final JApplet theApplet = MainPanel.getInstance().getContext();
		// The cursor is reset at once on the calling thread, while the message is queued to the
		// Swing event thread. status must be a valid index into ZONE_COMMIT_GENERIC_MESSAGE, and a
		// non-empty msg is added on a new line.
		theApplet.setCursor(Cursor.getDefaultCursor());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String showMessage = ZoneCommitResponseReceiver.ZONE_COMMIT_GENERIC_MESSAGE[status];
				if(msg != null && !msg.equals("")){
					showMessage += "\n" + msg;
				}
				FlexOptionPane.showMessageDlg(MainPanel.getInstance(), showMessage );
			}
		});
    }
    
    public void showDialog()
    {
        // lay out the wizard, center it on the screen and show it
        super.setTitle(getTitle());
        setBlockGlass(new WizardDlg.GlassPane(this));

        getContentPane().add (getMain(), BorderLayout.CENTER);

        Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();

        // A null size means no fixed size is known, so the dialog is packed to fit its contents
        // instead.
        m_isAutoSize = (dim == null);
        if (m_isAutoSize)
            pack();
        else
            setSize((int)dim.getWidth(), (int)dim.getHeight());
        Dimension sz = getSize();

        Dimension psz = getToolkit().getScreenSize();
        // Centers the dialog: a 600x400 dialog on a 1920x1080 screen is placed at (660, 340).
        setLocation(psz.width/2-sz.width/2, psz.height/2-sz.height/2);

        runWizard();
        super.setVisible(true);
    }
}
