package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *  view for a port on the module
 */

public class PortModuleView extends JPanel implements ModelChangeListener
{
    BorderLayout borderLayout1 = new BorderLayout();
    private PortStatusModel statusModel;        // view is associated with status  
    private PortModuleImageModel moduleImageModel; // view is associated with image 
    private boolean imageLoaded = true;         // default to image loaded  
    private boolean connected = true;           // default to connected.
    private boolean wasConnected = true;        // default to connected. 
    private boolean displayEnabled = true;      // default to display enabled
    private Rectangle bounds;
	private Color DEGRADED_COLOR = new Color(0, 0, 192);
	private transient Vector mouseListeners;
    private String port;


    /**
     * Keeps the bounds so setDisplayEnabled can restore them after hiding the view.
     */
    @Override
    public void setBounds(Rectangle newBounds)
    {
        super.setBounds(newBounds);
        bounds = newBounds;
    }
  /**
   *  Sets whether this port should be displayed or not.  If not enabled
   *  ports are not drawn and invisible.  This is done by setting the
   *  bounds to (0, 0, 0, 0).
   *
   *  @param enabled true if this port should be enabled (default)
   */

    public void setDisplayEnabled(boolean enabled)
    {
        // if the enabled state changed

        if (displayEnabled != enabled)
        {
            // set the flag
            displayEnabled = enabled;
            // if the view is enabled

            if (enabled)
            {
                // set the bounds to original values
                super.setBounds (bounds);
            }
            else
            {
                // Zero size hides the view while it stays in the layout; the saved bounds are
                // restored on re-enable.
                bounds = getBounds();
                super.setBounds (0, 0, 0, 0);
            }

            // redraw

            revalidate();
        }

    }  // end setDisplayEnabled

  /**
   *  Checks whether this port is displayed
   *
   *  @return true if this port is enabled
   */

    public boolean isDisplayEnabled()
    {
        // return flag

        return displayEnabled;

    }  // end isDisplayEnabled

    /**
     *  Constructor.  Sets the image model for the port.
     *
     *  @param newPortModuleImageModel       the image model to use
     */
    
