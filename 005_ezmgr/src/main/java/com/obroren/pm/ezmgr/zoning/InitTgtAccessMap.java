package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.Zone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class takes a list of devices and creates a target/initiator map whose entry
 * is true iff the target can talk to the initiator
 */
public class InitTgtAccessMap
{
	/**
	 * The full device list is split into initiators and targets. m_map[t][i] is true when target t
	 * shares an enabled zone with initiator i.
	 */
	private Device[] m_devicesArr;
  private Device[] m_targetsArr;
  private Device[] m_initsArr;
  private boolean[][] m_map;

  private String[] m_targetsTooltips;
  private String[] m_initsTooltips;

  public InitTgtAccessMap(Object[] devices)
  {
    updateDevices(devices);
  }

  /**
   * Updates the internal map with the Object list of incoming devices
   *
   * @param devices The object[] list of devices
   */
  public void updateDevices(Object[] devices)
  {
		m_devicesArr = new Device[devices.length];

    for (int i = 0; i < devices.length; i++)
      m_devicesArr[i] = (Device)devices[i];

    // Initialize the list of host (initiator) devices
    Vector initsVect = new Vector();

    // Initialize the list of target devices
    Vector tgtsVect = new Vector();

    // Parse all the devices and populate the inits vector or tgts vector
    for (int i = 0; i < m_devicesArr.length; i++)
    {
      DeviceNode node = m_devicesArr[i].getNode();

      // A host-versus-target value of 1 means initiator; every other value, including unknown,
      // counts as a target here. updateMap, however, only matches targets with value 2.
      if (node.getHostVsTarget() == 1)
        initsVect.add(m_devicesArr[i]);
      else
        tgtsVect.add(m_devicesArr[i]);
    }

    // ok, now we have two vectors, one with initiators, and the other with targets
    // convert them to regular arrays
		m_initsArr = new Device[initsVect.size()];
    m_targetsArr = new Device[tgtsVect.size()];

    // Initialize the tooltips to the right size
    m_targetsTooltips = new String[tgtsVect.size()];
    m_initsTooltips = new String[initsVect.size()];

		for (int i = 0; i < initsVect.size(); i++)
			m_initsArr[i] = (Device)initsVect.elementAt(i);

		for (int i = 0; i < tgtsVect.size(); i++)
			m_targetsArr[i] = (Device)tgtsVect.elementAt(i);

		// These assignments replace the arrays sized just above.
		m_initsTooltips = getMapHeaders(m_initsArr);
    m_targetsTooltips = getMapHeaders(m_targetsArr);

		updateMap();
  }

  /**
   * Get a list of all the devices
   *
   * @return A list of all the devices
   */
  public Object[] getDeviceArray()
  {
    return m_devicesArr;
  }

  /**
   * Get a list of the initiator devices
   *
   * @return A list of the initiator devices
   */
	public Device[] getInitiatorsArray()
	{
		return m_initsArr;
	}

  /**
   * Get a list of the target devices
   *
   * @return A list of the target devices
   */
	public Device[] getTargetsArray()
	{
		return m_targetsArr;
	}

  /**
   * Get a string array of tooltips for row headers
   *
   * @return A string array of tooltips for row headers
   */
  public String[] getTargetsTooltips()
  {
    return m_targetsTooltips;
  }

  /**
   * Get a string array of tooltips for column headers
   *
   * @return A string array of tooltips for column headers
   */
  public String[] getInitiatorsTooltips()
  {
    return m_initsTooltips;
  }

  /**
   * Get the matrix
   *
   * @return A boolean matrix
   */
	public boolean[][] getMap()
	{
		return m_map;
	}

  /**
   * Calls a utility method to get headers
   *
   * @param devices Array of devices
   * @return Array of header strings
   */
  private String[] getMapHeaders(Device [] devices)
  {
    return getMapHeaders(devices, true);
  }

