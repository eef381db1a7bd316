/*
 * Wizard step that turns the context's offline WWN list into alias, vendor and WWN rows, and lets
 * the user queue one row or every row for removal. Each delete records the WWN, plus its alias
 * when non-empty, in the shared context and then drops the row from the local model. Nothing
 * reaches the switch until preNextStep calls validateInput, which asks the context for the zone
 * command string and hands it to the default zone handler.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays the list of offline devices and lets the user remove
 * them (and their aliases) from the zoning configuration.
 */
public class ZoneValidationRmvOfflineDvcStep extends AbstractWizardStep implements ZoneValidationWizardConstants, ActionListener, TableFilter, ListSelectionListener
{
    
    /**
     * Shared wizard state; deletions are recorded here and read back when the commit string is
     * built.
     */
    ZoneValidationWizardContext m_ctxt;
    OfflineDevicesTable m_theTable;
    OfflineDevicesTableModel m_theTableModel;
    
    /**
     * Delete is enabled only while a row is selected; Delete All is never disabled.
     */
    JButton m_btnDelete;
    JButton m_btnDeleteAll;
     
    
    public ZoneValidationRmvOfflineDvcStep(ZoneValidationWizardContext ctxt)
    {
        super(null, VERIFY_CONNECTIVITY_STEP_NAME, VERIFY_CONNECTIVITY_STEP_NAME);
        setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        FlexTextLabel instructionLabel = new FlexTextLabel(VERIFY_CONNECTIVITY_STEP_INSTRUCTION);

        m_ctxt = ctxt;
        
        // Setup the widgets
        m_theTableModel = new OfflineDevicesTableModel();
        m_theTable = new OfflineDevicesTable(m_theTableModel);

        RowHeaderScrollTablePane theScrollPane = new RowHeaderScrollTablePane();
        theScrollPane.setViewportView(m_theTable, true, false, false);
        
        // Must run after m_ctxt is assigned, because it reads the offline list from the context.
        setupTable();
        
        m_btnDelete = new JButton(BUTTON_DELETE_LABEL);
        m_btnDeleteAll = new JButton(BUTTON_DELETE_ALL_LABEL);
        m_btnDelete.addActionListener( this );
        m_btnDeleteAll.addActionListener( this );  
        
        JPanel btnPanel = new JPanel();
        btnPanel.add(m_btnDelete);
        btnPanel.add(m_btnDeleteAll);
        
        // Starts disabled because no row is selected yet; valueChanged sets it from then on.
        m_btnDelete.setEnabled(false);
        
        m_theTable.getSelectionModel().addListSelectionListener( this );
               
       // Add all the widgets
        int y = 0;
        Insets insets = new Insets(5,5,5,5);
        LayoutHelper.addComp(this, instructionLabel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 0.1);
        LayoutHelper.addComp(this, theScrollPane, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 1.0);
        LayoutHelper.addComp(this, btnPanel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 0.1);
    }
     
    
    /**
     *  Enable the delete button if any rows are selected
     */
    public void valueChanged(ListSelectionEvent e) {
        // Ignores events fired while a selection gesture is still in progress and reacts only to
        // the final state.
        if (e.getValueIsAdjusting())
            return;
        
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        m_btnDelete.setEnabled(!lsm.isSelectionEmpty());

    }

    public void actionPerformed(ActionEvent aevt)
    {
        if (aevt.getSource() == m_btnDelete)
        {
           
        	try {
        		// With no selection this is -1, so getValueAt throws before anything is queued and
        		// the catch leaves context and table unchanged.
        		int row = m_theTable.getSelectedRow();
        		String wwn = (String)m_theTableModel.getValueAt(row, OfflineDevicesTableModel.COL_WWN);
        		String alias = (String)m_theTableModel.getValueAt(row, OfflineDevicesTableModel.COL_ALIAS); 
        		
        		m_ctxt.addWWNToRemove(wwn);

	        	// An empty alias means setupTable found no alias for this WWN, so only the WWN is
	        	// queued.
	        	if (alias != null && !alias.equals("")) {
	        		m_ctxt.addAliasToRemove(alias);
	        	}
	
	            // removeRow rebuilds the array without this index; fireTableDataChanged then makes
	            // the table redraw every row.
	            m_theTableModel.removeRow(row); 
	            m_theTableModel.fireTableDataChanged();
	    		m_theTable.revalidate();
	    		
        	} catch (Exception e) {
        		// ignore
        	}
        }
        else if (aevt.getSource() == m_btnDeleteAll)
        {
        	// add to the list
        	for (int i = 0; i < m_theTableModel.getRowCount(); i++) {
        		// Every row is read before removeAll, because the row data is gone once the model
        		// array is cleared.
        		String wwn = (String)m_theTableModel.getValueAt(i, OfflineDevicesTableModel.COL_WWN);
        		m_ctxt.addWWNToRemove(wwn);
        		
        		String alias = (String)m_theTableModel.getValueAt(i, OfflineDevicesTableModel.COL_ALIAS); 
        		if (alias != null && !alias.equals("")) {
	        		m_ctxt.addAliasToRemove(alias);
	        	}
        	}
      	
        	
            // The model drops to zero rows, while the context keeps every WWN and alias queued
            // above.
            m_theTableModel.removeAll();
            m_theTableModel.fireTableDataChanged();
    		m_theTable.revalidate();

        }
    }
       
    /**
     * The filter includes every row.
     */
    public boolean isRowIncluded(Object p_object)
    {
         return true;
    }
    
    
    private void setupTable()
    {
       
    	// The list must be non-null, since size() is called on it before the try block.
    	ArrayList dvcList = m_ctxt.getOfflineDeviceArray();
    	Object[] records = new Object[dvcList.size()];
    	try {
    		// Fetches the zone server from the workspace with key 6; any failure here or in the
    		// loop is printed, updateData is skipped and the table shows zero rows.
    		WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6); 
    		HashMap aliasMap = znServer.findOfflineWWNAliasMap();
    		for (int i = 0; i < dvcList.size(); i++) {
    			String wwn = (String)dvcList.get(i);
    			String aliasStr = "";
    			// WWNs absent from the alias map keep the empty alias string, which both delete
    			// handlers read as no alias.
    			if (aliasMap.containsKey(wwn)) {
    				aliasStr = ((Alias)aliasMap.get(wwn)).getName();
    			}
    			// The vendor is derived from the WWN string alone.
    			String vendor = VendorDecoding.getVendorFromWWNString(wwn);
                
    	        // Element order must match COL_ALIAS, COL_VENDOR and COL_WWN, because
    	        // OfflineDevicesTableModel.getValueAt indexes this array with those constants.
    	        String[] record = new String[]
    	        {                   
    	            aliasStr,
    	            vendor,
    	            wwn,
    	        };
    	        records[i] = record;
    		}
    		m_theTableModel.updateData(records);
	       
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public Object getCurrentStepInfo()
    {    
        return m_ctxt;
    }
   
    /**
     * Moving to the next step commits the queued removals through validateInput.
     */
    public void preNextStep() throws ValidationError
    {
        validateInput();
    }

    public void validateInput() throws ValidationError
    {    
    	// send the command to commit
        JApplet theApplet = MainPanel.getInstance().getContext();
        DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
        // The command string covers every WWN and alias queued in this step; a return of 0 sets
        // the applet's wait cursor, and any other result leaves the cursor as it is.
        if (0 == handler.commitZone(m_ctxt.getZoneStringToCommit(), DefaultZoneHandler.COMMIT_SAVE,  m_ctxt.getWizardDlg()))
            theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    
}