    public PortModuleView(PortModuleImageModel newPortModuleImageModel) 
    {
        // Any failure here is only printed, so the view can end up without a tooltip label or an
        // image model.
        try
        { 
         port = ResManager.getString("PortModuleView.toolTip.port");
        
         setModuleImageModel(newPortModuleImageModel);
         jbInit();
        }
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    /**
     *  Component initialization.
     *
     *  @exception Exception
     */
    
    private void jbInit() throws Exception 
    {  
        setLayout(borderLayout1);
    }
    /**
     *  Get the component to draw.  The status model must be non-null.
     *
     *  @return the image
     */    
    private Image getDrawImage()
    {
        // Returns null when there is no status model or the view is hidden; paintComponent then
        // draws nothing.
        if (statusModel != null && isDisplayEnabled())
        {
            String portType = statusModel.getPortType();
            String gbicType = statusModel.getGbicType();
      
            return moduleImageModel.getPortImage(portType,gbicType);
        }
        else
        {
            return null;
        }
    }


    /**
     *  Receives model change events, updates the tool tip and repaints.
     *
     *  @param e      the model change event
     */


	@Override
	public void modelChanged ( ModelChangeEvent e )
    {
		String portTip = null;
        String toolTipStr = null;
		String portText = null;  

		// statusModel is dereferenced with no null check, so events must only arrive after
		// setPortStatusModel has attached a model.
		String degraded = statusModel.getDegradedPort();	  
		String licensed = statusModel.getLicensedPort();
		String health =   statusModel.getFwHealth();
		
		
        
	    // 	If the port is degraded, it does not matter what health it has.
	    // 	If the port is not licensed, it won't matter whether it is degraded. 
	    //  So, the order in what you see in the tooltip shows this in detail.
      	if(!statusModel.getPortType().equalsIgnoreCase("USB-Port"))
      		{
	    	 // Known health strings are replaced by their localized text, so the later
	    	 // "Unmonitored" check only matches when that text is unchanged.
	    	 if ("Healthy".equals(health))
	    	 {
		     	health = ResManager.getString("PortStatusModel.fwHealth.healthy") ;   		
	     	 }
	    	 else if("Marginal".equals(health))
	    	 {
		    	health = ResManager.getString("PortStatusModel.fwHealth.marginal"); 
	    	 }
	    	 else if("Faulty".equals(health))
	    	 {
		    	health = ResManager.getString("PortStatusModel.fwHealth.faulty") ;
	    	 }
	    	 else if("Unmonitored".equals(health))
	    	 {
		    	health = ResManager.getString("PortStatusModel.fwHealth.unmonitored");
	    	 }
		  	 else if("Offline".equals(health))
          	 {
            	health = ResManager.getString("PortStatusModel.fwHealth.offline");	  
          	 }
	
	   		// Degraded takes priority over licensing and health; length > 1 rejects empty or
	   		// one-character values.
	   		if(degraded != null && degraded.length() > 1 && "Yes".equalsIgnoreCase(degraded))
            {
               portTip = ResManager.getString("PortModuleView.portTip.bufferLimited"); 
       	    }
            else if(licensed != null && licensed.length() > 1 && !"Yes".equalsIgnoreCase(licensed))
            {
			   portTip = ResManager.getString("PortModuleView.portTip.noLicense");
            }
            else if(health != null && health.length() > 1 && !health.equals("Unmonitored"))
            { 
                portTip = health;        
            }
      
      
            toolTipStr = port + " " + statusModel.getPortNumber() + "," ; 
            
         	// The port name is added only when it is not blank after trimming.
         	if(statusModel.getPortName().trim() != null && !statusModel.getPortName().trim().equals(""))
         	{
         		toolTipStr = toolTipStr + statusModel.getPortName() + "," ;
         	}
          
      
	   		if (portTip != null)
	   		{
	            portText = statusModel.getPortType() + ", " + portTip;
	        }
	   		else
	    	{
	     		portText = statusModel.getPortType();
	   		}
   
       		setToolTipText(ToolTipUtil.formatToolTip(toolTipStr , portText ));
      		}
      	else
      	{
      		// USB ports skip all health and license text and get a fixed tooltip.
      		setToolTipText("USB Port 0");
      	}	           
		if (imageLoaded)
        {
            Debug.print("PortModuleView modelchanged(parse) repaint for blade " +
                        statusModel.getBladeNumber() + " port " +
                        statusModel.getPortNumber());
            repaint();
        }
        else
        {
            Debug.print("PortModuleView modelchanged(parse) image not loaded for blade "  +
                        statusModel.getBladeNumber() + " port " + 
                        statusModel.getPortNumber());
        }

    }  // end modelChanged


    /**
     *  Paints the disconnected background in the graphic context.
     *
     */

    private void paintDisconnectedBackground(Graphics g) 
    {
        // The alert model's background colour marks a disconnected port instead of its image.
        SwitchAlertModel alertModel =
            SwitchAlertModel.getInstance();
        Rectangle r = getBounds();          // get boundary
        g.setColor(alertModel.getBackgroundColor());// get backgroundcolor 
        g.fillRect(0, 0, r.width, r.height);  // draw background
    }


    /**
     *  Reset background color to black.
     *
     */

    private void resetBackgroundColor(Graphics g) 
    {
        Rectangle r = getBounds();          // get boundary
        g.setColor(Color.black);        // get backgroundcolor 
        g.fillRect(0, 0, r.width, r.height);  // draw background
    }



    /**
     *  Paints the image in the graphic context.
     *
     */

	@Override
	public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // A disconnected view paints only the background and skips the port image entirely.
        if (!connected)
        {
            paintDisconnectedBackground(g);
            return;
        }
        // The first paint after reconnecting clears to black once, erasing the disconnected
        // background.
        if (!wasConnected)
        {
            wasConnected = true;
            resetBackgroundColor(g);
        }

        // make certain that the image is loaded

        if (statusModel == null)
        {
            return;
        }
        if (!imageLoaded)
        {
            Debug.print("PortModuleView PaintComponent skipped no image for blade " +
                        statusModel.getBladeNumber() + " port " +
                        statusModel.getPortNumber());
            return;
        }  

		else    // repaint correct image
        {
            Debug.print("PortModuleView PaintComponent blade " + statusModel.getBladeNumber() + " port " +
                        statusModel.getPortNumber());

            // get the image to draw

            Image drawImage = getDrawImage();

            if(drawImage != null)
            {
                // get any insets

                Insets insets    = getInsets();
		   
		   		String degraded = statusModel.getDegradedPort();
            
           		// Degraded Port
           
 
          		if ("Yes".equalsIgnoreCase(degraded))
	      		{
             		// Drawing precedence: degraded first, then unlicensed, then health; only the
             		// normal case applies the health mask or offline fade.
             		g.drawImage(getDegradedImage(drawImage, getBounds()), insets.left, insets.top, this );   
           		}
           		else
           		{
              		// Licensed Port
              
              		String licensed = statusModel.getLicensedPort();
				
              		// Anything other than "Yes", including null, is treated as unlicensed.
              		if(!"Yes".equalsIgnoreCase(licensed))
              		{
                 		g.drawImage(getNolicensedImage(drawImage, getBounds()), insets.left, insets.top, this );   
              		} 
              		else
              		{			

                 		// Normal
                 		Image img = drawImage;
				  
				   		String health = statusModel.getFwHealth();
                 
						// Unlike the tooltip check, a one-character health value still counts
						// here.
						if (health != null && health.length() >= 1 && !health.equals("Unmonitored"))
                 		{
                    		// check for offline then check for others    
					    	if (health.equals("Offline"))
			              	{														
					        	img  = getOfflineImage(drawImage, getBounds());   
					      	} 
					    	else
					      	{						     				    
						    	// A health value missing from the colour map gives null, and
						    	// getHealthImage then draws the image without a mask.
						    	Color[] maskColor = (Color[]) PortStatusModel.FWHEALTH_COLORS.get(health);
						    	Rectangle[] maskRects = moduleImageModel.getModuleMaskBounds();
	
						    	img  = getHealthImage(drawImage, getBounds(), maskColor, maskRects, insets);
					     	}                                       
                 		}
		                  
		                  // draw the port image
                 		g.drawImage(img, insets.left, insets.top, this );   
              		}
        		}
      		}
        }

    }    // end paintComponent   


