/*
 * Builds the target-checking wizard step: an instruction label over a scrollable table that lists
 * the invalid targets of the shared edit-wizard context. The constructor sets default text and an
 * empty table. setPreviousStepInfo adopts the context passed in by the wizard and, when it holds
 * invalid targets, fills the table with them. getCurrentStepInfo returns that same context for the
 * next step.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

public class ZoneEditVerifyTgtStep extends AbstractWizardStep implements ZoneEditWizardConstants, TableFilter
{
    VerifyTargetStepTable  m_theTable = null;
    VerifyTargetStepTableModel  m_theTableModel;
    ZoneEditWizardContext           m_ctxt;
    FlexTextLabel                   m_instructionLabel = null;
    RowHeaderScrollTablePane        m_theScrollPane;
  

    public ZoneEditVerifyTgtStep(ZoneEditWizardContext ctxt)
    {
        super(null, ZoneEditWizardConstants.ZONE_EDIT_VERIFY_TARGET_STEP_NAME, ZoneEditWizardConstants.ZONE_EDIT_VERIFY_TARGET_STEP_NAME);  
        m_ctxt = ctxt;
       
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();  
        
        m_instructionLabel = new FlexTextLabel(new StringBuffer().append(ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1)
                  								  .append("\n\n")
                  								  .append(ZONE_EDIT_VERIFY_STEP_INSTRUCTION2)
                  								  .toString());
        // Unlike the initiator step, this step creates the model here. It must exist before
        // addFilter and before the table that wraps it are built.
        m_theTableModel = new VerifyTargetStepTableModel();
        // Since isRowIncluded always returns true, registering this step as the filter lets every
        // target row through.
        m_theTableModel.addFilter(this);
        m_theTable = new VerifyTargetStepTable(m_theTableModel);
        m_theScrollPane = new RowHeaderScrollTablePane();   	
    	m_theScrollPane.setViewportView(m_theTable, true, true, false);
    	
        // Each y++ hands the next call 0, then 1, then 2. The scroll pane's last argument is 1,
        // while the label and the trailing glue get 0.1.
        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);
    	LayoutHelper.addComp(this, m_instructionLabel,gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 0.1);
    	LayoutHelper.addComp(this, m_theScrollPane,   gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 1);
    	LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 0.1);
  }

    /**
     * TableFilter implementation
     */
    public boolean isRowIncluded(Object p_object)
    {
        return true;
    }  
    
    public Object getCurrentStepInfo()
	{
		return m_ctxt;
	}
   
    
	public void setPreviousStepInfo(Object previousInfo)
    {
		// The cast fails with ClassCastException for any other context type. With a null or
		// zero-length target array, the branch below is skipped and the step keeps its current
		// contents.
		m_ctxt = (ZoneEditWizardContext) previousInfo;
		Object[] invalidTgts = m_ctxt.getInvalidTargetsArray();
        
        if(invalidTgts != null && invalidTgts.length != 0) // need to verify some targets
        { 
        	String instruction = new StringBuffer().append(ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1)
			   							   .append("\n\n")
			   							   .append(ZONE_EDIT_VERIFY_STEP_INSTRUCTION2)
			   							   .toString();
        	m_instructionLabel.setText(instruction);
        	m_theTableModel.updateData(invalidTgts);
        	m_theScrollPane.setVisible(true);
        }
	  
	    // Forces a fresh layout and UI refresh after the table data may have been replaced.
	    invalidate();
        updateUI();
    }
 }
