/*
 * Holds one switch port's statistics as text, keyed by a blade number and a port number fixed at
 * construction. Each setter stores a value only when it differs from the current one, and marks
 * the model as changed. The later dataChanged(ParseEvent) call turns any changes since the
 * previous call into one model-change event, posted on the Swing event thread. A whole batch of
 * setter calls therefore produces at most one event, so callers should run all setters before
 * calling dataChanged.
 */
package com.obroren.pm.switchview2;

import javax.swing.SwingUtilities;

public class PortStatisticModel extends ModelChangeBase implements ParseModel {
	/**
	 * Every statistic is kept as the raw text the parser hands over, not as a number. Each one
	 * starts as "" so the setters always have a non-null value to compare against.
	 */
	private String errBadEof;
	private String errCrc;
	private String errDiscC3;
	private String errEncIn;
	private String errEncOut;
	private String errTooLong;
	private String errTrunc;
	private String lipIns;
	private String lipOuts;
	private String lipRxs;
	private String statC2Frx;
	private String statC3Frx;
	private String statFrx;
	private String statFtx;
	private String statLcRx;
	private String statMcRx;
	private String statMcTo;
	private String statMcTx;
	private String statWrx;
	private String statWtx;
	private String swFrjt;
	private String swFbsy;
	private String swLinkFailure;
	private String swLossOfSig;
	private String swLossOfSync;
	private String timRdyPri;
	private String timTxcrdZ;
	private String portSpeed;
	private String portTrunk;
	/**
	 * Set by any setter that stores a new value and cleared by dataChanged(ParseEvent), so it
	 * means "changed since the last event was scheduled"; transient keeps it out of Java
	 * serialization.
	 */
	private transient boolean dataChanged;
	/**
	 * The parser treats a negative blade number as "no slot" and then requests the port by number
	 * alone.
	 */
	private int bladeNumber = 0;
	private int portNumber = 0;