    /*
     *  Creates a mask for port health
     *  @param Image  Image sent in for this port
     *  @param Rectangle Requested bounds, used here to set the image bounds
     *  @param Color []  Color array for mask colors
     *  @param Rectangle[] mask of rectangles to paint around on the color module image
     *  @param Insets Insets returned from model, area to consider for inset (not painting)
     *
     * @return Image returned port image with health mask
     *
    */
    
    private BufferedImage getHealthImage(Image img, Rectangle rect, Color [] maskColor, Rectangle [] maskRects, Insets insets)
	{
        // draw the port image

        BufferedImage healthImg = new BufferedImage(  rect.width, rect.height,
                                                       BufferedImage.TYPE_INT_ARGB_PRE);
	    // The image is drawn at the top-left of the buffer, while the mask rectangles are shifted
	    // by the insets.
	    Graphics2D g2 = healthImg.createGraphics();
	  
	    g2.drawImage(img, 0, 0, this );

	    // rectangles to paint come from the image model and may be absent
		if (maskColor != null && maskRects != null)
		{
		  // maskColor needs at least two entries whenever there are more than two rectangles.
		  for (int i = 0; i < maskRects.length; i++)
		  {
		  
			 // the first two mask rectangles use the first mask color,
		     // the remaining ones use the second
	
		     if(i == 0 || i ==1)
			 {
			     g2.setColor(maskColor[0]);
			 }
			 else
			 {
			   g2.setColor(maskColor[1]);
			 }
	 			    
	         g2.fillRect(insets.left + maskRects[i].x, insets.top + maskRects[i].y, 
			                         maskRects[i].width, maskRects[i].height);
	      }
	    }
    
	    g2.dispose();
 
        return healthImg;
		 
    }

 
   /*
    * Creates a mask for offline
    *
    */
   
