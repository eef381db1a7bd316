/*
 * Picks the speed LED image for a port from its status model, and updates the LED's tool tip each
 * time it does so. Ethernet ports show green only at speed 100 and black otherwise, with a
 * megabyte tool tip. Other ports map speed LED state 3 to green, 7 to amber and anything else to
 * black, with a gigabyte tool tip that also names the port number. Labels come from resource
 * strings read in the constructor.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.Image;

/**
 *  Port speed LED view.
 */
public class PortSpeedLedView extends PortLedView
{
    // Hold the LocalString data
    String speed = null;
    
    String port = null;
    
    /**
     *  Constructor.  Sets the model for the LED.
     *
     *  @param newPortLedImageModel       the LED image model to use
     */
    
    public PortSpeedLedView(LedImageModelIntf newPortLedImageModel) 
    {
        super(newPortLedImageModel);

        // Labels are looked up once here and reused on every getDrawImage call.
        speed      = ResManager.getString("PortSpeedLedView.toolTip.speed");
       
        port = ResManager.getString("PortSpeedLedView.toolTip.port");
    }
    
    
    /**
     *  Get the LED image to draw.  The status model must be non-null.
     *
     *  @return the image
     */    
    
    @Override
    protected Image getDrawImage()
    {
        String toolTipStr = null ;
        PortStatusModel statusModel = getPortStatusModel();
        
        // With no status model or with display disabled, null is returned and the tool tip keeps
        // its last text.
        if (statusModel != null && isDisplayEnabled())
        {
            Image drawImage = null;
            String portType = statusModel.getPortType();
            // The match is exact and case-sensitive, so any other spelling takes the LED-state
            // branch.
            if(portType.equals("Ethernet"))
            {
                // Only an exact 100 lights green, so 1000 or 10 both fall to default and show
                // black.
                switch ( statusModel.getPortSpeed() )
                {
                case  100:  
                {
                	// 100 MB/s speed
                	drawImage = getLedImageModel().getSolidGreen();
                	break;
                }
                default:   
                {
                	// off
                	drawImage = getLedImageModel().getSolidBlack();
                	break;
                }
                

                }
                
                // Math.abs drops the sign of a negative speed, so -100 shows as 100.
                toolTipStr = speed + " " + Math.abs(statusModel.getPortSpeed())
                + ResManager.getString("PortSpeedLedView.toolTip.speed.MegaByte") ; 
                
                setToolTipText(ToolTipUtil.formatToolTip(toolTipStr));
            }
            else
            {
                switch ( statusModel.getSpeedLedState() )
                {
                case  3:   
                {
                    drawImage = getLedImageModel().getSolidGreen();
                    break;
                }

                case  7:   
                {
                    drawImage = getLedImageModel().getSolidAmber();
                    break;
                }
                
                default:   
                {
                    // off
                    drawImage = getLedImageModel().getSolidBlack();
                    break;
                }
                }
                
                toolTipStr =
                	port + " " +statusModel.getPortNumber()+ ", " + speed + " " + Math.abs(statusModel.getPortSpeed())
                        + ResManager.getString("PortSpeedLedView.toolTip.speed.GigaByte");
                
               setToolTipText(ToolTipUtil.formatToolTip(toolTipStr ));
            }
            return drawImage;
        } // end if statusModel != null
        else
        {
            return null;
        }
    }
    
}    // end PortSpeedLedView
