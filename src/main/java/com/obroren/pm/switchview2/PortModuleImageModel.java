package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

/**
 *  This class loads and hands out images for the different port types.
 */
 
public abstract class PortModuleImageModel
{
    //  static variables for property constants
    //  constants for each port type and whether it has a Gbic installed
    public static final int NO_PORT =                              0;    
    /**
     * Port-type constants double as indexes into the image name array, so their values must match
     * the order of the names a subclass returns.
     */
    public static final int F_PORT =                               1;     
    public static final int E_PORT =                               2; 
    public static final int L_PORT =                               3; 
    public static final int U_PORT =                               4; 
    public static final int G_PORT =                               5;
    public static final int EX_PORT =                              6;
    public static final int E_PORT_L_PORT =                        7;
    public static final int FL_PORT =                              8;
    public static final int F_PORT_L_PORT =                        9;
    public static final int GIGE_PORT =                            10;
    
    /**
     * The SFP block mirrors the plain block shifted by 11, e.g. SFP_F_PORT is F_PORT + 11; the
     * loopback slot has no plain counterpart.
     */
    public static final int SFP_NO_PORT =                          11;
    public static final int SFP_F_PORT =                           12;
    public static final int SFP_E_PORT =                           13;
    public static final int SFP_L_PORT =                           14;
    public static final int SFP_U_PORT =                           15;
    public static final int SFP_G_PORT =                           16;
    public static final int SFP_EX_PORT =                          17;
    public static final int SFP_E_PORT_L_PORT =                    18;
    public static final int SFP_FL_PORT =                          19;
    public static final int SFP_F_PORT_L_PORT =                    20;
    public static final int SFP_GIGE_PORT =                        21;
    public static final int SFP_LOOPBACK_PORT =                    22;

    /**
     * Counts slots 0 through 23, one more than the last SFP constant because USB_PIZZABOX_PORT
     * also needs a slot; chassis-based models are expected to supply only 23 names.
     */
    public static final int SFP_ELEMENT_COUNT =                    24;
    /**
     * Declared after SFP_ELEMENT_COUNT but indexes the last slot, so a name array must hold 24
     * entries before this image can be looked up.
     */
    public static final int USB_PIZZABOX_PORT =                    23;
    
