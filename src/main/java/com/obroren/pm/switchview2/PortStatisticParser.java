/*
 * Fetches one port's detail page from the switch and copies its statistics into the current
 * PortStatisticModel. On dataExpired it requests the page and scans for a section between "--BEGIN
 * PORTSTATS" and "--END " lines, then feeds each line of that section to a key=value dispatcher
 * that calls the matching model setter. On dataChanged it forwards to the model, which then
 * publishes one change event for everything the setters altered. Fetch failures and a lost web
 * license are reported to SwitchAlertModel, and the model keeps its previous values.
 */
package com.obroren.pm.switchview2;

import java.net.URL;
import java.util.StringTokenizer;

public class PortStatisticParser implements ParseListener {

	/**
	 * The trailing space is part of the prefix. A bare "--BEGIN" line does not match, and the rest
	 * of the line is split into words.
	 */
	private static final String BEGINLABEL="--BEGIN ";
	private static final String ENDLABEL="--END ";

	private boolean debug = false;
	private URL basedUrl ;
	/**
	 * Null until setPortStatisticModel is called; while it is null, both listener methods do
	 * nothing.
	 */
	private PortStatisticModel portStatisticModel = null;

	public PortStatisticParser(URL basedUrl) {
		this.basedUrl = basedUrl;
	}

	/**
	 * Takes the model once and parses into that instance, so replacing the model mid-parse leaves
	 * the old one being filled.
	 */
	public void dataExpired(ParseEvent e) {
		PortStatisticModel model = getPortStatisticModel();
		if(model!=null)
			parseHtmlData(model);
	}

    /**
     * dataExpired only fills the model; this call is what makes the model fire its event.
     */
    public void dataChanged(ParseEvent e) {
        PortStatisticModel model = getPortStatisticModel();
        if( model!=null )
            model.dataChanged(e);
    }