    private BufferedImage getOfflineImage(Image img, Rectangle rect)
	{
        // half alpha offline
        //  add alpha to image
        BufferedImage offlineImg = new BufferedImage(  rect.width, rect.height,
                                                       BufferedImage.TYPE_INT_ARGB_PRE);
	    Graphics2D g2 = offlineImg.createGraphics();
	  
	    // SRC at 0.5 replaces the pixels at half alpha instead of blending, so the port image
	    // shows at half opacity.
	    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));	 
	    g2.drawImage(img, 0, 0, this );

	    g2.dispose();
   
        return offlineImg;
		  
    }	  


	/*
    * Creates a mask for degraded port
    *
    */
   
    private BufferedImage getDegradedImage(Image img, Rectangle rect)
	{
        // fill in the shaded degraded color

        BufferedImage degradedImg = new BufferedImage(  rect.width, rect.height,
                                                       BufferedImage.TYPE_INT_ARGB_PRE);
	    Graphics2D g2 = degradedImg.createGraphics();
	  
	        // Diagonal gradient from the degraded blue at the top-left to white at the
	        // bottom-right, with the port image laid over it at 30 percent.
	        GradientPaint deColor = new GradientPaint(0, 0, 
	                                                  DEGRADED_COLOR, 
												      rect.width, rect.height,
												      Color.white);
	        g2.setPaint(deColor);
		    g2.fillRect( 0, 0, rect.width, rect.height);
	        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));	 
		    g2.drawImage(img, 0, 0, this );
 
        g2.dispose();
   
        return degradedImg;
		  
    }	  


	/*
    * Creates a mask for nolicensed port
    *
    */
   
    private BufferedImage getNolicensedImage(Image img, Rectangle rect)
	{
        // fill in a white background

        BufferedImage nolicImg = new BufferedImage(  rect.width, rect.height,
                                                       BufferedImage.TYPE_INT_ARGB_PRE);
	    Graphics2D g2 = nolicImg.createGraphics();
	  
	        g2.setPaint(Color.white);
	        g2.fillRect( 0, 0, rect.width, rect.height);
	        // SRC_IN keeps the image only where the white fill is already opaque, at 20 percent
	        // strength, giving a faded port.
	        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.2f));	 
		    g2.drawImage(img, 0, 0, this );

        g2.dispose();
   
        return nolicImg;	  
    }	  
  /*
   *  Sets model for the view.
   *
   *  @param newStatusModel the port status model
   */
   
    public void setPortStatusModel(PortStatusModel newStatusModel)
    {
        String toolTipTitle = null;
        String toolTipBody = null;  
        
      	// Setting the same model again does nothing, so the listener is not registered twice.
      	if (statusModel == newStatusModel)
        {
         	return;    
        }
        if (statusModel != null)
        {
            statusModel.removeModelChangeListener(this);
        }
        
	  
		// Passing null removes the listener but leaves the old model in the field, so it can still
		// be painted.
		if (newStatusModel != null)
        {
            statusModel = newStatusModel;
	     statusModel.addModelChangeListener(this);
			
	     String health = statusModel.getFwHealth();
            // The health status is added to the tooltip only when health is monitored;
            // modelChanged builds its own tooltip later.
            if (health != null && health.length() >= 1 && !health.equals("Unmonitored"))
            {
               toolTipTitle = port + " " + statusModel.getPortNumber() + "," + statusModel.getPortName() +  "," ;
               toolTipBody =  statusModel.getPortType() + ", " + statusModel.getStatus();
               setToolTipText(ToolTipUtil.formatToolTip(toolTipTitle , toolTipBody));  
            }
            
            else
            {
                toolTipTitle = port +" " + statusModel.getPortNumber() + "," + statusModel.getPortName() +  "," ;
                toolTipBody = statusModel.getPortType();
                setToolTipText(  ToolTipUtil.formatToolTip(toolTipTitle , toolTipBody));
            }
           	
        }
    }  // end setPortStatusModel


  /**
     *  Gets model for the view.
     *
     *  @return the port status model
     */
    
    public PortStatusModel getPortStatusModel()
    {
        return statusModel;
    }  // end getPortStatusModel



    /*
     *  Sets model for the view.
     *
     */
    
    public void setModuleImageModel(PortModuleImageModel newModuleImageModel)
    {
       // Only the reference is kept; loading images is left to the image model.
       if (moduleImageModel == newModuleImageModel)
        {
            return;    
        }
       moduleImageModel = newModuleImageModel;

    }  // end setModuleImageModel



    /*
     *
     * Gets model for the view.
     * @return ModuleImageModel returns the associated module image model
     *
     */ 
     
    public PortModuleImageModel getModuleImageModel()
    {
        return moduleImageModel;
    }  // end getModuleImageModel

    /**
     *  Sets the connected state, remembering the previous one when it changes.
     */
    public void setConnected(boolean newConnected) 
    {
        if (connected != newConnected)
        {
            // Remembered only on a real change so paintComponent can detect the first paint after
            // reconnecting.
            wasConnected = connected;
        }
        connected = newConnected; 
    }    // end setConnected

    /**
     *  Allows other to ask if we are connected or not.
     */
    public boolean isConnected() { return connected; }
}    // end PortModuleView
