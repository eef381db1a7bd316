package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This draws a power icon.  The state of the icon can be NORMAL,
 * WARNING, ALERT, UNMONITORED.
 */
public class PowerIconView
    extends JPanel implements ModelChangeListener {
	
	/**
	 * Indexed by model state minus 1, so the order must match STATE_NORMAL through
	 * STATE_UNMONITORED.
	 */
	private String[] powerStatus = new String[4]; 
	private String toolTip;
    /**
     * Order matches the PowerIconModel states 1 to 4, each stored at state minus 1.
     */
    private static final String[] imageNames = {
			"healthy.gif",
            "marginal.gif", 
            "critical.gif",
			"unmonitored.gif"
    	};
    private Image[] images = new Image[imageNames.length];
    private URL imageUrl = null;
    
    private PowerIconModel model = null;
    JButton jPower = new JButton(ResManager.getString("PowerIconView.button.text"));
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Constructor
     */
    public PowerIconView() {
        try {
        	// The model is set before jbInit because the tooltip listener reads it on every mouse
        	// enter.
        	setModel(new PowerIconModel());
        	createPowerStatusStrings();
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Constructor that uses the supplied model object.
     */
    public PowerIconView(PowerIconModel newPowerIconModel) {
        try {
        	setModel(newPowerIconModel);
        	createPowerStatusStrings();
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initialize the panel
     */
    private void jbInit() throws Exception {
    	jPower.setMargin(new Insets(1,2,1,2));

        // show the power status as tool tip when the
        // mouse hovers over the button
        jPower.addMouseListener(new MouseAdapter(){
             public void mouseEntered(MouseEvent e) {
            	 // A state outside 1 to 4 makes this index fall outside powerStatus and throws.
            	 int k = model.getState();
            	 jPower.setToolTipText(ToolTipUtil.formatToolTip(toolTip, powerStatus[k-1]));                 
             }
        });

    	this.setLayout(gridLayout1);	
    	this.add(jPower, null);	
    }
    
    /**
     * Create the power supply status strings
     */
	private void createPowerStatusStrings() {
		String ok = ResManager.getString("PowerIconView.powerStatus.normal");
		String warning = ResManager.getString("PowerIconView.powerStatus.warning");
		String alert = ResManager.getString("PowerIconView.powerStatus.alert");
		String unmonitored = ResManager.getString("PowerIconView.powerStatus.unmonitored");
		toolTip = ResManager.getString("PowerIconView.powerStatus.toolTip");
		
		powerStatus[0] = ok;
		powerStatus[1] = warning;
		powerStatus[2] = alert;
		powerStatus[3] = unmonitored;
	}

    /**
     * Configure the image loaded
     */
    private void loadImages() {

        // The disabled icon always uses index 1, the marginal image, whatever the state.
        if (model.getState() > 0) {
        	loadImagesToButtons(model.getState() - 1, 1);
        }
    }


    /**
     * This method loads the images for each button.  The passed in parameters are 
     * indexes into the imageNames array.  These correspond to the normal and the
     * disabled images which are assigned to the button icons.
     */
    private void loadImagesToButtons(int normal, int disabled) {
    	
    	// An out-of-range state skips the update and keeps the current icon.
    	if (normal < 0 || normal >= imageNames.length) return;
    	if (disabled < 0 || disabled >= imageNames.length) return;
		
    	// Each image is loaded once and cached; a failed load stays null and is retried next time.
    	if (images[normal] == null) {
    		images[normal] = loadSingleImage(imageNames[normal]);
    	}
    	if (images[normal] != null) {
    		jPower.setIcon(new ImageIcon(images[normal]));
    	}
		
    	if (images[disabled] == null) {
    		images[disabled] = loadSingleImage(imageNames[disabled]);
    	}
    	if (images[disabled] != null) {
    		jPower.setDisabledIcon(new ImageIcon(images[disabled]));
    	}    	
    }	

    /**
     * Load a single image -- returns null if not found.
     */
    private Image loadSingleImage(String imageName) {
    	// Until setImageUrl is called every load returns null and the button keeps no icon.
    	if (imageUrl != null) {
    		return ImageDownLoader.getSingleImage(imageUrl, imageName);
    	}
    	return null;
    }

    public void setImageUrl(URL newImageUrl) {
        imageUrl = newImageUrl;
    	
        // Loading runs immediately so the icon reflects the model's current state without waiting
        // for a change.
        loadImages();
    }

    /**
     * Indicates that the model data has changed, and that we must update
     * the view.
     */
    public void modelChanged(ModelChangeEvent evt) {
        loadImages();
    }

    /**
     * Set the model for this view to draw.  Add this as a
     * listener of changes to the passed in model.
     */
    public void setModel(PowerIconModel newModel) {
        // Detach from the old model first, or it would keep notifying this view.
        if (model != null) {
            model.removeModelChangeListener(this);
        }
        if (newModel != null) {
            newModel.addModelChangeListener(this);
        }
        model = newModel;
    }
    
    /**
     * Return the model for this view.
     */
    public PowerIconModel getModel() {
        return model;
    }

    public void addActionListener(ActionListener l) {
        if ( l != null)
        	jPower.addActionListener(l);
    }   

    
    public void removeActionListener(ActionListener l) {
        if ( l != null)
        	jPower.removeActionListener(l);
    }
}