	private void parseHtmlData(PortStatisticModel model) {
		if(basedUrl==null)
			return;

		String data = null;
		try {
			int bladeId = model.getBladeNumber();
			// Blade 2, port 5 gives "PortDetail.html?slot=2,port=5". Blade -1, port 5 gives
			// "PortDetail.html?port=5".
			String html = (bladeId>=0)
				?"PortDetail.html?slot=" + bladeId + ",port=" + model.getPortNumber()
				:"PortDetail.html?port=" + model.getPortNumber();

			data = SwitchViewUtil.doGet(basedUrl, html);

			// Null data means the fetch failed. The switch is marked disconnected and parsing is
			// skipped.
			if(data==null) {
				SwitchAlertModel.getInstance().setConnected(false);
				if(debug) {
					System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
					System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortDetail.html");
				}
				return;
			} else if (data.equals("WebLicenseLost")) {
				SwitchAlertModel.getInstance().setConnected(false, SwitchAlertModel.NO_LICENSE);
				return;
			}

		} catch(Exception e) {
			// Any exception during the request is handled like a null response, so the parse never
			// runs on partial data.
			e.printStackTrace();
			SwitchAlertModel.getInstance().setConnected(false);
			if(debug) {
				System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
				System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortDetail.html");
			}
			return;
		}

		try {
			// The delimiters split on CR or LF, and runs of them collapse, so CRLF line ends and
			// blank lines produce no empty tokens.
			StringTokenizer tok = new StringTokenizer(data, "\r\n");
			while(tok.hasMoreTokens()) {
				String str = tok.nextToken();
				if(debug)
					System.out.println(str);

				if(str.startsWith(BEGINLABEL)) {
					// "--BEGIN PORTSTATS 3" yields 2 words and is accepted. Only the first word is
					// checked, so a third word is allowed but ignored.
					StringTokenizer toks = new StringTokenizer(str.substring(BEGINLABEL.length()));
					switch( toks.countTokens() ) {
					case 2 :
					case 3 : {
						String token1 = toks.nextToken();
						if(token1.equals("PORTSTATS")) {
							// This loop takes lines from the same tokenizer, so section lines are
							// consumed here and are not scanned again by the outer loop. If no
							// "--END " line follows, it reads to the end of the data.
							while( tok.hasMoreTokens() ) {
								str = tok.nextToken();
								if(debug)
									System.out.println(str);

								if(str.startsWith(ENDLABEL)) {
									break;
								} else {
									parsePortStatisticInfo(model, str);
								}
							}
						}
					} break;
					// A BEGIN line with 1 word or more than 3 words is skipped; its section lines
					// are then scanned by the outer loop and ignored unless another BEGIN line
					// appears.
					default : {
						if(debug)
							System.out.println("Unrecognized format:" + str);
					} break;
					}
				}
			}
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	private void parsePortStatisticInfo(PortStatisticModel model, String str) {
		// Each line is a key=value pair
		StringTokenizer toks = new StringTokenizer(str, "=\n");
		if(toks.countTokens()==2) {
			String key = toks.nextToken();
			String val = toks.nextToken();

			// Keys must match exactly, case included, and unknown keys are ignored.
			if(key.equals("PortStat_Wtx")) {
				model.setStatWtx(val);
			} else if(key.equals("PortStat_Wrx")) {
				model.setStatWrx(val);
			} else if(key.equals("PortStat_Ftx")) {
				model.setStatFtx(val);
			} else if(key.equals("PortStat_Frx")) {
				model.setStatFrx(val);
			} else if(key.equals("PortStat_C2_Frx")) {
				model.setStatC2Frx(val);
			} else if(key.equals("PortStat_C3_Frx")) {
				model.setStatC3Frx(val);
			} else if(key.equals("PortStat_Lc_Rx")) {
				model.setStatLcRx(val);
			} else if(key.equals("PortStat_Mc_Rx")) {
				model.setStatMcRx(val);
			} else if(key.equals("PortStat_Mc_To")) {
				model.setStatMcTo(val);
			} else if(key.equals("PortStat_Mc_Tx")) {
				model.setStatMcTx(val);
			} else if(key.equals("PortTim_Rdy_Pri")) {
				model.setTimRdyPri(val);
			} else if(key.equals("PortTim_Txcrd_Z")) {
				model.setTimTxcrdZ(val);
			} else if(key.equals("PortEr_Enc_In")) {
				model.setErrEncIn(val);
			} else if(key.equals("PortEr_Crc")) {
				model.setErrCrc(val);
			} else if(key.equals("PortEr_Trunc")) {
				model.setErrTrunc(val);
			} else if(key.equals("PortEr_Toolong")) {
				model.setErrTooLong(val);
			} else if(key.equals("PortEr_Bad_Eof")) {
				model.setErrBadEof(val);
			} else if(key.equals("PortEr_Disc_C3")) {
				model.setErrDiscC3(val);
			} else if(key.equals("PortEr_Enc_Out")) {
				model.setErrEncOut(val);
			} else if(key.equals("PortLip_Outs")) {
				model.setLipOuts(val);
			} else if(key.equals("PortLip_Ins")) {
				model.setLipIns(val);
			} else if(key.equals("PortLip_Rxs")) {
				model.setLipRxs(val);
			} else if(key.equals("PortFrjt")) {
				model.setSwFrjt(val);
			} else if(key.equals("PortFbsy")) {
				model.setSwFbsy(val);
			} else if(key.equals("PortLink_Failure")) {
				model.setSwLinkFailure(val);
			} else if(key.equals("PortLoss_of_sync")) {
				model.setSwLossOfSync(val);
			} else if(key.equals("PortLoss_of_Sig")) {
				model.setSwLossOfSig(val);
			} else if(key.equals("PortSpeed")) {
				model.setPortSpeed(val);
			} else if(key.equals("PortTrunked")) {
				model.setPortTrunk(val);
			}
		}
	}

	/**
	 * The getter and setter are synchronized, so a model swapped in from one thread is seen by the
	 * listener methods running on another.
	 */
	public synchronized void setPortStatisticModel(PortStatisticModel newPortStatisticModel) {
		portStatisticModel = newPortStatisticModel;
	}
	public synchronized PortStatisticModel getPortStatisticModel() {
		return portStatisticModel;
	}
}
