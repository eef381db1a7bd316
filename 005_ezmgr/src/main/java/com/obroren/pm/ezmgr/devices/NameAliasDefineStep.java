/*
 * Wizard step that shows a table for naming device aliases and, when it is the wizard's only step,
 * commits the resulting zone data. The shared wizard context feeds the table model, supplies the
 * zone string and the commit response receiver, and is passed on as this step's info. Moving
 * forward validates only inside a NameAliasWizardDlg, and validation commits only when that dialog
 * holds exactly one step. The instruction text switches to the single-step wording on activation
 * or when a previous step hands over its context.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

public class NameAliasDefineStep extends AbstractWizardStep
	implements NameAliasWizardConstants, TableFilter {

	NameDeviceAliasTable m_theTable = null;
	NameDeviceAliasTableModel m_theTableModel;
	NameAliasWizardContext m_ctxt;
	FlexTextLabel m_instructionLabel;
	
	private String currentZoneString; 
	
	public NameAliasDefineStep(NameAliasWizardContext ctxt) {
		super(ctxt.getWizardDlg(), NAME_ALIAS_DEFINE_STEP_NAME);
		setLayout(new GridBagLayout());
		m_instructionLabel = new FlexTextLabel(NAME_ALIAS_DEFINE_STEP_INSTRUCTION, 2);

		m_ctxt = ctxt;
		currentZoneString = m_ctxt.getZoneStringToCommit();
		
		m_theTableModel = new NameDeviceAliasTableModel(m_ctxt);
		m_theTable = new NameDeviceAliasTable(m_theTableModel);
		JScrollPane theScrollPane = new JScrollPane(m_theTable);
		theScrollPane.setPreferredSize(new Dimension(600, 400));
		theScrollPane.setMaximumSize(new Dimension(600, 400));
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.weighty = 0;
		// The 25-pixel bottom inset separates the instruction label from the table below it.
		gc.insets = new Insets(5, 5, 25, 5);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.NORTH;
		add(m_instructionLabel, gc);
		
		// The table row takes all extra vertical space and fills both directions, while the label
		// above keeps its own height.
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = GridBagConstraints.REMAINDER;
		add(theScrollPane, gc);	
	}

	public boolean isRowIncluded(Object p_object) {
		return true;
	}

	@Override
	public void preNextStep() throws ValidationError {
		WizardDlg theDlg = m_ctxt.getWizardDlg();
		if (theDlg instanceof NameAliasWizardDlg) {
			validateInput();
		}
	}
	
	public void validateInput() throws ValidationError {
		WizardDlg theDlg = m_ctxt.getWizardDlg();
		if (theDlg instanceof NameAliasWizardDlg) {
			// a single-step wizard commits the zone data right here
			if (((NameAliasWizardDlg) theDlg).getStepVectorCount() == 1) {
				JApplet theApplet = MainPanel.getInstance().getContext();
				DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
				// The context builds the zone string at commit time, so it reflects alias edits
				// made in the table; it returns an empty string if building fails. A zero return
				// from commitZone turns on the wait cursor, and any other return leaves the cursor
				// as it is.
				if (0 == handler.commitZone(m_ctxt.getZoneStringToCommit(), 
						0, 
						m_ctxt.getZoneCommitResponseReceiver()))
				{
					theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
			}
		}
	}
	
	@Override
	public Object getCurrentStepInfo() {
		return m_ctxt;
	}
	
	@Override
	public void activated() {
		super.activated();
		try {
			WizardDlg theDlg = m_ctxt.getWizardDlg();
			if (theDlg instanceof NameAliasWizardDlg) {
				if (((NameAliasWizardDlg) theDlg).getStepVectorCount() == 1) {
					m_instructionLabel.setText(NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION);
					invalidate();
					updateUI();
				}
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void setPreviousStepInfo(Object previousInfo) {
				
		try {
			if (previousInfo instanceof NameAliasWizardContext) {
				// A context from the previous step replaces this one, so later commits use its
				// aliases and dialog; info of any other type is ignored.
				m_ctxt = (NameAliasWizardContext) previousInfo;
				WizardDlg theDlg = m_ctxt.getWizardDlg();
				// Unlike activated(), this check does not require the dialog to be a
				// NameAliasWizardDlg.
				if (theDlg.getStepVectorCount() == 1) {
					m_instructionLabel.setText(NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION);
					invalidate();
					updateUI();
				}	
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}

}
