/*
 * Lists the initiators that the shared ZoneEditWizardContext reports as invalid, in a table inside
 * a RowHeaderScrollTablePane. The step registers itself as the model's filter and accepts every
 * row, so the filter keeps every device given to the model. The constructor builds the layout
 * once. setPreviousStepInfo takes the context from the step before and, only when its
 * invalid-initiator array has entries, resets the instruction and loads the array into the model.
 * getCurrentStepInfo passes the context on unchanged.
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
 * Wizard step to verify initiators belong to this fabric or not
 *
 */
public class ZoneEditVerifyInitStep extends AbstractWizardStep
	implements ZoneEditWizardConstants, TableFilter{

	VerifyInitiatorsStepTable m_theTable = null;
	/**
	 * Created as a field initializer, so the model exists before the constructor body registers
	 * the filter and builds the table on it.
	 */
	VerifyInitiatorsStepTableModel m_theTableModel =
		new VerifyInitiatorsStepTableModel();
	ZoneEditWizardContext m_ctxt;

	FlexTextLabel m_instructionLabel = null;
	RowHeaderScrollTablePane m_theScrollPane ;

	public ZoneEditVerifyInitStep(ZoneEditWizardContext ctxt) {
		super(null, ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME,
				ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME);

		m_ctxt = ctxt;

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Two instruction constants joined by a blank line; setPreviousStepInfo sets the same text
        // again.
        m_instructionLabel = new FlexTextLabel(ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1
        		+"\n\n" + ZONE_EDIT_VERIFY_STEP_INSTRUCTION2);

        m_theTableModel.addFilter(this);
        m_theTable = new VerifyInitiatorsStepTable(m_theTableModel);
        m_theScrollPane = new RowHeaderScrollTablePane();
        m_theScrollPane.setViewportView(m_theTable, true, true, false);

        int y = 0;
        Insets insets = new Insets(5,5,5,5);

        // Label, table and glue take rows 0, 1 and 2; the table's weighty of 1.0 takes most spare
        // height, 0.1 each for the other two.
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
		// Every row is accepted, so this filter hides nothing.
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
        Object[] deviceArray = m_ctxt.getInvalidInitiatorsArray();

        // A null or empty array skips the update, so the label and table keep whatever they last
        // held.
        if (deviceArray != null && deviceArray.length != 0)	{
        	String instruction = ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1
        		+"\n\n" + ZONE_EDIT_VERIFY_STEP_INSTRUCTION2;
        	this.m_instructionLabel.setText(instruction);
        	this.m_theTableModel.updateData(deviceArray);
        	this.m_theScrollPane.setVisible(true);
        }

        // Marks the layout stale and refreshes the UI so a newly loaded table is laid out and
        // painted.
        invalidate();
        updateUI();
    }
}
