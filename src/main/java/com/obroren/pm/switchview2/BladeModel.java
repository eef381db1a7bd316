/*
 * Holds the state of one blade slot: the blade id, blade state, power, attention and active LED
 * states, connection state, and port status models. Setters ignore unchanged or unknown values and
 * otherwise set a dirty flag. dataChanged passes each parse event to the port models and, only
 * when the flag is set, clears it and fires one ModelChangeEvent later on the Swing event thread.
 * setBladeId rebuilds the port models according to the kind of blade the id denotes. The model
 * registers with the shared SwitchAlertModel at construction and follows its connected state.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.BladeId;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import javax.swing.SwingUtilities;

public class BladeModel extends ModelChangeBase implements ParseModel,SwitchAlertListener{

    /**
     * Starts true, so the first dataChanged notifies listeners even if no setter has run yet.
     */
    private transient boolean dataChanged = true;
    private boolean connected;

    //each BladeModel has its own bladeNum
    private int portCount = 0;
    private int bladeNum=0;
    private int bladeId=0;
    
    private int bladeState = 0;
    // LED states: 0-7 green/amber patterns, 8 black, 9 blue
    private int attnLedState = 8;
    private int powerLedState = 3;
    private int activeLedState = 8;
    /**
     * Starts as an empty array rather than null, so getPortCount returns 0 until setBladeId
     * creates models.
     */
    private PortStatusModel[] portStatusModels = new PortStatusModel[0];



    //blade state
    public final static int STATE_ABSENT  = 0;
    public final static int STATE_FAULTY  = 1;
    public final static int STATE_NOMINAL = 2;

    public BladeModel(int bladeNum){
        this.bladeNum=bladeNum;
        // we must set the correct connected state at start up
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        alertModel.addSwitchAlertListener(this);
        this.connected = alertModel.isConnected();
    }


    private void elementDataChanged(ParseModel[] models, ParseEvent e){
        for(int i=0;i<models.length;i++){
            if(models[i]!=null) models[i].dataChanged(e);
        }
    }
    
    public void dataChanged(ParseEvent e){
        Debug.print(">>>>dataChanged for blade "+getBladeNum());
        Debug.print(">>>>dataChanged is "+this.dataChanged);

        // Every parse event reaches the port models, even when this blade itself has nothing new
        // to report.
        if(this.portStatusModels!=null)elementDataChanged(this.portStatusModels, e);        
        if(dataChanged){
            // The flag is cleared before the event is queued, so later events fire nothing until a
            // setter marks the model dirty again. The event is fired on the Swing event thread,
            // which lets listening views repaint directly.
            this.dataChanged=false;
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    fireModelChanged(new ModelChangeEvent(BladeModel.this));
                }
            });
        }
    }

    public int getBladeNum(){
        return this.bladeNum;
    }
    
    public int getBladeId(){
        return this.bladeId;
    }

    private void createPortStatusModels(int number){
            Debug.print("creating port status model for blade "+bladeNum+"="+number);
            this.portStatusModels = new PortStatusModel[number];
        //create empty port status models for a blade
        for(int i=0;i<number;i++){
            this.portStatusModels[i] = new PortStatusModel(bladeNum,i);
        }
    }


    public synchronized void setBladeId(int newBladeId){
        // The same id keeps the existing port models untouched.
        if (this.bladeId==newBladeId) return;
        this.bladeId = newBladeId;
        // An empty id gives 0 ports, a CP id gives 1, and an edge id takes its count from the
        // hardware capability wrapper. If that lookup throws, or the id matches none of these, the
        // previous port models are kept.
        if(BladeId.isEmpty(this.bladeId)){
            //no port
            createPortStatusModels(0);
        }else if(BladeId.isCP(this.bladeId)){
            //one port
            createPortStatusModels(1);
        }else if(BladeId.isEdge(this.bladeId)){
            //get how many ports using getHardwareCap and GetHardwareCapWrapper
            try{
                HardwareCapWrapper w = GetHardwareCapability.getHardwareCapWrapper();
                createPortStatusModels(w.getPortsPerBlade(this.bladeId));
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            System.out.println("what is this bladeId? "+this.bladeId);
        }

        // This is set even when the id was not recognised or the lookup failed, so listeners still
        // hear about the new id.
        dataChanged=true;
    }

    public int getPortCount(){
        return this.portStatusModels.length;
    }
    
    public PortStatusModel[] getPortStatusModels(){
        return this.portStatusModels;
    }

    public PortStatusModel getPortStatusModels(int i){
        // An index outside 0 to getPortCount()-1 throws ArrayIndexOutOfBoundsException.
        return this.portStatusModels[i];
    }

    public void setConnected(boolean newConnected){
        if (this.connected==newConnected) return;
        this.connected = newConnected;
        dataChanged=true;
    }

    public boolean isConnected(){
        return this.connected;
    }

    public void modelChanged(SwitchAlertEvent e){
        final SwitchAlertModel model = (SwitchAlertModel)e.getSource();
        // A disconnect whose reason is NO_LICENSE is ignored, so the blade keeps its last
        // connected state; any other change, including reconnection, is applied.
        if(!model.isConnected() && model.getDisconnectedReason() == SwitchAlertModel.NO_LICENSE) return;
        setConnected(model.isConnected());
    }

    public void setPowerLedState(int newPowerLedState){
        //LED for power
        if (this.powerLedState==newPowerLedState) return;
        // accept only the known LED states (0-8)
        if(     newPowerLedState==8
                || newPowerLedState==7
                || newPowerLedState==6
                || newPowerLedState==5
                || newPowerLedState==3
                || newPowerLedState==2
                || newPowerLedState==1
                || newPowerLedState==0
                || newPowerLedState==4
        ){
            this.powerLedState = newPowerLedState;
            dataChanged=true;
        }
    }

    public int getPowerLedState(){
        return this.powerLedState;
    }

    public void setAttnLedState(int newAttnLedState){
        //LED for attention
        if (this.attnLedState==newAttnLedState) return;
        // accept only the known LED states (0-8)
        if(     newAttnLedState==8
                || newAttnLedState==7
                || newAttnLedState==6
                || newAttnLedState==5
                || newAttnLedState==3
                || newAttnLedState==2
                || newAttnLedState==1
                || newAttnLedState==0
                || newAttnLedState==4
        ){
            this.attnLedState = newAttnLedState;
            dataChanged=true;
        }

    }

    public int getAttnLedState(){
        return this.attnLedState;
    }
    
    public void setActiveLedState(int newActiveLedState){
       if (this.activeLedState==newActiveLedState) return;
       // black or blue only
       if(     newActiveLedState==8
               || newActiveLedState==9
             ){
           this.activeLedState = newActiveLedState;
           dataChanged=true;
       }

    }
    
    public int getActiveLedState(){
        return this.activeLedState;
    }

    public void setBladeState(int newBladeState){
        if (this.bladeState==newBladeState) return;
        // An unknown value falls to the default case and leaves both the state and the flag
        // unchanged.
        switch (newBladeState){
        case(BladeModel.STATE_ABSENT):
        case(BladeModel.STATE_FAULTY):
        case(BladeModel.STATE_NOMINAL): this.bladeState = newBladeState;
        dataChanged=true;
        break;
        default: ;
        }
    }
    
    public int getBladeState(){
        return this.bladeState;
    }
}
