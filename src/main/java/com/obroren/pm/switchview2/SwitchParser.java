/*
 * Pulls a status page from a switch and spreads its contents across the model objects the caller
 * registers through the setters. A dataExpired event fetches the page and parses it line by line.
 * Each '--BEGIN' header line picks a section type and a target model by its word count and
 * numbers, and the lines up to the next '--END' line go to a key=value parser for that model.
 * dataChanged events are forwarded to every registered model, and any model left null is skipped.
 * The shared SwitchAlertModel singleton records whether the fetch and the parse succeeded.
 */
package com.obroren.pm.switchview2;

import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helper class that parses data from a switch and sets the corresponding
 * data models with the parsed information.
 */
public class SwitchParser implements ParseListener
{
	private static final boolean testing = false;
	private static final boolean debug = false;
	/**
	 * When true, no section header is recognised and nothing is parsed; because it is false, every
	 * '--BEGIN ' line is examined.
	 */
	private static final boolean htmlbug = false;

	// Section labels
	private static final String	BeginLabel	= "--BEGIN ";
	/**
	 * A section header is '--BEGIN ' followed by one to four space-separated words, and its body
	 * runs until the next line starting with '--END '.
	 */
	private static final String	EndLabel	= "--END ";

	// Switch FOS values
	private static final String STATUS_END     = "STATUS_END";
	/**
	 * A switch-information line starting with this key may carry a value spread over several
	 * lines, closed by a line starting with STATUS_END.
	 */
	private static final String STATUS_REASON  = "statusReason";
	/**
	 * Compared case-insensitively with a port's state; an offline port has its type replaced by
	 * its allowed type.
	 */
	private static final String OFFLINE        = "offline";   // port state
	private static final String ONLINE         = "online";    // port state

	private FanModel fanModel;
	/**
	 * fanModels, powerModels and thermoModels are only used to forward dataChanged events; parsing
	 * writes to the single fanModel, powerIconModel and thermoModel.
	 */
	private FanModel[] fanModels;
	private PowerIconModel powerIconModel;
	private PowerModel[] powerModels;
	private ThermoModel thermoModel;
	private ThermoModel[] thermoModels;
	/**
	 * Indexed from zero by the one-based blade number in a section header; a slot may be null when
	 * that blade has no model.
	 */
	private BladeModel[] bladeModels;
	/**
	 * Indexed directly by the port number in a three-word 'PORT STATUS' header; USB connector
	 * entries sit after the FC ports at offset fcPortCount.
	 */
	private PortStatusModel[] portStatusModels;
	private SwitchModel switchModel;
	private URL basedUrl;
	private int switchPosition = 0;
	private int counter = 0;
	private boolean weblicense = false; 
        /**
         * The ePortDisabled value that selects the table mapping a locked port type to an allowed
         * type when E-Port is not allowed.
         */
        private static final String EPORT_DISABLE = "1";
        private static final String E_PORT = "E-Port";
        private static final String F_PORT = "F-Port";
        private static final String L_PORT = "L-Port";
        private static final String U_PORT = "U-Port";
        private static final String G_PORT = "G-Port";
	private static final String EX_PORT = "EX-Port";
        private static final String F_PORT_L_PORT = "F-Port/L-Port";
        private static final String F_PORT_E_PORT = "F-Port/E-Port";
        private static final String E_PORT_L_PORT  = "E-Port/L-Port";
	/**
	 * Number of jPortType lines seen in port status sections during the current parse; it is reset
	 * before each fetch and used as the offset for USB connector entries.
	 */
	private int fcPortCount;
	
	/**
	 * Constructor of SwitchParser.
	 * @param basedUrl	the base html data url.
	 */
	public SwitchParser(URL basedUrl)
	{
		// May be null, in which case every refresh returns without fetching.
		this.basedUrl = basedUrl;
	}
	
	/**
	 * This method will be called when an event triggers.
	 * @param e The ParseEvent object.
	 */
	@Override
	public void dataExpired(ParseEvent e)
	{
		// Runs the full fetch and parse on the calling thread, then requests garbage collection.
		parseHtmlData();
		System.gc();
	}
	
	/**
	 * This method will be called when an event triggers.
	 * @param e The ParseEvent object.
	 */
	@Override
	public void dataChanged(ParseEvent e)
	{
		// Forwards the event to each registered model, single or array, in a fixed order; null
		// fields are skipped.
		if (fanModel != null)
		{
			fanModel.dataChanged(e);
		}
		if (fanModels != null)
		{
			elementDataChanged(fanModels, e);
		}
		if (powerIconModel != null)
		{
			powerIconModel.dataChanged(e);
		}
		if (powerModels != null)
		{
			elementDataChanged(powerModels, e);
		}
		if (thermoModel != null)
		{
			thermoModel.dataChanged(e);
		}
		if (thermoModels != null)
		{
			elementDataChanged(thermoModels, e);
		}
		if (bladeModels != null)
		{
			elementDataChanged(bladeModels, e);
		}
		if (portStatusModels != null)
		{
			elementDataChanged(portStatusModels, e);
		}
		if (switchModel!= null)
		{
			switchModel.dataChanged(e);
		}
	}
	