  /**
   * Gets headers strings wtih optional html formatting
   * Gets alias or WWN
   *
   * @param devices array of devices
   * @param format with/without formatting
   * @return Array of header strings
   */
  public String[] getMapHeaders(Device [] devices, boolean format)
  {
    // The header is the alias, if one is set, plus the WWN. If the zone server lookup fails, the
    // header falls back to the plain WWN.
    String[] headers = new String[devices.length];

    for (int i = 0; i < devices.length; i++)
    {
      try
      {
        // Workspace object 6 is the zone server; it is fetched again for each device.
        WrapZoneServer zoneSrvr = (WrapZoneServer)Workspace.getInstance().getObject(6);
        Alias alias = zoneSrvr.findAliasForDevice(devices[i]);


        if (format)
        {

          headers[i] = "<html><table border=0 cellpadding=0 cellspacing=0>";
          if ((alias != null) && (!alias.getName().equals("")))
          {
            headers[i] += "<tr><td>" + ZoneConstants.ALIAS_LABEL + "&nbsp&nbsp</td>";
            headers[i] += "<td>" + alias.getName() + "</td></tr>";
          }

          headers[i] += "<tr><td>" + ZoneConstants.WWN_LABEL + "&nbsp&nbsp</td>";
          headers[i] += "<td>" + devices[i].getPort().getWWN() + "</td></tr>";
          headers[i] += "</table></html>";
        }
        else // no html formatting
        {
          if ((alias != null) && (!alias.getName().equals("")))
            headers[i] = alias.getName();
          else
            headers[i] = devices[i].getPort().getWWN();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        headers[i] = devices[i].getPort().getWWN();
      }
    }

    return headers;
  }


  /**
   * Update the map
   */
	public void updateMap()
	{
    try
    {
      // Set the Map dimension; all entries start out false
      m_map = new boolean[m_targetsArr.length][m_initsArr.length];

      WrapZoneServer znServer = (WrapZoneServer)(Workspace.getInstance()).getObject(6);

      Config theCfg = znServer.findEnabledConfig();

      // If no config deployed and we have All Devices Can Talk, return a true matrix
      if (theCfg == null && DefaultZoneHandler.getInstance().isDefZoneAllAccess())
      {
        for (int i = 0; i < m_targetsArr.length; i++)
        {
          for (int j = 0; j < m_initsArr.length; j++)
          {
            m_map[i][j] = true;
          }
        }
        return;
      }

      // If no config deployed and we have No Devices Can Talk, return a false matrix
      if (theCfg == null && !DefaultZoneHandler.getInstance().isDefZoneAllAccess())
      {
        for (int i = 0; i < m_targetsArr.length; i++)
        {
          for (int j = 0; j < m_initsArr.length; j++)
          {
            m_map[i][j] = false;
          }
        }
        return;
      }



      // Zone names in the config that have no matching zone are skipped.
      ListIterator memIter = theCfg.getMemberList().listIterator();

      ArrayList<Zone> zoneMembers = new ArrayList<Zone>();
      while (memIter.hasNext())
      {
        String zoneName = ((Config.MemberList)memIter.next()).getValue();
        Zone zone = znServer.findZone(zoneName);

        if (zone != null)
          zoneMembers.add(zone);
      }



      // for every zone in the enabled config
      for (int i = 0; i < zoneMembers.size(); i++)
      {
        Zone zone = (Zone) zoneMembers.get(i);

        // Workspace object 3 is the name server that supplies the devices in each zone.
        WrapFCNS fcns = (WrapFCNS)(Workspace.getInstance()).getObject(3);
        ArrayList<Device> deviceList = fcns.getDevices(zone);

        //Create a new hashset of initiator devices
        HashSet<Device> zoneInitiators = new HashSet<Device>();

        // iterate thru list of devices within zone
        for (int j = 0; j < deviceList.size(); j++)
        {
          Device device = (Device)deviceList.get(j);
          if (device.getNode().getHostVsTarget() == 1)
            zoneInitiators.add(device);
        }

       	// now iterate thru again - this time mark each target in the zone as reachable by the zone's initiators
        for (int j = 0; j < deviceList.size() && !zoneInitiators.isEmpty(); j++)
        {
          Device device = (Device)deviceList.get(j);

          if (device.getNode().getHostVsTarget() == 2)
          {
            // Init a targetIdx for the current target
            int tgtIdx = -1;
            int initIdx;

            for (int k = 0; k < m_targetsArr.length; k++)
            {
              // Matching uses identity (==), so a device counts only if it is the same object held
              // in the arrays built by updateDevices.
              if (m_targetsArr[k] == device)
              {
                tgtIdx = k;
                break;
              }
            }

            // For the current target device in the matrix iterate through
            // the subset of inits that can see the target
            Iterator iter2 = zoneInitiators.iterator();
            while (iter2.hasNext())
            {
              initIdx = -1;

              Device nextInit = (Device)iter2.next();

              for (int l = 0; l < m_initsArr.length; l++)
              {
                if (m_initsArr[l] == nextInit)
                {
                  initIdx = l;
                  break;
                }
              }
              // A target or initiator not found in the arrays is ignored, and no exception is
              // raised.
              if (initIdx != -1  && tgtIdx != -1)
                m_map[tgtIdx][initIdx] = true;
            }
          }
        }
      }//end for
    }
    catch (Exception e)
    {
      // On failure the map keeps whatever entries were already set; nothing is rethrown.
      e.printStackTrace();
    }
	}

  /**
   * Returns the initiators whose map column has no true entry, meaning no target is reachable.
   */
  public Object [] getUnAccessibleInitiatorsArray()
  {
    Vector retInits = new Vector();

    for (int i = 0; i < m_initsArr.length; i++)
    {
      // For each init, assume that init cannot see any targets, then try and prove it otherwise
      boolean isAccessible = false;

      for (int j= 0; j < m_targetsArr.length; j++ )
      {
        if (m_map[j][i])
        {
          isAccessible = true;
          break;
        }
      }
      if (!isAccessible)
        retInits.add(m_initsArr[i]);
    }
    return retInits.toArray();
  }

  /**
   * Returns the targets whose map row has no true entry.
   */
  public Object [] getUnAccessibleTargetsArray()
  {
    Vector retTargets = new Vector();

    for (int i = 0; i < m_targetsArr.length; i++)
    {
      // For each tgt, assume that tgt cannot see any inits, then try and prove it otherwise
      boolean isAccessible = false;

      for (int j= 0; j < m_initsArr.length; j++ )
      {
        if (m_map[i][j])
        {
          isAccessible = true;
          break;
        }
      }
      if (!isAccessible)
        retTargets.add(m_targetsArr[i]);
    }
    return retTargets.toArray();
  }

}
