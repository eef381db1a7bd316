/*
 * Wizard step that lists the targets the context marks as invalid, in a table beneath an
 * instruction label. It mirrors the initiator step: the constructor loads the context's
 * invalid-target array once, the filter accepts every row, and the context is passed on unchanged
 * as the step's info.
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

public class ZoneValidationTargetStep extends AbstractWizardStep implements ZoneValidationWizardConstants, TableFilter
{
    VerifyTargetStepTable m_theTable = null;

    VerifyTargetStepTableModel m_theTableModel;
    
    ZoneValidationWizardContext m_ctxt;

    public ZoneValidationTargetStep(ZoneValidationWizardContext ctxt)
    {
        super(null, VERIFY_TARGET_STEP_NAME, VERIFY_TARGET_STEP_NAME);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);

        m_ctxt = ctxt;
        FlexTextLabel instructionLabel = null;

        // Read only here; nothing later reloads the table from the context.
        Object[] deviceArray = m_ctxt.getInvalidTargetsArray();

        // Setup the widgets
        instructionLabel = new FlexTextLabel(VERIFY_TARGET_STEP_INSTRUCTION);
        
        m_theTableModel = new VerifyTargetStepTableModel();
        // isRowIncluded below returns true, so the filter keeps every device.
        m_theTableModel.addFilter(this);

        m_theTable = new VerifyTargetStepTable(m_theTableModel);
        RowHeaderScrollTablePane theScrollPane = new RowHeaderScrollTablePane();
        theScrollPane.setViewportView(m_theTable, true, true, false);

        m_theTableModel.updateData(deviceArray);

        // Add all the widgets
        LayoutHelper.addComp(this, instructionLabel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 0.1);
        // Vertical weights 0.1, 1.0 and 0.1 give the table 1.0 of every 1.2 units of extra height,
        // about 83 percent.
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

    /**
     * Ignores the incoming info and keeps the context given to the constructor.
     */
    public void setPreviousStepInfo(Object previousInfo)
    {
	    	
    }
    
}
