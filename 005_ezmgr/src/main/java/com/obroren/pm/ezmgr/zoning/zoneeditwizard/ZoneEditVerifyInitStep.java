/*
 * Shows an instruction label above a scrollable table of initiators taken from the shared
 * edit-wizard context, as one wizard step. The constructor builds the layout with the default text
 * and an empty table. setPreviousStepInfo then takes the context handed over by the wizard and, if
 * that context lists invalid initiators, loads them into the table and resets the text.
 * getCurrentStepInfo passes the same context object on unchanged.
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

public class ZoneEditVerifyInitStep extends AbstractWizardStep implements ZoneEditWizardConstants, TableFilter
{
    VerifyInitiatorsStepTable  m_theTable = null;
    VerifyInitiatorsStepTableModel  m_theTableModel = new VerifyInitiatorsStepTableModel();

    ZoneEditWizardContext           m_ctxt;
    FlexTextLabel                   m_instructionLabel = null;
    RowHeaderScrollTablePane        m_theScrollPane;
  

    public ZoneEditVerifyInitStep(ZoneEditWizardContext ctxt)
    {
        super(null, ZoneEditWizardConstants.ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME, ZoneEditWizardConstants.ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME);  
        m_ctxt = ctxt;
       
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();  
        
        m_instructionLabel = new FlexTextLabel(new StringBuffer().append(ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1)
                  									   .append("\n\n")
                  									   .append(ZONE_EDIT_VERIFY_STEP_INSTRUCTION2)
                  									   .toString());
        // Registers this step as the model's row filter. Because isRowIncluded below returns true
        // for every row, the filter excludes nothing.
        m_theTableModel.addFilter(this);
        m_theTable = new VerifyInitiatorsStepTable(m_theTableModel);
    
        m_theScrollPane = new RowHeaderScrollTablePane();   	
    	m_theScrollPane.setViewportView(m_theTable, true, true, false);
    	
        // y is incremented after each use, so the label, the table and the glue receive 0, 1 and 2
        // in that argument position. The table gets weight 1, against 0.1 for the other two.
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
		// Throws ClassCastException if the wizard passes anything other than a
		// ZoneEditWizardContext. A null or empty initiator array leaves the label, the table and
		// the scroll pane as they were.
		m_ctxt = (ZoneEditWizardContext) previousInfo;
		Object[] deviceArray = m_ctxt.getInvalidInitiatorsArray();
	    
	    if(deviceArray != null && deviceArray.length != 0) // need to verify some initiators
        { 
         	     
        	String instruction = new StringBuffer().append(ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1)
										   .append("\n\n")
										   .append(ZONE_EDIT_VERIFY_STEP_INSTRUCTION2)
										   .toString();
            m_instructionLabel.setText(instruction);
        	m_theTableModel.updateData(deviceArray);
        	m_theScrollPane.setVisible(true);
        }	
	   
	    // Marks the layout invalid and reapplies the look-and-feel delegate, so any new table
	    // contents are laid out again.
	    invalidate();
        updateUI();
    }
 }
