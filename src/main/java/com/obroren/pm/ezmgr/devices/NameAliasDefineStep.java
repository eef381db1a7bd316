/*
 * Presents a table in which the user names device aliases, backed by a model built from the shared
 * NameAliasWizardContext, and passes that same context on to later steps. Before leaving, and when
 * validating, it ends any open cell edit so the last typed value reaches the model. Only when the
 * owning dialog is a NameAliasWizardDlg does validation go further: if the wizard has just this
 * one step, it commits the context's zone string at once and shows a wait cursor. activated and
 * setPreviousStepInfo switch the instructions to the single-step text in that case.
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
import javax.swing.ScrollPaneConstants;

public class NameAliasDefineStep extends AbstractWizardStep implements NameAliasWizardConstants, TableFilter
{
	NameDeviceAliasTable m_theTable = null;
	NameDeviceAliasTableModel m_theTableModel;
	NameAliasWizardContext m_ctxt;
	FlexTextLabel	m_instructionLabel;
	private String currentZoneString;

    /**
     * Creates the step
     */
    public NameAliasDefineStep(NameAliasWizardContext ctxt)
    {
        super(ctxt.getWizardDlg(), NAME_ALIAS_DEFINE_STEP_NAME);

        setLayout(new GridBagLayout());
        m_instructionLabel = new FlexTextLabel(NAME_ALIAS_DEFINE_STEP_INSTRUCTION, 2);

        m_ctxt = ctxt;
        // Snapshot taken at construction; later changes to the context's zone string do not update
        // this field.
        currentZoneString = m_ctxt.getZoneStringToCommit();
        
        // The model is bound to the context given here; a context received later in
        // setPreviousStepInfo does not reach it.
        m_theTableModel = new NameDeviceAliasTableModel(m_ctxt);
        m_theTable = new NameDeviceAliasTable(m_theTableModel);
        
        // Make a top level scroll pane to create border
        JScrollPane theScrollPane = new JScrollPane(m_theTable);
        theScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        theScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        theScrollPane.setPreferredSize(new Dimension(600, 400));
        theScrollPane.setMaximumSize(new Dimension(600, 400));

        // Use GridBagConstraints to layout subpanels
	    GridBagConstraints gc = new GridBagConstraints();

	    // The instruction row stretches across but gets no extra height, and its 25 pixel bottom
	    // inset separates it from the table.
	    gc.fill = gc.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.weighty = 0.0;
	    gc.insets = new Insets(5,5,25,5);
	    gc.gridwidth=gc.REMAINDER;
	    gc.anchor=gc.NORTH;

		// Add the instructions
	    add(m_instructionLabel, gc);

	    // Add the table
    	gc.weighty = 1.0;
	    gc.fill = gc.BOTH;
	    gc.gridheight=gc.REMAINDER;
	    add(theScrollPane, gc);
	    
    }

    public boolean isRowIncluded(Object p_object)
    {
    	// Accepts every object, so this step filters out no rows.
    	return true;
    }

    /**
     * Before going to the next step, check to see if the table is in editing mode.
     * If so, stop the editing mode, so to commit the data.
     */
    public void preNextStep() throws ValidationError
    {
    	WizardDlg theDlg = m_ctxt.getWizardDlg();
    	
        // Both checks are needed, since an editor may be absent even while editing is reported;
        // stopping it pushes the edited value into the model.
        if (m_theTable.isEditing() && m_theTable.getCellEditor() != null)
    		m_theTable.getCellEditor().stopCellEditing();

    	// Validation, and with it any commit, runs only for a NameAliasWizardDlg.
    	if (theDlg instanceof NameAliasWizardDlg)
    	{
        	validateInput();
    	}
	}
    
    public void validateInput() throws ValidationError
    {
    	WizardDlg theDlg = m_ctxt.getWizardDlg();
    	if (theDlg instanceof NameAliasWizardDlg)
    	{
			// if there is a cell editor still around, stop editing.
	        if (m_theTable.isEditing() && m_theTable.getCellEditor() != null)
	    		m_theTable.getCellEditor().stopCellEditing();

	        // If there is only one step, we commit the zone right away
	        if (theDlg.getStepVectorCount() == 1)
	        {
	            JApplet theApplet = MainPanel.getInstance().getContext();
	            DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
	            
	            // The wait cursor is set only when commitZone returns 0; any other result leaves
	            // the cursor as is and throws no ValidationError.
	            if (0 == handler.commitZone(m_ctxt.getZoneStringToCommit(), 
	            							DefaultZoneHandler.COMMIT_SAVE, 
	            							m_ctxt.getZoneCommitResponseReceiver()))
	            {
	                theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	            }
	        }
    	}
    }
    /**
     * This method returns the name alias context
     */
    public Object getCurrentStepInfo()
    {
        return m_ctxt;
    }
    
    public void activated()
    {
        // The base class runs first, then the single-step instructions replace the default text.
        super.activated();
        try
        {
        	WizardDlg theDlg = m_ctxt.getWizardDlg();
        	if (theDlg instanceof NameAliasWizardDlg)
        	{
                if (theDlg.getStepVectorCount() == 1)
                {
                	m_instructionLabel.setText(NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION);
                	// invalidate and updateUI relayout the step, since the new instruction text
                	// can change the label's height.
                	invalidate();
                	updateUI();
                }
        	}
        }
        catch (Exception e)
        {
        	// Failures are only printed so activation of the step still completes.
        	e.printStackTrace();
        }
    }

    public void setPreviousStepInfo(Object previousInfo)
    {
        try
        {
        	// Only a NameAliasWizardContext replaces the context; any other object, or null, is
        	// ignored.
        	if (previousInfo instanceof NameAliasWizardContext)
        	{
        		this.m_ctxt = (NameAliasWizardContext)previousInfo;
            	WizardDlg theDlg = m_ctxt.getWizardDlg();
                // Unlike activated, this does not check the dialog type before switching the
                // instructions.
                if (theDlg.getStepVectorCount() == 1)
                {
                	m_instructionLabel.setText(NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION);
                	invalidate();
                	updateUI();
                }
        	}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
}