	/**
	 * Only the blade and port numbers come from the caller; every statistic starts empty.
	 */
	public PortStatisticModel(int bladeNumber, int portNumber) {
		errBadEof = "";
		errCrc = "";
		errDiscC3 = "";
		errEncIn = "";
		errEncOut = "";
		errTooLong = "";
		errTrunc = "";
		lipIns = "";
		lipOuts = "";
		lipRxs = "";
		statC2Frx = "";
		statC3Frx = "";
		statFrx = "";
		statFtx = "";
		statLcRx = "";
		statMcRx = "";
		statMcTo = "";
		statMcTx = "";
		statWrx = "";
		statWtx = "";
		swFrjt = "";
		swFbsy = "";
		swLinkFailure = "";
		swLossOfSig = "";
		swLossOfSync = "";
		timRdyPri = "";
		timTxcrdZ = "";
		portSpeed = "";
		portTrunk = "";
		// A fresh model reports nothing until some setter actually stores a different value.
		dataChanged = false;

		this.bladeNumber = bladeNumber;
		this.portNumber = portNumber;
	}
    /**
     * Called by the parser after a parse pass. It does nothing if no setter changed a value since
     * the previous call.
     */
    public void dataChanged(ParseEvent e) {
        if( dataChanged ) {
            // The flag is cleared before the event is posted. A setter that runs after this point
            // sets it again, so that change is reported on the next call and is not lost.
            dataChanged = false;
            // invokeLater runs fireModelChanged on the Swing event thread, so listeners can update
            // components there even when the setters ran on another thread.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        // PortStatisticModel.this names the model itself as the event source, not
                        // the anonymous Runnable.
                        fireModelChanged( new ModelChangeEvent(PortStatisticModel.this) );
                    }
                }
            );
        }
    }

	/**
	 * Together with getPortNumber, this is read by the parser to build the page request for this
	 * port.
	 */
	public int getBladeNumber() {
		return bladeNumber;
	}
	public int getPortNumber() {
		return portNumber;
	}
	/**
	 * All setters follow the same pattern: if the value is equal to the stored one, return without
	 * marking a change; otherwise store it and set dataChanged.
	 */
	public void setErrBadEof(String newErrBadEof) {
		// The null check covers a field that earlier received null. For example, storing null over
		// "" counts as a change. After that the comparison is skipped, so every later call, even
		// null again, stores the value and marks a change.
		if(errBadEof!=null && errBadEof.equals(newErrBadEof) )
			return;
		errBadEof = newErrBadEof;
		dataChanged = true;
	}
	public String getErrBadEof() {
		return errBadEof;
	}
	public void setErrCrc(String newErrCrc) {
		if(errCrc!=null && errCrc.equals(newErrCrc) )
			return;
		errCrc = newErrCrc;
		dataChanged = true;
	}
	public String getErrCrc() {
		return errCrc;
	}
	public void setErrDiscC3(String newErrDiscC3) {
		if(errDiscC3!=null && errDiscC3.equals(newErrDiscC3) )
			return;
		errDiscC3 = newErrDiscC3;
		dataChanged = true;
	}
	public String getErrDiscC3() {
		return errDiscC3;
	}
	public void setErrEncIn(String newErrEncIn) {
		if(errEncIn!=null && errEncIn.equals(newErrEncIn) )
			return;
		errEncIn = newErrEncIn;
		dataChanged = true;
	}
	public String getErrEncIn() {
		return errEncIn;
	}
	public void setErrEncOut(String newErrEncOut) {
		if(errEncOut!=null && errEncOut.equals(newErrEncOut) )
			return;
		errEncOut = newErrEncOut;
		dataChanged = true;
	}
	public String getErrEncOut() {
		return errEncOut;
	}
	public void setErrTooLong(String newErrTooLong) {
		if(errTooLong!=null && errTooLong.equals(newErrTooLong) )
			return;
		errTooLong = newErrTooLong;
		dataChanged = true;
	}
	public String getErrTooLong() {
		return errTooLong;
	}
	public void setErrTrunc(String newErrTrunc) {
		if(errTrunc!=null && errTrunc.equals(newErrTrunc) )
			return;
		errTrunc = newErrTrunc;
		dataChanged = true;
	}
	public String getErrTrunc() {
		return errTrunc;
	}
	public void setLipIns(String newLipIns) {
		if(lipIns!=null && lipIns.equals(newLipIns) )
			return;
		lipIns = newLipIns;
		dataChanged = true;
	}
	public String getLipIns() {
		return lipIns;
	}
	public void setLipOuts(String newLipOuts) {
		if(lipOuts!=null && lipOuts.equals(newLipOuts) )
			return;
		lipOuts = newLipOuts;
		dataChanged = true;
	}
	public String getLipOuts() {
		return lipOuts;
	}
	public void setLipRxs(String newLipRxs) {
		if(lipRxs!=null && lipRxs.equals(newLipRxs) )
			return;
		lipRxs = newLipRxs;
		dataChanged = true;
	}
	public String getLipRxs() {
		return lipRxs;
	}
	/**
	 * Equality is String.equals, so "0" and "00" count as different values and trigger an event.
	 */
	public void setStatC2Frx(String newStatC2Frx) {
		if(statC2Frx!=null && statC2Frx.equals(newStatC2Frx) )
			return;
		statC2Frx = newStatC2Frx;
		dataChanged = true;
	}
	public String getStatC2Frx() {
		return statC2Frx;
	}
	public void setStatC3Frx(String newStatC3Frx) {
		if(statC3Frx!=null && statC3Frx.equals(newStatC3Frx) )
			return;
		statC3Frx = newStatC3Frx;
		dataChanged = true;
	}
	public String getStatC3Frx() {
		return statC3Frx;
	}
	public void setStatFrx(String newStatFrx) {
		if(statFrx!=null && statFrx.equals(newStatFrx) )
			return;
		statFrx = newStatFrx;
		dataChanged = true;
	}
	public String getStatFrx() {
		return statFrx;
	}
	public void setStatFtx(String newStatFtx) {
		if(statFtx!=null && statFtx.equals(newStatFtx) )
			return;
		statFtx = newStatFtx;
		dataChanged = true;
	}
	public String getStatFtx() {
		return statFtx;
	}
	public void setStatLcRx(String newStatLcRx) {
		if(statLcRx!=null && statLcRx.equals(newStatLcRx) )
			return;
		statLcRx = newStatLcRx;
		dataChanged = true;
	}
	public String getStatLcRx() {
		return statLcRx;
	}
	public void setStatMcRx(String newStatMcRx) {
		if(statMcRx!=null && statMcRx.equals(newStatMcRx) )
			return;
		statMcRx = newStatMcRx;
		dataChanged = true;
	}
	public String getStatMcRx() {
		return statMcRx;
	}
	public void setStatMcTo(String newStatMcTo) {
		if(statMcTo!=null && statMcTo.equals(newStatMcTo) )
			return;
		statMcTo = newStatMcTo;
		dataChanged = true;
	}
	public String getStatMcTo() {
		return statMcTo;
	}
	public void setStatMcTx(String newStatMcTx) {
		if(statMcTx!=null && statMcTx.equals(newStatMcTx) )
			return;
		statMcTx = newStatMcTx;
		dataChanged = true;
	}
	public String getStatMcTx() {
		return statMcTx;
	}
	public void setStatWrx(String newStatWrx) {
		if(statWrx!=null && statWrx.equals(newStatWrx) )
			return;
		statWrx = newStatWrx;
		dataChanged = true;
	}
	public String getStatWrx() {
		return statWrx;
	}
	public void setStatWtx(String newStatWtx) {
		if(statWtx!=null && statWtx.equals(newStatWtx) )
			return;
		statWtx = newStatWtx;
		dataChanged = true;
	}
	public String getStatWtx() {
		return statWtx;
	}
	/**
	 * This setter comes before setSwFrjt here, but the order has no effect; the parser calls
	 * setters in the order of the keys it finds.
	 */
	public void setSwFbsy(String newSwFbsy) {
		if(swFbsy!=null && swFbsy.equals(newSwFbsy) )
			return;
		swFbsy = newSwFbsy;
		dataChanged = true;
	}
	public String getSwFbsy() {
		return swFbsy;
	}
	public void setSwFrjt(String newSwFrjt) {
		if(swFrjt!=null && swFrjt.equals(newSwFrjt) )
			return;
		swFrjt = newSwFrjt;
		dataChanged = true;
	}
	public String getSwFrjt() {
		return swFrjt;
	}
	public void setSwLinkFailure(String newSwLinkFailure) {
		if(swLinkFailure!=null && swLinkFailure.equals(newSwLinkFailure) )
			return;
		swLinkFailure = newSwLinkFailure;
		dataChanged = true;
	}
	public String getSwLinkFailure() {
		return swLinkFailure;
	}
	public void setSwLossOfSig(String newSwLossOfSig) {
		if(swLossOfSig!=null && swLossOfSig.equals(newSwLossOfSig) )
			return;
		swLossOfSig = newSwLossOfSig;
		dataChanged = true;
	}
	public String getSwLossOfSig() {
		return swLossOfSig;
	}
	public void setSwLossOfSync(String newSwLossOfSync) {
		if(swLossOfSync!=null && swLossOfSync.equals(newSwLossOfSync) )
			return;
		swLossOfSync = newSwLossOfSync;
		dataChanged = true;
	}
	public String getSwLossOfSync() {
		return swLossOfSync;
	}
	/**
	 * Like the counters, this timing value is stored verbatim; the units and format are whatever
	 * the page sends.
	 */
	public void setTimRdyPri(String newTimRdyPri) {
		if(timRdyPri!=null && timRdyPri.equals(newTimRdyPri) )
			return;
		timRdyPri = newTimRdyPri;
		dataChanged = true;
	}
	public String getTimRdyPri() {
		return timRdyPri;
	}
	public void setTimTxcrdZ(String newTimTxcrdZ) {
		if(timTxcrdZ!=null && timTxcrdZ.equals(newTimTxcrdZ) )
			return;
		timTxcrdZ = newTimTxcrdZ;
		dataChanged = true;
	}
	public String getTimTxcrdZ() {
		return timTxcrdZ;
	}
	/**
	 * The speed and trunk values arrive through the same key=value lines as the counters, so they
	 * are change-tracked the same way.
	 */
	public void setPortSpeed(String newPortSpeed) {
		if(portSpeed!=null && portSpeed.equals(newPortSpeed) )
			return;
		portSpeed = newPortSpeed;
		dataChanged = true;
	}
	public String getPortSpeed() {
		return portSpeed;
	}
	/**
	 * As with every setter, this only marks the change; nothing is published until
	 * dataChanged(ParseEvent) is called.
	 */
	public void setPortTrunk(String newPortTrunk) {
		if(portTrunk!=null && portTrunk.equals(newPortTrunk) )
			return;
		portTrunk = newPortTrunk;
		dataChanged = true;
	}
	public String getPortTrunk() {
		return portTrunk;
	}
}
