/*
 * Lists the targets that the shared ZoneEditWizardContext reports as invalid, in a table inside a
 * RowHeaderScrollTablePane. The step acts as the table model's filter and accepts every row, so
 * the model shows all devices it is given. The constructor builds the layout; setPreviousStepInfo
 * takes the context from the step before and, only when the invalid-target array is non-empty,
 * resets the instruction and loads the array into the model. getCurrentStepInfo hands the same
 * context to the next step.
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

/**
 *
 * Wizard step to verify targets belong to this fabric or not
 *
 */
public class ZoneEditVerifyTgtStep extends AbstractWizardStep
	implements ZoneEditWizardConstants, TableFilter{

	VerifyTargetStepTable m_theTable = null;
	VerifyTargetStepTableModel m_theTableModel;
	ZoneEditWizardContext m_ctxt;

	FlexTextLabel m_instructionLabel = null;
	RowHeaderScrollTablePane m_theScrollPane ;

	public ZoneEditVerifyTgtStep(ZoneEditWizardContext ctxt) {
		super(null, ZONE_EDIT_VERIFY_TARGET_STEP_NAME,
				ZONE_EDIT_VERIFY_TARGET_STEP_NAME);

		m_ctxt = ctxt;

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Same instruction text that setPreviousStepInfo sets again when it has targets to show.
        m_instructionLabel = new FlexTextLabel(ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1
        		+"\n\n" + ZONE_EDIT_VERIFY_STEP_INSTRUCTION2);

        // The model is built here, before addFilter and before the table that wraps it.
        m_theTableModel = new VerifyTargetStepTableModel();
        m_theTableModel.addFilter(this);
        m_theTable = new VerifyTargetStepTable(m_theTableModel);
        m_theScrollPane = new RowHeaderScrollTablePane();
        m_theScrollPane.setViewportView(m_theTable, true, true, false);

        int y = 0;
        Insets insets = new Insets(5,5,5,5);

        // Rows 0 to 2 hold label, table and glue; the table's weighty of 1.0 takes most spare
        // height, against 0.1 for each of the other two.
        LayoutHelper.addComp(this, m_instructionLabel, gbc,
                0, y++, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 1.0, 0.1);
        LayoutHelper.addComp(this, m_theScrollPane, gbc,
                0, y++, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 1.0, 1.0);
        LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc,
                0, y++, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 1.0, 0.1);

	}

	public boolean isRowIncluded(Object p_object)
	{
		// Returning true for every row means no target is filtered out.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.obroren.common.gui.wizard.AbstractWizardStep#getCurrentStepInfo()
	 */
	@Override
	public Object getCurrentStepInfo() {
		return m_ctxt;
	}

	/* (non-Javadoc)
	 * @see com.obroren.common.gui.wizard.AbstractWizardStep#setPreviousStepInfo()
	 */
	@Override
    public void setPreviousStepInfo(Object previousInfo)
    {
        m_ctxt = (ZoneEditWizardContext) previousInfo;
        Object[] invalidTgts = m_ctxt.getInvalidTargetsArray();

        // When the array is null or empty, nothing changes, and the table keeps the rows it last
        // held.
        if (invalidTgts != null && invalidTgts.length != 0) {
			String instruction = ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1
    			+"\n\n" + ZONE_EDIT_VERIFY_STEP_INSTRUCTION2;
			this.m_instructionLabel.setText(instruction);
			this.m_theTableModel.updateData(invalidTgts);
			this.m_theScrollPane.setVisible(true);
		}

        // Invalidate then updateUI so the reloaded table is laid out and painted again.
        invalidate();
        updateUI();
    }
}