    private URL    m_imageUrl;                    // url for the location of images
	private String [] m_imageNames;               // array of image names
    private boolean m_loaded = false;             // initially have not loaded image
    private Image m_image = null;                 // image for this model
    boolean isChassisBased;
    //  constructor for Abstract class protected access   
    protected PortModuleImageModel() 
    {
		Debug.setDebug(false);
		try
		{
			// On failure the flag stays false, so the model then expects the 24-name layout.
			isChassisBased = GetHardwareCapability.getHardwareCapWrapper().isChassisBased();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    /**
     *  Purge resources used by image model
     *
     */
    public void purgeImages()
    {
       // Clearing the flag lets the next loadImages call fetch the names and URL again.
       m_loaded = false;
       m_image = null;
    }
    /**
     *  Looks up the image associated with a port type 
     *
     *  @param portType image port type to lookup
     *  @param gbictype gbic type of the port, "--" if none is installed
     *  @return Image for the given port type
     */

    public Image getPortImage (String portType,String gbictype)
    {
      // set this image to the unknown port type first, plug over with
      // image for correct port type

      m_image = loadSingleImage (m_imageNames[U_PORT]);
      // Until loadImages has accepted the names, the U_PORT image from the line above is returned.
      if (m_loaded)
      {
        // A gbic type of "--" selects the plain images; any other value, including an empty
        // string, selects the SFP images.
        if(gbictype.equals("--"))
        {
          if (portType.startsWith("Unknown"))
          {
            // load unknown image
            m_image = loadSingleImage(m_imageNames[NO_PORT]);
          }
          else if (portType.startsWith("E-Port/L-Port"))
          {
              // Compound types are tested before their single prefixes, since "E-Port/L-Port" also
              // starts with "E-Port"; reordering these branches would pick the wrong image.
              m_image = loadSingleImage (m_imageNames [E_PORT_L_PORT]);
          }
          else if (portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port"))
          {
            // "F-Port/E-Port" shares the G-Port image and must be tested before the bare "F-Port"
            // branch.
            m_image = loadSingleImage(m_imageNames[G_PORT]);
          }
          else if (portType.startsWith("F-Port/L-Port"))
          {
            m_image = loadSingleImage(m_imageNames[F_PORT_L_PORT]);
          }
          else if (portType.startsWith("F-Port"))
          {
            m_image = loadSingleImage(m_imageNames[F_PORT]);
          }
          else if (portType.startsWith("E-Port"))
          {
            m_image = loadSingleImage(m_imageNames[E_PORT]);
          }
          else if (portType.startsWith("L-Port"))
          {
            m_image = loadSingleImage(m_imageNames[L_PORT]);
          }
          else if (portType.startsWith("U-Port"))
          {
            m_image = loadSingleImage(m_imageNames[U_PORT]);
          }
          else if (portType.startsWith("EX-Port"))
          {
            m_image = loadSingleImage(m_imageNames[EX_PORT]);
          }
          else if (portType.startsWith("FL-Port"))
          {
            m_image = loadSingleImage(m_imageNames[FL_PORT]);
          }
          else if (portType.startsWith("GigE-Port"))
          {
            m_image = loadSingleImage(m_imageNames[GIGE_PORT]);
          }
		  else if ((portType.startsWith("USB-Port")) && (!isChassisBased))
		  {
		  	// USB images exist only for non-chassis switches; on a chassis a USB port keeps the
		  	// U_PORT image set above.
		  	m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
		  }
        }
        else
        {
          // Same prefix order as the plain branch, with the SFP index for each type plus a
          // loopback case.
          if (portType.startsWith("Unknown"))
          {
            // load unknown image
            m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
          }
          else if (portType.startsWith("E-Port/L-Port"))
          {
              m_image = loadSingleImage (m_imageNames [SFP_E_PORT_L_PORT]);
          }
          else if (portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
          }
          else if (portType.startsWith("F-Port/L-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_F_PORT_L_PORT]);
          }
          else if (portType.startsWith("F-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
          }
          else if (portType.startsWith("E-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
          }
          else if (portType.startsWith("L-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);
          }
          else if (portType.startsWith("U-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
          }
          else if (portType.startsWith("EX-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);
          }
          else if (portType.startsWith("FL-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
          }
          else if (portType.startsWith("GigE-Port"))
          {
            m_image = loadSingleImage(m_imageNames[SFP_GIGE_PORT]);
          }
          else if (portType.startsWith("Loopback"))
          {
          	m_image = loadSingleImage (m_imageNames [SFP_LOOPBACK_PORT]);
          }
		  else if ((portType.startsWith("USB-Port")) && (!isChassisBased))
		  {
		  	m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
		  }
        }
      }

      // A port type that matches no prefix falls through to the U_PORT image.
      return m_image;
    }      // end getPortImage

    /**
     *  Loads a single Image
     *
     *  @return single Image
     */
    private synchronized Image loadSingleImage(String imageName)
    {
        // Returns null until a URL is stored, so callers must cope with a null image.
        if(m_imageUrl != null && imageName != null)
        {
            return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
        }
        else
        {
            return null;
        }
    }
     
    /**
     *  Return an array of image names for a particular module image model
     *
     */
    abstract public String[] getModuleImageNames();

    /**
     *  Return an array of rectangles for masking for port health
     *  This array is a series of rectangles that name masking areas that match
     *  to the ports as displayed, numbered by drawn position on the screen.
     *
     */
    abstract public Rectangle[] getModuleMaskBounds();
    
    /**
     *  Stores the image url and the array of image names, and marks the
     *  model as loaded if the expected number of image names is present
     *
     *  @param imageUrl                 url of base directory for images
     */
	public synchronized void loadImages(URL imageUrl)
	{
        // Only the first call takes effect; later calls with a different URL are ignored until
        // purgeImages resets the flag.
        if(!m_loaded )
        {  
			// save image url
			m_imageUrl = imageUrl;


			// get the image names

			m_imageNames = getModuleImageNames();

			// make certain that the expected number of image names is present
			if(m_imageNames != null) 
			{ 
				// Chassis models must return exactly 23 names, others 24; any other length leaves
				// the model unloaded and every lookup yields the U_PORT image.
				if (isChassisBased? m_imageNames.length == SFP_ELEMENT_COUNT - 1: m_imageNames.length == SFP_ELEMENT_COUNT)
				{
					m_loaded = true;
				}
			}
		}
       
    }    // end loadImages

}	// end class PortModuleImageModel
