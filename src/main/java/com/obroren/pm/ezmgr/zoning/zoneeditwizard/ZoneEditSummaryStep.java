/*
 * Shows the pending zone changes as read-only HTML and commits them through DefaultZoneHandler.
 * setPreviousStepInfo takes the ZoneEditWizardContext from the step before, puts its change
 * summary into the editor pane, and getCurrentStepInfo passes the same context on. The Print
 * button sends the pane's current contents to DocumentPrinter. validateInput commits the context's
 * zone string with the wizard dialog and shows the wait cursor when the returned status is 0.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Summary of the changes being made to the zone configuration
 *
 */
public class ZoneEditSummaryStep extends AbstractWizardStep implements ZoneEditWizardConstants {

    /**
     * Context shared with the other zone-edit steps; setPreviousStepInfo replaces it with whatever
     * the previous step hands over.
     */
    ZoneEditWizardContext m_ctxt;
    JEditorPane summaryField;
    JScrollPane summaryPane;

    JButton printButton;
    private DocumentPrinter printUtilities;

    public ZoneEditSummaryStep(ZoneEditWizardContext ctxt) {
        super(null, ZONE_EDIT_SUMMARY_STEP_NAME, ZONE_EDIT_SUMMARY_STEP_NAME);

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        m_ctxt = ctxt;
        FlexTextLabel instructionLabel =
                new FlexTextLabel(ZONE_EDIT_SUMMARY_STEP_INSTRUCTION);

        summaryField = new JEditorPane();
        // The HTML content type makes the summary string render as markup instead of showing its
        // tags as text.
        summaryField.setContentType("text/html");
        summaryField.setEditable(false);

        summaryPane = new JScrollPane(summaryField);
        // Only a vertical scroll bar is ever used, and it appears only when the summary is taller
        // than the view.
        summaryPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        printUtilities = new DocumentPrinter();
        printButton = new JButton(ZONE_EDIT_SUMMARY_PRINT_BUTTON);
        printButton.addActionListener(new ActionListener() {
            @Override
        	public void actionPerformed(ActionEvent e) {
        		// Prints what the pane holds when the button is clicked, which is the summary most
        		// recently set by setPreviousStepInfo.
        		printUtilities.print(summaryField);
        	}
        });

        // Rows stack top to bottom as y counts up: label, summary, button, glue. The summary's
        // weighty of 1.0 gives it most spare height, against 0.1 each for label and glue; the
        // button keeps its own size, anchored east.
        int y = 0;
        Insets insets = new Insets(5,5,5,5);
        LayoutHelper.addComp(this, instructionLabel, gbc,
            0, y++, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, insets, 1.0, 0.1);
        LayoutHelper.addComp(this, summaryPane, gbc,
                0, y++, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 1.0, 1.0);
        LayoutHelper.addComp(this, printButton, gbc,
                0, y++, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE, insets, 0.0, 0.0);
        LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc,
                0, y++, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 1.0, 0.1);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.common.gui.wizard.AbstractWizardStep#getCurrentStepInfo()
     */
    @Override
    public Object getCurrentStepInfo() {
        return m_ctxt;
    }

    @Override
    public void setPreviousStepInfo(Object previousInfo) {
        // Throws ClassCastException if anything other than a ZoneEditWizardContext is passed.
        m_ctxt = (ZoneEditWizardContext) previousInfo;
     // Get the summary information and display it on the editor
        String summary = m_ctxt.getZoneChangeSummary();
        summaryField.setText(summary);
        // The scroll pane and the step both refresh their UI so the new text is laid out again.
        summaryPane.updateUI();
        updateUI();
    }

    public void validateInput() throws ValidationError {

        JApplet theApplet = MainPanel.getInstance().getContext();
        DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
        int status = handler.commitZone(m_ctxt.getZoneStringToCommit(), DefaultZoneHandler.COMMIT_ENABLE, m_ctxt.getWizardDlg());
        // Any other status leaves the cursor alone, and the method still returns without throwing
        // ValidationError. ZoneEditWizardDlg.zoneCommitFinished puts the default cursor back.
        if (0 == status){
        	//show the wait cursor while the commit is in progress
        	theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));        	
        }
    }
}
