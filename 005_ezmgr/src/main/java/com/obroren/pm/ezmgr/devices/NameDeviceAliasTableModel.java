/*
 * Table model for the alias definition step, with one row per device in the context's array. The
 * constructor computes every cell once into m_tableArrs: port, WWN, initiator text, vendor, device
 * name, the existing alias and, when the device has none, a default new alias. While filling the
 * existing-alias column it records each existing alias in the context. Only the new-alias column
 * accepts edits. setValueAt trims the value, checks its format and that no other row uses it, then
 * stores it and registers it in the context.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

class NameDeviceAliasTableModel extends AbstractTableModel
    implements NameAliasWizardConstants
{
    /**
     * Row i shows device m_tableObjects[i]. m_tableArrs caches the cell values as [row][column].
     */
    Object[  ] m_tableObjects;
    Object[][] m_tableArrs;
    NameAliasWizardContext m_ctxt;

    public NameDeviceAliasTableModel( NameAliasWizardContext ctxt)
    {
        m_ctxt = ctxt;
        m_tableObjects = m_ctxt.getDeviceArray();

        try
        {
            WrapFabric fabric = ( WrapFabric) Workspace.getInstance().getObject(
                                                        0);
            WrapZoneServer znServer
                = (WrapZoneServer) Workspace.getInstance().getObject( 6);

            // If the context has no device array, this throws before the cache exists. The catch
            // below then leaves m_tableArrs null, so getRowCount returns 0.
            m_tableArrs = new Object[ m_tableObjects.length][ getColumnCount( )];
            for( int i = 0; i < m_tableObjects.length; i++)
            {
                final Device device = ( Device) m_tableObjects[ i];
                final DeviceNode devNode = device.getNode();
                final DevicePort devPort = device.getPort();

                for( int j = 0; j < getColumnCount( ); j++)
                {
                    switch( j)
                    {
                        case NameDeviceAliasTable.COL_PORT:
                            m_tableArrs[ i][ j] = new Short( devPort.getPortNumber());
                            break;

                        case NameDeviceAliasTable.COL_PORTWWN:
                            m_tableArrs[ i][ j] = devPort.getWWN();
                            break;

                        case NameDeviceAliasTable.COL_INITIATOR:
                            m_tableArrs[ i][ j]
                                = WrapFCNS.getIsInitiatorString( devNode.getHostVsTarget( ));
                            break;

                        case NameDeviceAliasTable.COL_DEVICENAME:
                            int hostVsTarget = devNode.getHostVsTarget();
                            // A host value of 1 shows the FDMI host name; any other value shows
                            // the symbolic name.
                            if( hostVsTarget == 1 /* host */)
                                m_tableArrs[ i][ j] = devNode.getFDMIHostName( );
                            else
                                m_tableArrs[ i][ j] = devNode.getSymbolicName( );
                            break;

                        case NameDeviceAliasTable.COL_EXISTINGALIAS:
                            // Besides filling the cell, this records the device's current alias in
                            // the context, so building the model changes the context.
                            Alias alias = znServer.findAliasForDevice( device);
                            if(alias != null)
                            {
                                m_tableArrs[ i][ j] = alias.getName();
                                // Remember the alias the device already has.
                                m_ctxt.setExistingAlias(device, alias.getName());
                            }
                            else
                                m_tableArrs[ i][ j] = "";
                            break;

                        case NameDeviceAliasTable.COL_NEWALIAS:
                            // A device with a non-empty alias keeps a null new-alias cell, which
                            // validateAlias treats as blank. Only devices with no alias get a
                            // generated default.
                            alias = znServer.findAliasForDevice( device);
                            if(alias == null || alias.getName().equals(""))
                                m_tableArrs[ i][ j] = m_ctxt.createDefaultAliasNameForDevice( device);
                            break;

                        case NameDeviceAliasTable.COL_VENDOR:
                            m_tableArrs[ i][ j] = VendorDecoding.getVendorFromWWNString( devPort.getWWN());
                            break;

                        // Every column index from 0 to COL_MAX - 1 matches a case above, so this
                        // branch fills nothing with the current columns.
                        default:
                            m_tableArrs[ i][ j] = "???";
                            break;
                    }
                }
            }
        }
        catch( Exception e)
        {
            // An exception stops the fill, leaving any later rows' cells null.
            e.printStackTrace();
        }
    }

    public Object getValueAt( int rowIndex, int columnIndex)
    {
        try
        {
            // An out-of-range index or a missing cache is caught and shown as "???".
            return m_tableArrs[ rowIndex][ columnIndex];
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }

        return "???";
    }

    public int getRowCount()
    {
        if( m_tableObjects == null)
            return 0;

        return m_tableObjects.length;
    }

    public int getColumnCount()
    {
        return NameDeviceAliasTable.COL_MAX;
    }

    public String getColumnName( int column)
    {
        switch( column)
        {
            case NameDeviceAliasTable.COL_PORT:
                return TABLE_COLUMN_HEADER_PORT;

            case NameDeviceAliasTable.COL_PORTWWN:
                return TABLE_COLUMN_HEADER_PORTWWN;

            case NameDeviceAliasTable.COL_INITIATOR:
                return TABLE_COLUMN_HEADER_INITIATOR;

            case NameDeviceAliasTable.COL_EXISTINGALIAS:
                return TABLE_COLUMN_HEADER_EXISTINGALIAS;

            case NameDeviceAliasTable.COL_NEWALIAS:
                return TABLE_COLUMN_HEADER_NEWALIAS;

            case NameDeviceAliasTable.COL_VENDOR:
                return TABLE_COLUMN_HEADER_VENDOR;

            case NameDeviceAliasTable.COL_DEVICENAME:
                return TABLE_COLUMN_HEADER_DEVICENAME;

            default:
                return "???";
        }
    }

    public boolean isCellEditable( int rowIndex, int columnIndex)
    {
        if( columnIndex == NameDeviceAliasTable.COL_NEWALIAS)
            return true;

        return false;
    }

    public void setValueAt(Object aValue, int rowIndex, int colunmIndex)
    {
        if( colunmIndex != NameDeviceAliasTable.COL_NEWALIAS )
            return;
        // The value is cast to String, as supplied by the text-field editor.
        String alias = (String)aValue;
        alias = alias.trim();
        // A value that is blank after trimming is ignored, and the cell keeps its previous
        // content.
        if( alias.equals("") )
        {
            // A blank new alias means nothing is changed
            return;
        }
        if( !AliasNameDocument.isValidAlias(alias) )
        {
            JOptionPane.showMessageDialog(m_ctxt.getWizardDlg(),
                INVALID_ALIAS_MESSAGE, INVALID_ALIAS_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Uniqueness is checked only against the other rows, using String.equals, so the check is
        // case-sensitive.
        if( !alias.equals( "") && !validateAlias( alias, rowIndex))
        {
            JOptionPane.showMessageDialog(m_ctxt.getWizardDlg(),
                DUPLICATE_ALIAS_NAME, NAME_ALIAS_ERROR, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The value is stored, then registered with the context, and only then is the view
        // notified so the cell repaints.
        m_tableArrs[ rowIndex][ colunmIndex] = aValue;
        Device device = (Device)m_tableObjects[ rowIndex];
        m_ctxt.createAliasForDevice( device, (String) aValue);
        fireTableCellUpdated( rowIndex, colunmIndex);
    }

    /**
     * Returns false if another row already uses the given alias, either as
     * its new alias or, when that is blank, as its existing alias.
     */
    private boolean validateAlias( String alias, int rowIndex)
    {
        boolean isValid = true;
        int rows = getRowCount( );

        for( int rIdx = 0; rIdx < rows; rIdx++)
            {
                if( rowIndex != rIdx)
                {
                    String currentAlias = (String) getValueAt( rIdx, NameDeviceAliasTable.COL_EXISTINGALIAS);
                    String newAlias     = (String) getValueAt( rIdx, NameDeviceAliasTable.COL_NEWALIAS);
                    if(newAlias == null)
                        newAlias = "";
    
                    // Rows with both aliases blank are skipped. For example, another row with
                    // existing "hostA" and a null new alias is compared as "hostA". If that row's
                    // new alias is "h2", only "h2" is compared, so "hostA" may be reused.
                    if( !currentAlias.equals( "") || !newAlias.equals( ""))
                    {
                        String alias1 = newAlias;
                        if( alias1 == null || alias1.trim().equals( ""))
                            alias1 = currentAlias;
    
                        if( alias.equals( alias1))
                        {
                            isValid = false;
                            return ( isValid);
                        }
                    }
                }
            }

        return isValid;
    }
}