	/**
	 * Checks null of array of ParseModel then calls the model's <code>dataChanged()</code>.
	 * @param models The array of ParseModel.
	 * @param e The ParseEvent object.
	 */
	private void elementDataChanged(ParseModel[] models, ParseEvent e)
	{
		// Null slots are skipped, so sparse arrays are allowed; a null array itself must be
		// filtered out by the caller.
		for (int i = 0; i < models.length; i++)
		{
			if (models[i] != null)
			{
				models[i].dataChanged(e);
			}
		}
	}
	
	/**
	 * This method gets the html data from the switch and parses it accordingly.
	 */
	private void parseHtmlData() {
		if ( basedUrl == null) {
			return;
		}
		String data = null; // need access outside of try-catch

		SwitchAlertModel sam = SwitchAlertModel.getInstance();
		// Reset before fetching so that USB offsets only count ports from this page.
		fcPortCount = 0;
		try {
			// A null result or the license-lost marker marks the switch disconnected and leaves
			// all models untouched; a thrown exception does the same.
			data = SwitchViewUtil.doGet(basedUrl, "");
			if (data == null) {
				sam.setConnected(false);
				return;
			} else if (data.equals("WebLicenseLost")) {
				sam.setConnected(false, SwitchAlertModel.NO_LICENSE);
				weblicense = false;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sam.setConnected(false);
			return;
		}

		try {
			// Rows for the sensor, fan and power supply tables are gathered across the whole page
			// and pushed to the models after each two-word section.
			Vector thermoData = new Vector();
			Vector fanData = new Vector();
			Vector powerData = new Vector();

			// main var for parsing proc
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			// tokens for nested parsing
			String token1;
			String token2;
			ArrayList<int[]> usbPortMapArray = new ArrayList<int[]>();

			// Splitting on both CR and LF drops empty lines, so every token handled below is
			// non-empty.
			while (tok.hasMoreTokens()) {
				String str = tok.nextToken();
				// Only header lines matter at this level; body lines outside a recognised section,
				// including the bodies of one-word sections, are skipped here one by one.
				if (!htmlbug && str.startsWith(BeginLabel)) {
					StringTokenizer toks = new StringTokenizer(str
							.substring(BeginLabel.length()));
					// The number of words after '--BEGIN ' picks the form: one word is ignored,
					// two name a subsystem and instance, three a two-word tag and an index, and
					// four 'PORT STATUS' with a blade and a port.
					switch (toks.countTokens()) {
					case 1:
						// suppress information
						token1 = toks.nextToken();
						break;
					case 2:
						// add [sub]system tag to list
						token1 = toks.nextToken();
						token2 = toks.nextToken();
						// For 'SWITCH INFORMATION', each body line goes to parseSwitchInfo, with
						// multi-line statusReason values joined first.
						if (token1.equals("SWITCH")) {
							if (token2.equals("INFORMATION")) {
								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									} else if (!str.startsWith(STATUS_REASON)) {
										parseSwitchInfo(switchModel, str);
									} else if ( !str.endsWith(STATUS_END)) {
										String reason = "";
										do {
											reason += str + "\n";
											str = tok.nextToken();
										} while (!str.startsWith(STATUS_END));
										parseSwitchInfo(switchModel, reason);
									} else {
										// statusReason is present with empty value
										parseSwitchInfo(switchModel, STATUS_REASON + "=\n");
									}
								}
							}
						} else if (token1.equals("THERMOSENSOR")) {
							// Sensor numbers below 1 skip the section, leaving its body lines to
							// the outer loop; a non-numeric number throws and ends the parse.
							int thermoNum = Integer.parseInt(token2);
							if (thermoModel != null && thermoNum >= 1) {
								// Row columns are Index, State, Centigrade and Fahrenheit; any key
								// not listed leaves its column as the empty string.
								Vector rowVector = new Vector(4);
								for (int i = 0; i < 4; i++)
									rowVector.add("");

								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									}
									// Each body line must contain '='; otherwise indexOf returns
									// -1, substring throws, and the rest of the page is not
									// parsed.
									String key = str.substring(0, str
											.indexOf('='));
									String val = str.substring(str
											.indexOf('=') + 1);

									if (key.equals("Index")) {
										rowVector.set(0, val);
									} else if (key.equals("State")) {
										rowVector.set(1, val);
									} else if (key.equals("Centigrade")) {
										rowVector.set(2, val);
									} else if (key.equals("Fahrenheit")) {
										rowVector.set(3, val);
									}
								}
								thermoData.add(rowVector);
							}
						} else if (token1.equals("FAN")) {
							int fanNum = Integer.parseInt(token2);
							if (fanModel != null && fanNum >= 1) {
								// Fan rows hold Index, State and Speed, so a line 'Speed=5000'
								// fills column 2.
								Vector rowVector = new Vector(3);
								for (int i = 0; i < 3; i++)
									rowVector.add("");

								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									}
									String key = str.substring(0, str
											.indexOf('='));
									String val = str.substring(str
											.indexOf('=') + 1);

									if (key.equals("Index")) {
										rowVector.set(0, val);
									} else if (key.equals("State")) {
										rowVector.set(1, val);
									} else if (key.equals("Speed")) {
										rowVector.set(2, val);
									}
								}
								fanData.add(rowVector);
							}
						} else if (token1.equals("PS")) {
							int powerNum = Integer.parseInt(token2);
							if (powerIconModel != null && powerNum >= 1) {
								// Power supply rows hold only Index and State.
								Vector rowVector = new Vector(2);
								for (int i = 0; i < 2; i++)
									rowVector.add("");

								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									}
									String key = str.substring(0, str
											.indexOf('='));
									String val = str.substring(str
											.indexOf('=') + 1);

									if (key.equals("Index")) {
										rowVector.set(0, val);
									} else if (key.equals("State")) {
										rowVector.set(1, val);
									}
								}
								powerData.add(rowVector);
							}
						} else if (token1.equals("BLADE")) {
							int bladeNum = Integer.parseInt(token2);
							// Blade numbers are one-based, so 'BLADE 3' updates bladeModels[2]; an
							// out-of-range number or an empty slot skips the section body.
							if (bladeModels != null && bladeNum >= 1 &&
									bladeNum <= bladeModels.length &&
									bladeModels[bladeNum - 1] != null) {     // may not have a model for every slot
								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									}
									parseBladeInfo(bladeModels[bladeNum-1], str);
								}
							}
						}
						// Pushed after every two-word section, so each call carries all rows
						// gathered so far and the last call holds the full table; if no two-word
						// section appears, these models are not updated.
						if (thermoModel != null) {
							thermoModel.setDetailedStates(thermoData);
						}
						if (fanModel != null) {
							fanModel.setDetailedStates(fanData);
						}
						if (powerIconModel != null) {
							powerIconModel.setDetailedStates(powerData);
						}
						break;
					case 3:
						// The first two words form the tag, e.g. 'PORT STATUS', and the third is
						// its number.
						token1 = toks.nextToken() + " " + toks.nextToken();
						token2 = toks.nextToken();
						// Body lines go to parseSwitchInfo as in SWITCH INFORMATION, but without
						// statusReason joining.
						if (token1.equals("SWITCH DATA")) {
							while (tok.hasMoreTokens()) {
								str = tok.nextToken();
								if (str.startsWith(EndLabel)) {
									break;
								}
								parseSwitchInfo(switchModel, str);
							}
						} else if (token1.equals("PORT STATUS")) {
							// The port number is a zero-based index into portStatusModels, so
							// 'PORT STATUS 5' updates entry 5; numbers outside the array skip the
							// body.
							int portNum = Integer.parseInt(token2);
							if (this.portStatusModels != null &&
									portNum >= 0 &&
									portNum < this.portStatusModels.length) {
								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									}
									parsePortStatusInfo(this.portStatusModels[portNum], str);
								}
							}
						}
						else if (token1.startsWith("USBPORT")) { // USB port connector info, stored after the FC ports
							// USB connector entries are stored after the FC ports: with 24
							// jPortType lines already seen, index 1 updates portStatusModels[25].
							// The offset counts only port sections parsed earlier, so port
							// sections must come before USB sections.
							int index = Integer.parseInt(token2);
							int[] temp = new int[2];
							temp[0] = index;
							temp[1] = 0;
							usbPortMapArray.add(temp);
							if (this.portStatusModels != null) {
								while (tok.hasMoreTokens()) {
									str = tok.nextToken();
									if (str.startsWith(EndLabel)) {
										break;
									}
									parseConnectorInfo(this.portStatusModels[index + fcPortCount], str, index);
									this.portStatusModels[index + fcPortCount].setFCPortCount(fcPortCount);
								}
							}
						}
						break;
					case 4:
						// Four words read as 'PORT STATUS <blade> <port>', so 'PORT STATUS 2 7'
						// updates port 7 of the second blade.
						token1 = toks.nextToken() + " " + toks.nextToken();
						token2 = toks.nextToken();

						if (token1.equals("PORT STATUS")) {

							String token3 = toks.nextToken();

							int bladeNum = Integer.parseInt(token2);
							int portNum = Integer.parseInt(token3);
							// With blade models registered, the blade number is one-based and the
							// port number is zero-based within that blade's own port array.
							if (this.bladeModels != null) {
								if (bladeNum >= 1 && 
										bladeNum <= this.bladeModels.length &&
										bladeModels[bladeNum-1] != null) {
									PortStatusModel[] portStatusModels = bladeModels[bladeNum-1].getPortStatusModels();
								
									if (portStatusModels != null &&
											portNum >= 0 && portNum < portStatusModels.length &&
											portStatusModels[portNum] != null) {
										while (tok.hasMoreTokens()) {
											str = tok.nextToken();
											if (str.startsWith(EndLabel)) {
												break;
											}
											parsePortStatusInfo(portStatusModels[portNum], str);
										}
									}
								}
							}
							else {
								// Without blade models, only blade 0 is accepted, and its port
								// number indexes the switch-level portStatusModels directly.
								if (bladeNum == 0) {
									if (this.portStatusModels != null) {
										if (portNum >= 0 && portNum < this.portStatusModels.length) {
											while (tok.hasMoreTokens()) {
												str = tok.nextToken();
												if (str.startsWith(EndLabel)) {
													break;
												}
												parsePortStatusInfo(this.portStatusModels[portNum], str);
											} // parse port more tokens
										} // check port index
									} // check portStatusModels
								} // bladeNum == 0
							} // else bladeModels
						} // token1 equals PORT STATUS
						break;
					} // switch (toks.countTokens())

				} // if str starts with "--BEGIN "

			} // while tok.hasMoreTokens()

			// Reached only when the whole page was parsed without an exception; a failure during
			// parsing is printed and leaves the connected state as it was.
			sam.setConnected(true, SwitchAlertModel.ILLEGAL);
			weblicense = true;

		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * This method parses html data for switch information.
	 * @param switchModel The <code>SwitchModel</code>.
	 * @param str The html data.
	 */
	private void parseSwitchInfo(SwitchModel switchModel, String str)
	{
		// With no switch model, the whole line is dropped, including checkFan, checkTemp and
		// checkPower updates that target other models.
		if (switchModel == null) {
			return;
		}
		
  	    // Splitting on '=' must give exactly two pieces: 'swName=edge1' is used, while 'swName='
  	    // or a value that contains '=' is ignored. A joined statusReason value passes through with
  	    // its newlines intact.
  	    StringTokenizer toks = new StringTokenizer(str, "=");
  	    if (toks.countTokens() == 2) {
  	    	String key = toks.nextToken();
  	    	String val = toks.nextToken();
	    		
  	    	// Identity, network and firmware keys are stored on the switch model as strings,
  	    	// without checks.
  	    	if (key.equals("swDomain")) {
  	    		switchModel.setDomainName(val);
  	    	}
  	    	else if (key.equals("swName")) {
  	    		switchModel.setSwitchName(val);
  	    	}
  	    	else if (key.equals("chassisname")) {
  	    		switchModel.setChassisName(val);
  	    	}
  	    	else if (key.equals("swRole")) {
  	    		switchModel.setRole(val);
  	    	}  	    	
  	    	else if (key.equals("swLicenseId")) {
  	    		switchModel.setLicenseId(val);
  	    	}  	    	
  	    	else if (key.equals("swState")) {
  	    		switchModel.setState(val);
  	    	}
  	    	else if (key.equals("swWwn")) {
  	    		switchModel.setWorldName(val);
  	    	}
  	    	else if (key.equals("swMinorType")) {
  	    		switchModel.setSwitchMinorType(val);
  	    	}
  	    	else if (key.equals("swSsn")) {
  	    		switchModel.setSerialNo(val);
  	    	}
  	    	else if (key.equals("SupplierSerialNumber")) {
  	    		switchModel.setSuppSN(val);
  	    	}
  	    	else if (key.equals("BayId")) {
  	    		switchModel.setBayId(val);
  	    	}
		else if (key.equals("ChassisServiceTag")) {
			switchModel.setChassisServiceTag(val);
		}
  	    	else if (key.equals("swEtherIP")) {
  	    		switchModel.setEtherIp(val);
  	    	}
  	    	else if (key.equals("swEtherMsk")) {
  	    		switchModel.setEtherNetmask(val);
  	    	}
  	    	else if (key.equals("swEtherGwIP")) {
  	    		switchModel.setEtherGatewayIp(val);
  	    	}
  	    	else if (key.equals("swFCIP")) {
  	    		switchModel.setFcIp(val);
  	    	}
  	    	else if (key.equals("swFCMsk")) {
  	    		switchModel.setFcNetmask(val);
  	    	}
  	    	else if (key.equals("swFWVersion")) {
  	    		switchModel.setFirmware(val);
  	    	}
  	    	else if (key.equals("swTotalThruput")) {
  	    		switchModel.setTotalThroughput(val);
  	    	}
  	    	else if (key.equals("licensedFeature")) {
  	    		switchModel.setLicensedFeature(val);
  	    	}
  	    	else if (key.equals("thLicense")) {
  	    		// ignored
  	    	}
  	    	else if (key.equals("checkBeacon")) {
	    		// ignored
  	    	}
  	    	else if (key.equals("checkFan")) {
  	    		// checkFan, checkTemp and checkPower carry integer states for the summary models;
  	    		// a non-numeric value is printed and the model keeps its previous state.
  	    		if (fanModel != null) {
  	    			int state = -1;
  	    			try {
  	    				state = Integer.parseInt(val);
  	    				fanModel.setState(state);	
  	    			} catch (Exception e) {
  	    				e.printStackTrace();
  	    			} // int parse	    			
  	    		}
  	    	}
  	    	else if (key.equals("checkTemp")) {
  	    		if (thermoModel != null) {
  	    			int state = -1;
  	    			try {
  	    				state = Integer.parseInt(val);
  	    				thermoModel.setState(state);
  	    			} catch (Exception e){
  	    				e.printStackTrace();
  	    			}
  	    		}
  	    	}
  	    	else if (key.equals("checkPower")) {
  	    		if (powerIconModel != null) {
  	    			int state = -1;
  	    			try {
  	    				// Only this value is trimmed before parsing. The same state is also copied
  	    				// to the switch model's power status, so that status changes only when a
  	    				// power icon model is registered.
  	    				state = Integer.parseInt(val.trim());
  	    				powerIconModel.setState(state);
  	    				switchModel.setPowerStatus(state);
  	    			} catch (NumberFormatException e) {
  	    				e.printStackTrace();
  	    			}
  	    		}
  	    	}
  	    	else if (key.equals("SwitchStatus")) {
  	    		if (switchModel != null) {
  	    			// Unlike the other numeric keys, this parse is not caught here, so a
  	    			// non-numeric value ends the whole page parse.
  	    			switchModel.setSwitchState(Integer.parseInt(val));
  	    		}
  	    	}
  	    	else if (key.equals("blActiveCpIndex")) {
  	    		try {
  	    			// A non-numeric active CP index is stored as -1.
  	    			switchModel.setActiveCPIndex(Integer.parseInt(val));
  	    		} catch (Exception e) {
	    			switchModel.setActiveCPIndex(-1);
  	    			e.printStackTrace();
  	    		}
  	    	}
  	    	else if (key.equals("SwitchStatusState")) {
  	    		// LED names map to codes: FLICKERING 0, FAST_GREEN 1, SLOW_GREEN 2, STEADY_GREEN
  	    		// 3, YELLOW_GREEN 4, FAST_YELLOW 5, SLOW_YELLOW 6, STEADY_YELLOW 7, STEADY_BLACK
  	    		// 8. Here any unknown name is treated as STEADY_BLACK.
  	    		if (val.equals("STEADY_BLACK")) {
  	    			switchModel.setStatusLedState(8);
  	    		}
  	    		else if (val.equals("STEADY_YELLOW")) {
  	    			switchModel.setStatusLedState(7);
  	    		}
  	    		else if (val.equals("SLOW_YELLOW")) {
  	    			switchModel.setStatusLedState(6);
  	    		}
  	    		else if (val.equals("FAST_YELLOW")) {
  	    			switchModel.setStatusLedState(5);
  	    		}
  	    		else if (val.equals("STEADY_GREEN")) {
  	    			switchModel.setStatusLedState(3);
  	    		}
  	    		else if (val.equals("SLOW_GREEN")) {
  	    			switchModel.setStatusLedState(2);
  	    		}
	  	    	else if (val.equals("FAST_GREEN")) {
	  	    		switchModel.setStatusLedState(1);
	  	    	}
	  	    	else if (val.equals("FLICKERING")) {
	  	    		switchModel.setStatusLedState(0);
  	    		}
  	    		else if (val.equals("YELLOW_GREEN")) {
  	    			switchModel.setStatusLedState(4);
  	    		}
  	    		else {
  	    			switchModel.setStatusLedState(8);
  	    		}
  	    	}
  	    	else if (key.equals("SwitchPowerState")) {
  	    		// Uses the same codes as the status LED, but an unknown name leaves the power LED
  	    		// unchanged.
  	    		if (val.equals("STEADY_BLACK")) {
  	    			switchModel.setPowerLedState(8);
  	    		}
  	    		else if (val.equals("STEADY_YELLOW")) {
  	    			switchModel.setPowerLedState(7);
  	    		}
  	    		else if (val.equals("SLOW_YELLOW")) {
  	    			switchModel.setPowerLedState(6);
  	    		}
  	    		else if (val.equals("FAST_YELLOW")) {
  	    			switchModel.setPowerLedState(5);
  	    		}
  	    		else if (val.equals("STEADY_GREEN")) {
  	    			switchModel.setPowerLedState(3);
  	    		}
  	    		else if (val.equals("SLOW_GREEN")) {
  	    			switchModel.setPowerLedState(2);
  	    		}
  	    		else if (val.equals("FAST_GREEN")) {
  	    			switchModel.setPowerLedState(1);
  	    		}
  	    		else if (val.equals("FLICKERING")) {
  	    			switchModel.setPowerLedState(0);
  	    		}
  	    		else if (val.equals("YELLOW_GREEN")) {
  	    			switchModel.setPowerLedState(4);
  	    		}
  	    	}
  	    	else if (key.equals("EthernetPortState")) {
  	    		// Uses the same LED codes on the ethernet port model returned by the switch model;
  	    		// unknown names are ignored.
  	    		if (val.equals("STEADY_BLACK")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(8);
  	    		}
  	    		else if (val.equals("STEADY_YELLOW")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(7);
  	    		}
  	    		else if (val.equals("SLOW_YELLOW")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(6);
  	    		}
  	    		else if (val.equals("FAST_YELLOW")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(5);
  	    		}
  	    		else if (val.equals("STEADY_GREEN")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(3);
  	    		}
  	    		else if (val.equals("SLOW_GREEN")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(2);
  	    		}
  	    		else if (val.equals("FAST_GREEN")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(1);
  	    		}
  	    		else if (val.equals("FLICKERING")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(0);
  	    		}
  	    		else if (val.equals("YELLOW_GREEN")) {
  	    			switchModel.getEthernetPortStatusModel().setLedState(4);
  	    		}
  	    	}
	    	else if (key.equals("EthernetPortSpeed")) {
	    		// A non-numeric speed is printed and stored as 0.
	    		int speed = 0;
	    		try {
	    			speed = Integer.parseInt(val);  	    			
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  				switchModel.getEthernetPortStatusModel().setPortSpeed(speed);
  	    	}
  	    } // end key, val
	}
	
	/**
	 * This method parses html data for blade information.
	 * @param bladeModel The <code>BladeModel</code>.
	 * @param str The html data.
	 */
	private void parseBladeInfo(BladeModel bladeModel, String str)
	{
		if (bladeModel == null) {
			return;
		}
		
  	    // Tokenising on '=' and newline accepts only lines with exactly one key and one value,
  	    // e.g. 'blBladeId=4'.
  	    StringTokenizer toks = new StringTokenizer(str, "=\n");
  	    if (toks.countTokens() == 2) {
  	    	String key = toks.nextToken();
  	    	String val = toks.nextToken();
  	    	
  	    	// Power and attention LEDs use the same name-to-code table as the switch LEDs; unknown
  	    	// names leave the state unchanged.
  	    	if (key.equals("blPowerState")) {
	    		if (val.equals("STEADY_BLACK")) {
	    			bladeModel.setPowerLedState(8);
	    		}
	    		else if (val.equals("STEADY_YELLOW")) {
	    			bladeModel.setPowerLedState(7);
	    		}
	    		else if (val.equals("SLOW_YELLOW")) {
	    			bladeModel.setPowerLedState(6);
	    		}
	    		else if (val.equals("FAST_YELLOW")) {
	    			bladeModel.setPowerLedState(5);
	    		}
	    		else if (val.equals("STEADY_GREEN")) {
	    			bladeModel.setPowerLedState(3);
	    		}
	    		else if (val.equals("SLOW_GREEN")) {
	    			bladeModel.setPowerLedState(2);
	    		}
	    		else if (val.equals("FAST_GREEN")) {
	    			bladeModel.setPowerLedState(1);
	    		}
	    		else if (val.equals("FLICKERING")) {
	    			bladeModel.setPowerLedState(0);
	    		}
	    		else if (val.equals("YELLOW_GREEN")) {
	    			bladeModel.setPowerLedState(4);
	    		}
  	    	}
  	    	else if (key.equals("blAttnState")) {
	    		if (val.equals("STEADY_BLACK")) {
	    			bladeModel.setAttnLedState(8);
	    		}
	    		else if (val.equals("STEADY_YELLOW")) {
	    			bladeModel.setAttnLedState(7);
	    		}
	    		else if (val.equals("SLOW_YELLOW")) {
	    			bladeModel.setAttnLedState(6);
	    		}
	    		else if (val.equals("FAST_YELLOW")) {
	    			bladeModel.setAttnLedState(5);
	    		}
	    		else if (val.equals("STEADY_GREEN")) {
	    			bladeModel.setAttnLedState(3);
	    		}
	    		else if (val.equals("SLOW_GREEN")) {
	    			bladeModel.setAttnLedState(2);
	    		}
	    		else if (val.equals("FAST_GREEN")) {
	    			bladeModel.setAttnLedState(1);
	    		}
	    		else if (val.equals("FLICKERING")) {
	    			bladeModel.setAttnLedState(0);
	    		}
	    		else if (val.equals("YELLOW_GREEN")) {
	    			bladeModel.setAttnLedState(4);
	    		}
  	    	}
  	    	else if (key.equals("blBladeState")) {
				// Diagnostic, enabled, disabled and faulty states all count as nominal, 'INSERTED,
				// NOT POWERED ON' counts as faulty, and any other text counts as absent.
				if (val.equals("DIAG RUNNING POST1") ||
					val.equals("DIAG RUNNING POST2") ||
					val.equals("ENABLED") ||
					val.equals("DISABLED") ||
					val.equals("FAULTY")) {
					bladeModel.setBladeState(BladeModel.STATE_NOMINAL);
				} else if (val.equals("INSERTED, NOT POWERED ON")) {
					bladeModel.setBladeState(BladeModel.STATE_FAULTY);
				} else {
					bladeModel.setBladeState(BladeModel.STATE_ABSENT);
				}
  	    	}
  	    	else if (key.equals("blBladeId")) {
  	    		try {
  	    			// A non-numeric id is printed and the previous id is kept.
  	    			bladeModel.setBladeId(Integer.parseInt(val));
  	    		} catch (Exception e) {
  	    			e.printStackTrace();
  	    		}
  	    	}
  	    	else if (key.equals("blActiveState")) {
  	    		// The active LED has its own codes, STEADY_BLACK 8 and STEADY_BLUE 9; other values
  	    		// are logged and ignored.
  	    		if (val.equals("STEADY_BLACK")) {
  	    			bladeModel.setActiveLedState(8);
  	    		}
  	    		else if (val.equals("STEADY_BLUE")) {
  	    			bladeModel.setActiveLedState(9);
  	    		}
  	    		else {
  	    			System.err.println("rejecting illegal value for blActiveState: " + val);
  	    		}
  	    	}
  	    }
	}
	
	/**
	 * This method parses html data for port status information.
	 * @param portStatusModel The <code>PortStatusModel</code>.
	 * @param str The html data.
	 */
	private void parsePortStatusInfo(PortStatusModel portStatusModel, String str)
	{
		if (portStatusModel == null) {
			return;
		}
		
  	    // Lines are split on '=' and newline; lines with exactly two pieces set a field, while
  	    // other lines only matter when their key is jPortName.
  	    StringTokenizer toks = new StringTokenizer(str, "=\n");
  	    if (toks.countTokens() == 2) {
  	    	String key = toks.nextToken();
  	    	String val = toks.nextToken();

  	    	// Counted before the field checks, so every jPortType line in any port status section,
  	    	// blade or switch level, adds one to the USB offset.
  	    	if (key.equals("jPortType")) {
  	    		fcPortCount++;
  	    	}
  	    	
  	    	if (key.equals("jlightState")) {
	    		// The port LED uses the shared LED code table; unknown names are ignored.
	    		if (val.equals("STEADY_BLACK")) {
	    			portStatusModel.setLedState(8);
	    		}
	    		else if (val.equals("STEADY_YELLOW")) {
	    			portStatusModel.setLedState(7);
	    		}
	    		else if (val.equals("SLOW_YELLOW")) {
	    			portStatusModel.setLedState(6);
	    		}
	    		else if (val.equals("FAST_YELLOW")) {
	    			portStatusModel.setLedState(5);
	    		}
	    		else if (val.equals("STEADY_GREEN")) {
	    			portStatusModel.setLedState(3);
	    		}
	    		else if (val.equals("SLOW_GREEN")) {
	    			portStatusModel.setLedState(2);
	    		}
	    		else if (val.equals("FAST_GREEN")) {
	    			portStatusModel.setLedState(1);
	    		}
	    		else if (val.equals("FLICKERING")) {
	    			portStatusModel.setLedState(0);
	    		}
	    		else if (val.equals("YELLOW_GREEN")) {
	    			portStatusModel.setLedState(4);
	    		}
  	    	}
  	    	else if (key.equals("jPortSpeedLedState")) {
  	    		// The speed LED only accepts STEADY_BLACK 8, STEADY_GREEN 3 and STEADY_YELLOW 7.
  	    		if (val.equals("STEADY_BLACK")) {
  	    			portStatusModel.setSpeedLedState(8);
  	    		}
  	    		else if (val.equals("STEADY_GREEN")) {
  	    			portStatusModel.setSpeedLedState(3);
  	    		}
  	    		else if (val.equals("STEADY_YELLOW")) {
  	    			portStatusModel.setSpeedLedState(7);
  	    		}
  	    	}
  	    	else if (key.equals("jPortMod")) {
  	    		portStatusModel.setGbicType(val);
  	    	}
  	    	else if (key.equals("jPortThroughput")) {
  	    		// A non-numeric throughput is printed and stored as 0.
  	    		long throughput = 0;
  	    		try {
  	    			throughput = Long.parseLong(val);	    			
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  				portStatusModel.setThroughput(throughput);
  	    	}
  	    	else if (key.equals("jPortStatus")) {
  	    		portStatusModel.setStatus(val);
  	    	}
  	    	else if (key.equals("jPortType")) {
  	    		portStatusModel.setPortType(val);
  	    	}	
  	    	else if (key.equals("jLockedPortType")) {
  	    		portStatusModel.setLockedPortType(val);
  	    	}
	    	else if (key.equals("ePortDisabled")) {
	    		portStatusModel.setEPortDisabled(val);
	    	}
  	    	else if (key.equals("jPortState")) {
  	    		portStatusModel.setPortState(val);		
  	    	}
  	    	else if (key.equals("jPortWwn")) {
  	    		portStatusModel.setWorldName(val);
  	    	}
  	    	else if (key.equals("jPortName")) {
  	    		portStatusModel.setPortName(val);
  	    	}
  	    	else if (key.equals("jPortID")) {
  	    		portStatusModel.setPortID(val);
  	    	}
  	    	else if (key.equals("jAreaID")) {
  	    		portStatusModel.setAreaID(val);
  	    	}
  	    	else if (key.equals("jDegradedPort")) {
  	    		portStatusModel.setDegradedPort(val);
  	    	}
			else if (key.equals("jFwHealth")) {
				portStatusModel.setFwHealth(val);
			}
			else if (key.equals("jLicensedPort")) {
				portStatusModel.setLicensedPort(val);
			}
  	    	else if (key.equals("jPortSpeed")) {
  	    		int speed = 0;
	    		try {
	    			speed = Integer.parseInt(val);	    			
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  				portStatusModel.setPortSpeed(speed);
  	    	}
  	    	
  	    } else {
  	    	// A line such as 'jPortName=' yields one token and clears the name; other lines with
  	    	// one token or more than two are ignored.
  	    	String key = toks.nextToken();
  	    	if (key.equals("jPortName")) {
  	    		portStatusModel.setPortName("");
  	    	}
  	    	
  	    } // end key, val
      	    // Runs after every line using whatever values the model holds at that moment. With
      	    // E-Port disabled ('1'), L-Port allows L-Port, G-Port allows F-Port and U-Port allows
      	    // F-Port/L-Port; otherwise they allow E-Port/L-Port, F-Port/E-Port and U-Port. Other
      	    // locked types leave the allowed type unchanged.
      	    if(portStatusModel.getEPortDisabled().equals(EPORT_DISABLE)) {
  	    	if(portStatusModel.getLockedPortType().equalsIgnoreCase(L_PORT))
  	    		portStatusModel.setAllowPortType(L_PORT);
	    	else if(portStatusModel.getLockedPortType().equalsIgnoreCase(G_PORT))
  	    		portStatusModel.setAllowPortType(F_PORT);
	    	else if(portStatusModel.getLockedPortType().equalsIgnoreCase(U_PORT))
  	    		portStatusModel.setAllowPortType(F_PORT_L_PORT);
  	    }else {
	    	if(portStatusModel.getLockedPortType().equalsIgnoreCase(L_PORT))	    		
		    	portStatusModel.setAllowPortType(E_PORT_L_PORT);	    	
	    	else if(portStatusModel.getLockedPortType().equalsIgnoreCase(G_PORT))	    		
		    	portStatusModel.setAllowPortType(F_PORT_E_PORT);
	    	else if(portStatusModel.getLockedPortType().equalsIgnoreCase(U_PORT))	    		
	    		portStatusModel.setAllowPortType(U_PORT);
	    }
	    // EX-Port overrides the table above, whatever ePortDisabled says.
	    if(portStatusModel.getLockedPortType().equalsIgnoreCase(EX_PORT)) {
	    	portStatusModel.setAllowPortType(EX_PORT);
	    }
	    // An offline port that is not GigE-Port shows its allowed type as its port type; for
	    // example, an offline port locked to G-Port with E-Port disabled shows F-Port.
	    if (portStatusModel.getPortState().equalsIgnoreCase(OFFLINE) && !portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
	    	portStatusModel.setPortType(portStatusModel.getAllowPortType());
	    }
  	}
	
	// parse usb stacking connector info
	private void parseConnectorInfo(PortStatusModel portStatusModel, String str, int bladeNum) {
		if (portStatusModel == null) {
			return;
		}
		if (str == null) {
			return;
		}

		// Splits at the first '=' only, so values may contain '='. The key must be at least two
		// characters long, so a line starting with '=' or with a one-character key is ignored.
		int eidx = str.indexOf('=');
		if (eidx > 1) { 
			String key = str.substring(0, eidx);
			String val = str.substring(eidx + 1);

			// Here jPortType sets the connector's type and, unlike port status lines, does not
			// change fcPortCount.
			if (key.equals("jPortType")) {
				portStatusModel.setPortType(val);
			}

			// The USB power LED accepts only STEADY_BLACK 8 and STEADY_GREEN 3; other names are
			// ignored.
			if (key.equals("usbPowerState")) {
				if (val.equals("STEADY_BLACK")) {
					portStatusModel.setUSBPowerLedState(8);
				}
				else if (val.equals("STEADY_GREEN")) {
					portStatusModel.setUSBPowerLedState(3);
				}
			}
		} // > 1
	} // parseConnectorInfo
	
	/**
	 * This method passes a FanModel array to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param fanModels The array of FanModel.
	 */
	public void setFanModels(FanModel[] fanModels)
	{
		// Models are held by reference, so registering after a parse only affects later refreshes
		// and forwarded events.
		this.fanModels = fanModels;
	}
	
	/**
	 * This method passes a <code>FanModel</code> to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param fanModel The FanModel.
	 */
	public void setFanModel(FanModel fanModel)
	{
		// The fan model gets both the checkFan summary state and the FAN section rows.
		this.fanModel = fanModel;
	}
	
	/**
	 * This method passes a PowerModel array to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param powerModels The array of PowerModel.
	 */
	public void setPowerModels(PowerModel[] powerModels)
	{
		this.powerModels = powerModels;
	}
	
	/**
	 * This method passes a <code>PowerIconModel</code> to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param powerIconModel The PowerIconModel.
	 */
	public void setPowerIconModel(PowerIconModel powerIconModel)
	{
		// Registering this model also enables copying checkPower into the switch model's power
		// status.
		this.powerIconModel = powerIconModel;
	}
	
	/**
	 * This method passes a ThermoModel array to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param thermoModels The array of ThermoModel.
	 */
	public void setThermoModels(ThermoModel[] thermoModels)
	{
		this.thermoModels = thermoModels;
	}
	
	/**
	 * This method passes a <code>ThermoModel</code> to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param thermoModel The ThermoModel.
	 */
	public void setThermoModel(ThermoModel thermoModel)
	{
		// Receives the checkTemp state and the THERMOSENSOR rows.
		this.thermoModel = thermoModel;
	}
	
	/**
	 * This method passes a PortStatusModel array to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param portStatusModels The array of PortStatusModel.
	 */
	public void setPortStatusModels(PortStatusModel[] portStatusModels)
	{
		// The array length bounds which PORT STATUS numbers are accepted, and USB connector
		// entries at index plus fcPortCount must also fall within it.
		this.portStatusModels = portStatusModels;
	}
	
	/**
	 * This method passes a BladeModel array to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param bladeModels The array of BladeModel.
	 */
	public void setBladeModels(BladeModel[] bladeModels)
	{
		// Its length bounds the accepted one-based blade numbers; when set, four-word port headers
		// are routed to each blade's own port models instead of portStatusModels.
		this.bladeModels = bladeModels;
	}
	
	/**
	 * This method passes a <code>SwitchModel</code> to the SwitchParser so the SwitchParser can
	 * set data directly to the model.
	 * @param switchModel The SwitchModel.
	 */
	public void setSwitchModel(SwitchModel switchModel)
	{
		// Also the source of the ethernet port model updated by EthernetPortState and
		// EthernetPortSpeed.
		this.switchModel = switchModel;
	}	
}
