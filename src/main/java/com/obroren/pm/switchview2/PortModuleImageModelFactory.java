package com.obroren.pm.switchview2;

/**
 *  Factory class for producing specific PortModuleImageModels based
 *  on the type passed in.
 */

public class PortModuleImageModelFactory 
{
    //  static variables for property constants
    public static final int CYLON_MODULE_IMAGE =            0;    
    /**
     * These values are the type argument accepted by getInstance.
     */
    public static final int ULYSSES_MODULE_IMAGE =               1;
    public static final int BLAZER_INT_MODULE_IMAGE =			 2;
	//  private constructor to prevent instantiation   
    private PortModuleImageModelFactory()
    {
    }
    /*
     * Returns PortModuleImageModel corresponding to the type passed in.
     * For example when CYLON_MODULE_IMAGE is passed in the method returns
     * a PortModuleImageModel to be used for the Cylon series switch.
     */ 
    public static synchronized PortModuleImageModel getInstance(int type)
    {
    	// Any type other than 0 or 1 falls through to the BlazerInt model, so unknown values never
    	// yield null.
    	PortModuleImageModel model = null;
    	if (type == CYLON_MODULE_IMAGE )
    	{
    		model = CylonPortModuleImageModel.getInstance();
    	}
    	else if(type == ULYSSES_MODULE_IMAGE)
    	{
    		model = UlyssesPortModuleImageModel.getInstance();
    	}
		else
		{
			model = BlazerIntPortModuleImageModel.getInstance();	
		}
    	
    	return model;
    }
    
}
