/*
 * Wizard step that lists the initiators the shared context marks as invalid, in a table below an
 * instruction label. The constructor reads the context's invalid-initiator array, builds the model
 * and table, and loads the rows. The step passes the context on unchanged as its step info and
 * takes a replacement context from the previous step.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

public class ZoneValidationInitiatorStep extends AbstractWizardStep implements ZoneValidationWizardConstants, TableFilter
{
    VerifyInitiatorsStepTable m_theTable = null;

    VerifyInitiatorsStepTableModel m_theTableModel;

    ZoneValidationWizardContext m_ctxt;
    
    public ZoneValidationInitiatorStep(ZoneValidationWizardContext ctxt)
    {
        super(null, VERIFY_INITIATOR_STEP_NAME, VERIFY_INITIATOR_STEP_NAME);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        m_ctxt = ctxt;
        
        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);

        FlexTextLabel instructionLabel = null;

        // The table is loaded from this array only here; setPreviousStepInfo can swap the context
        // but does not reload the rows.
        Object[] deviceArray = m_ctxt.getInvalidInitiatorsArray();

        // Setup the widgets
        instructionLabel = new FlexTextLabel(VERIFY_INITIATOR_STEP_INSTRUCTION);

        m_theTableModel = new VerifyInitiatorsStepTableModel();
        // Registers this step as the row filter; isRowIncluded below returns true, so no device is
        // hidden.
        m_theTableModel.addFilter(this);
        
        m_theTable = new VerifyInitiatorsStepTable(m_theTableModel);
        RowHeaderScrollTablePane theScrollPane = new RowHeaderScrollTablePane();
        theScrollPane.setViewportView(m_theTable, true, true, false);

        m_theTableModel.updateData(deviceArray);

        // Add all the widgets
        LayoutHelper.addComp(this, instructionLabel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 0.1);
        // Vertical weights are 0.1 for the label, 1.0 for the table and 0.1 for the glue, so the
        // table gets 1.0 of every 1.2 units of extra height, about 83 percent.
        LayoutHelper.addComp(this, theScrollPane, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 1.0);
        LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 0.1);
    }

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
    	try {
    		// An argument of another type fails the cast, the exception is caught and the old
    		// context is kept; a null argument passes the cast and sets the context to null.
    		m_ctxt = (ZoneValidationWizardContext)previousInfo;
    	} catch (Exception e) {
    		
    	}
    }
   
}
