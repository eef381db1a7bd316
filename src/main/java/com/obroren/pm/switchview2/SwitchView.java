package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JPanel;

/**
 * The <code> SwitchView </code> class is basically the parent class
 * for all the derived classes for different model. It contains the implementation
 * of some methods which are quite common for many models. This <code> SwitchView </code> class
 * also implements the <code> ImageListener </code> and <code> SwitchListener </code> 
 * for a <code> URL </code>to load the background image properly to the panel and for 
 * switchevent notification respectively from <code>SwitchParser</code> object.
 */

public abstract class SwitchView extends JPanel 
								 implements  ImageListener,
								 			 SwitchListener {
	
	/**
	 * Base view for one switch. Subclasses build their parts in jbInit, the background image
	 * arrives through imageFullyLoaded, and painting alternates between the switch image and a
	 * disconnected alert.
	 */
	protected DrawModel drawModel;
		
	protected SwitchModel switchModel;

	protected SwitchParser switchParser;

	protected SwitchParser cpParser;

	protected int switchPosition;

	protected URL urlCodeBase; 
	
 	private Image backgrndImage = null;
 
	private ImageDownLoader imageLoader;

	/**
	 * Set from the image loader callback and read during painting, so access goes through
	 * synchronized methods.
	 */
	private boolean imageLoaded = false;

	protected boolean connected;

	/**
	 * Remembers the previous connection state so the first connected paint after an outage clears
	 * the alert text.
	 */
	protected boolean wasConnected;
	
	private boolean mouseEventEnabled = false;
	
	private boolean firsttime = true;

  protected HardwareCapWrapper wrapper=null;

	private synchronized boolean isImageLoaded() {
		return imageLoaded;
	}

	
	/**
	 * This constructor creates the instance of <code> SwitchView </code> class.
	 * It takes the code base <code> URL </code> used for loading the background
	 * image and references of different models as parameters.
	 * 
	 * @param urlCodeBase - code base <code> URL </code> for loading images
	 * @param drawModel - DrawModel for drawing panel & ports.
	 * @param switchParser - SwitchParser for parsing the switch prot status
	 * @param cpParser - CPParser for parsing CP status of the switch
	 * @param position - Position of switch, Used to load the reqd background image	 
	 */

   public SwitchView( URL urlCodeBase,
   					  DrawModel drawModel,
   					  SwitchParser switchParser,
   					  SwitchParser cpParser,
					   int position ){
	   	
		// Fields are assigned before jbInit so that subclass initialisation can use them. Any
		// exception, including one from jbInit, is only printed, and the view may then be left
		// half built.
		try {
			
		  this.urlCodeBase  = urlCodeBase;

	      this.drawModel = drawModel;

	      this.switchParser = switchParser;
	      this.cpParser = cpParser;

		  switchPosition = position;
		  // Each view owns a fresh SwitchModel; the parsers are bound to it only in startPolling.
		  switchModel = new SwitchModel();
          connected=switchModel.isConnected();
		  wasConnected=connected;
          
        jbInit();
  
	    } catch(Exception ex) {
			ex.printStackTrace();
		}
	} //ends the constructor
	
	
	/**
	 * jbInit() is an  abstract method of <code> SwitchViews </code> for    
	 * initializing its instance like <code> ImageModel </code> and
	 * <code> SwitchParser </code> etc. This method shd be overridden
	 * by its derived classes.
	 */

	   protected abstract void jbInit() throws Exception;

	
	/**
	 * This method defined in <code> SwitchView </code> class returns
	 * the instance of <code> SwitchModel </code> associated with this
	 * <code> SwitchView </code>.
	 * 
	 */
	   public SwitchModel getModel(){
		   return switchModel;
		 }

   /**
    * This method is used for loading the background image corresponding to 
    * this <code> SwitchView </code>instance.It uses the <code> ImageDownLoader 
    * </code> object which in turn loads the image corresponding to particular 
    * image name and its position for this <code> SwitchView </code>.The name of 
    * image is obtained from draw model.
    * 
    */

   protected void loadBackgroundImages() {
       	
   	imageLoader = new ImageDownLoader(urlCodeBase,this);
	// switchPosition indexes the draw model's background name array and must be in range, or this
	// throws ArrayIndexOutOfBoundsException.
	imageLoader.addImageName(drawModel.getBackgroundImageNames()[switchPosition]);
	// The synchronous load is expected to call back imageFullyLoaded before painting shows the
	// image.
	imageLoader.loadImagesSync();
   
   }//ends the method loadBackgroundImages()



   /**
    * Connects the parsers to the switch model and starts polling.
    */
    public synchronized void start(){
      startPolling();
    }//ends the method start()

    public synchronized void startPolling(){
    	
        // Parsers get the model before they are registered, so the first parse already has a
        // target.
        if(switchParser!=null)
            switchParser.setSwitchModel(switchModel);
        
        if(cpParser!=null)
            cpParser.setSwitchModel(switchModel);
            
        
      if(switchParser!=null)
      	Parser.getInstance().addParseListener(switchParser);
      if(cpParser!=null)
      	Parser.getInstance().addParseListener(cpParser);
      
      // Parser is a shared singleton, so starting or stopping it affects every registered
      // listener, not only this view's parsers.
      Parser.getInstance().start();

    }
    /**
     * Stop all Parsers     
     */
    public void stop(){
    
    	// Removes every parse listener on the shared parser, including ones added by other views.
    	Parser.getInstance().removeAllParseListeners();
      Parser.getInstance().stop();
    }


  
  /**
   * Called when the background image has been loaded. Stores the image
   * and sets the <code> imageLoaded </code> flag.
   */  
	public synchronized void imageFullyLoaded( ImageEvent e ) {
		
		// Only the first image is used; an empty array would throw here.
		Image[] images = e.getImages();

		// There is only one image at position 0
		backgrndImage = images[0];

  	Debug.print("image for switch " + switchPosition + " w,h=" +
  						backgrndImage.getWidth(null)+","+backgrndImage.getHeight(null));                
		if( !imageLoaded )  {
			imageLoaded = true;
		}
  	Debug.print(">>>>image ready for switch position " + switchPosition);                
		
	}//ends the method imageFullyLoaded
	
  
	private void paintDisconnectedMsg( Graphics g ) {
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		Rectangle r = getBounds();

		// fill the background of the component
		g.setColor(alertModel.getBackgroundColor());
		g.fillRect(0,0,r.width,r.height);

		// draw the message.
		g.setColor(alertModel.getForegroundColor());
	 
		g.setFont(alertModel.getFont());
		
		// The message x offset of 135 is fixed, and it is placed vertically at half the panel
		// height.
		g.drawString(alertModel.getProblemStatement()+ " " + 
					switchModel.getSwitchName() + ".   " +
					alertModel.getSolutionStatement(),
				135, r.height/2);
	}//ends the method paintDisconnectedMsg()

	
	private void resetBackgroundColor( Graphics g ) {
  	Debug.print(">>>>resetBackgroundColor for switch " + switchPosition);                
		Rectangle r = getBounds();
		g.setColor(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
		g.fillRect(0,0,r.width,r.height);
	}//ends the method resetBackgroundColor()


	private void paintSwitchImage( Graphics g ) {
  	Debug.print(">>>>paintSwitchImage for switch " + switchPosition);              
		Insets insets = getInsets();
		if( backgrndImage != null ) {
			boolean done = g.drawImage(backgrndImage, insets.left, insets.top, this);
  		if( !done )
  			Debug.print("@@@@ WOW --not drawn");
		} else {
	  	Debug.print(">>>>paintSwitchImage has null for switch" + switchPosition);                
		}
  	Debug.print(">>>>paintSwitchImage done for switch " + switchPosition);              
	}//ends the method paintSwitchImage()

	
	/**
	 * This method is inherited from <code> JPanel </code> and
	 * is overridden here. Basically, paint is responsible to render
	 * component on a graphics. It only draws the switch image when the image
	 * is loaded fully and the connection with the given switch has been established.
	 */		 
		public void paintComponent( Graphics g ) {

  	Debug.print(">>>>paintComponent for switch" + switchPosition);              
			 // Nothing beyond the default painting happens until the background image has arrived.
			 super.paintComponent( g );

			 // if image is not loaded return...
			 if( !isImageLoaded() ) {
		  	Debug.print(">>>>paintSwitchImage image not loaded for switch" + switchPosition);              
		  	 return;
			 }

			 // If the connection is not established with the switch,
			 // then print the alert
			 if( !connected ) {
		  	Debug.print(">>>>paintSwitchImage not connected for switch" + switchPosition);              
			   paintDisconnectedMsg(g);
			   return;
			 }

			 // If earlier we were not connected then reset the
			 // background to remove the alert message.
			 if( !wasConnected ) {
		  	Debug.print(">>>>paintSwitchImage reset background for switch" + switchPosition);              
			   // Reset once per reconnect, so the background is cleared only on the first
			   // connected paint after an alert.
			   wasConnected = true;
			   resetBackgroundColor(g); 
			 }

			 // Now paint the image
	     paintSwitchImage(g);
	  	 Debug.print(">>>>paintComponent done for switch" + switchPosition);              		    

		}//ends the method paintComponent()
	
}
