/*
 * Supplies a Swing table of fabric devices, one row per Device that every registered TableFilter
 * accepts. updateData rebuilds the filtered device list and then fills a cached two-dimensional
 * array of display values, resolving alias, vendor, name, switch and port for each device.
 * getValueAt only reads that cache, so nothing is looked up while the table paints. Rows are
 * counted from the device list, while values come from the array; both are rebuilt together on
 * each updateData call.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DevicesTableModel extends AbstractTableModel
{
	/**
	 * Column indices double as array positions in each cached row; COL_MAX is the column count and
	 * so must stay one past the last index.
	 */
	public static final int COL_INITIATOR = 0;
	public static final int COL_DEVICE_ALIAS = 1;
	public static final int COL_VENDOR = 2;
	public static final int COL_SYMBOLIC_NAME = 3;
	public static final int COL_PORT_WWN = 4;
	public static final int COL_SWITCH = 5;
	public static final int COL_PORT = 6;
	public static final int COL_MAX = 7;

    /**
     * Devices that passed the filters at the last updateData, in the input order; their position
     * is the row index.
     */
    protected Vector<Device> m_tableObjects = new Vector<Device>();
    /**
     * Display values, one row per entry in m_tableObjects and COL_MAX cells each, rebuilt from
     * scratch on every updateData.
     */
    protected Object[][] m_tableArrs;

    /**
     * A device is shown only if all of these accept it; with no filters, every device is shown.
     */
    private Vector<TableFilter> filters = new Vector<TableFilter>();

    public int getColumnCount()
    {
        return COL_MAX;
    }

    public void updateData(Object[] p_tableObjects)
    {
        // A null array becomes an empty list, which clears the table, unlike passing a null List,
        // which keeps the previous devices.
        Vector d = new Vector();
        if (p_tableObjects != null)
        {
            for (int i = 0;i < p_tableObjects.length;i++)
            {
                d.add(p_tableObjects[i]);
            }
        }
        updateData(d);
    }

    public void addFilter(TableFilter p_filter)
    {
        // Takes effect at the next updateData; rows already shown are not filtered again.
        filters.add(p_filter);
    }

    public void removeFilter(TableFilter p_filter)
    {
        filters.remove(p_filter);
    }

    /**
     * Update data
     */
    public void updateData(List p_tableObjects)
    {
        // With a null list the previous devices are kept, but their display values are still
        // recomputed and listeners notified.
        if (p_tableObjects != null)
        {
            // Filter out objects
            m_tableObjects.removeAllElements();
            Iterator iter = p_tableObjects.iterator();
            while (iter.hasNext())
            {
                // Every element must be a Device; any other object throws ClassCastException here,
                // which this method does not catch.
                Device element = (Device)iter.next();
                if (includeObject(element))
                {
                    m_tableObjects.add(element);
                }
            }
        }

        try
        {
            // Both workspace objects are looked up once per rebuild and shared by every row.
            WrapFabric fabric = (WrapFabric)Workspace.getInstance().getObject(0);
            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);

            // Sized from the filtered list, e.g. three accepted devices give a 3 by 7 array.
            m_tableArrs = new Object[m_tableObjects.size()][getColumnCount()];

            for (int i = 0;i < m_tableObjects.size();i++)
            {
                Device device = m_tableObjects.get(i);
                DeviceNode devNode = device.getNode();
                DevicePort devPort = device.getPort();
                for (int j = 0;j < getColumnCount(); j++)
                {
                    switch(j) 
                    {
                    case COL_INITIATOR:
                        m_tableArrs[i][j] = WrapFCNS.getIsInitiatorString(devNode.getHostVsTarget());
                    break;

                    case COL_DEVICE_ALIAS:
                    	// Devices without an alias show an empty string rather than null.
                    	Alias alias = znServer.findAliasForDevice(device);
                    	if (alias != null)
                            m_tableArrs[i][j] = alias.getName();
                    	else
                            m_tableArrs[i][j] = "";
                    break;

                    case COL_VENDOR:
                        // The vendor is derived from the port WWN, not read from the device.
                        m_tableArrs[i][j] = VendorDecoding.getVendorFromWWNString(devPort.getWWN());
                    break;

                    case COL_SYMBOLIC_NAME:
                    {
                    	short type = devNode.getHostVsTarget();
                    	// hosts show their FDMI host name
                    	if (type == 1)
                            m_tableArrs[i][j] = devNode.getFDMIHostName();
                    	else
                            m_tableArrs[i][j] = devNode.getSymbolicName();
                    }
                    break;

                    case COL_PORT_WWN:
                        m_tableArrs[i][j] = devPort.getWWN();
                    break;

                    case COL_SWITCH:
                        // Any exception while filling cells ends the whole rebuild in the catch
                        // below; cells not yet reached stay null.
                        m_tableArrs[i][j] = fabric.findSwitch(devPort.getDomainID()).getElementName();
                    break;

                    case COL_PORT:
                        // Boxed so the port cell holds a numeric object rather than text.
                        m_tableArrs[i][j] = new Short(devPort.getPortNumber());
                    break;

                    default:
                        m_tableArrs[i][j] = "???";
                    break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Fired even after a failed rebuild, so views re-read whatever the cache now holds.
        fireTableDataChanged();
    }

    private boolean includeObject(Object p_object)
    {
        // Locks the filter list for the scan; the first filter that rejects the object ends it
        // with false.
        synchronized (filters)
        {
            for (int i = 0; i < filters.size(); i++)
            {
                TableFilter filter = filters.get(i);
                if (!filter.isRowIncluded(p_object))
                {
                    return false;
                }
            }
            return true;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        try
        {
            // An index outside the cache is caught and shown as "???" instead of failing the
            // paint.
            return m_tableArrs[rowIndex][columnIndex];
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "???";
        }
    }

    public String getColumnName(int column)
    {
    	// Header text comes from the resource bundle; an index with no case falls through to
    	// "???".
    	switch(column)
    	{
    	case COL_INITIATOR:
    		// Initiator
    		return ResManager.getString("DeviceTable.columnHeader.Initiator");
    	case COL_DEVICE_ALIAS:
        	// Device Alias
        	return ResManager.getString("DeviceTable.columnHeader.DeviceAlias");
    	case COL_VENDOR:
        	// Vendor
        	return ResManager.getString("DeviceTable.columnHeader.Vendor");
    	case COL_SYMBOLIC_NAME:
        	// Symbolic Name
        	return ResManager.getString("DeviceTable.columnHeader.DeviceName");
    	case COL_PORT_WWN:
        	// Port WWN
        	return ResManager.getString("DeviceTable.columnHeader.DevicePortWWN");
    	case COL_SWITCH:
        	// Switch
        	return ResManager.getString("DeviceTable.columnHeader.Switch");
    	case COL_PORT:
        	// Port
        	return ResManager.getString("DeviceTable.columnHeader.portNum");
    	}
        return "???";
    }

    public int getRowCount()
    {
        // Counted from the device list, so it matches the cache only when the last rebuild
        // finished.
        return m_tableObjects.size();
    }
}
