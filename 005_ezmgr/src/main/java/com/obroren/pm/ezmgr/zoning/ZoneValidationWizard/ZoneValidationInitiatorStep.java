/*
 * Wizard step that shows the initiators the shared wizard context reports as invalid, in a table
 * below an instruction label. The constructor reads the context once and loads the table, so the
 * rows reflect the context given at construction. The step passes the context on to the wizard
 * through getCurrentStepInfo, and setPreviousStepInfo can replace it.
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

public class ZoneValidationInitiatorStep extends AbstractWizardStep implements
        ZoneValidationWizardConstants, TableFilter
{
    VerifyInitiatorsStepTable m_theTable = null;

    VerifyInitiatorsStepTableModel m_theTableModel;

    ZoneValidationWizardContext m_ctxt;

    public ZoneValidationInitiatorStep(ZoneValidationWizardContext ctxt)
    {
        super(null, ZoneValidationWizardConstants.VERIFY_INITIATOR_STEP_NAME, ZoneValidationWizardConstants.VERIFY_INITIATOR_STEP_NAME);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        m_ctxt                 = ctxt;

        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);
        FlexTextLabel instructionLabel = null;
        // Read only here, so later changes to the context do not refresh the table.
        Object[] deviceArray = m_ctxt.getInvalidInitiatorsArray();

        instructionLabel =
            new FlexTextLabel(
                ZoneValidationWizardConstants.VERIFY_INITIATOR_STEP_INSTRUCTION);

        m_theTableModel = new VerifyInitiatorsStepTableModel();
        // The step is its own filter, and isRowIncluded keeps every row.
        m_theTableModel.addFilter(this);
        m_theTable = new VerifyInitiatorsStepTable(m_theTableModel);

        RowHeaderScrollTablePane theScrollPane = new RowHeaderScrollTablePane();
        theScrollPane.setViewportView(m_theTable, true, true, false);
        m_theTableModel.updateData(deviceArray);

        LayoutHelper.addComp(
            this,
            instructionLabel,
            gbc,
            0,
            y++,
            1,
            1,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            insets,
            1.0,
            0.1);

        // The table row gets weight 1.0 against 0.1 for the label and glue rows, so it takes most
        // of the extra height.
        LayoutHelper.addComp(
            this,
            theScrollPane,
            gbc,
            0,
            y++,
            1,
            1,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            insets,
            1.0,
            1.0);

        // Vertical glue fills the last grid row below the table.
        LayoutHelper.addComp(
            this,
            Box.createVerticalGlue(),
            gbc,
            0,
            y++,
            1,
            1,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            insets,
            1.0,
            0.1);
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
        try
        {
            // An object that is not a context makes the cast throw; the exception is ignored and
            // the old context kept. Null passes the cast and clears the context. The table rows
            // are not reloaded in either case.
            m_ctxt = (ZoneValidationWizardContext) previousInfo;
        }
        catch (Exception e)
        {
        }
    }
}
