package com.obroren.pm.switchview2;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class, which extends JPanel, provides the view side of the MVC design
 * pattern for the fan status view. It displays a button containing icon images
 * for the fan state.
 *
 * @see FanModel
 */
public class FanView extends JPanel implements ModelChangeListener {
    /**
     * Indexed by fan state minus one: ok, warning, alert, unmonitored for states 1 to 4.
     */
    private String[] fanStatus = new String[4];
    private String toolTip;
    /**
     * Order matches fanStatus, so index state-1 selects both the icon and the tooltip text.
     */
    private final static String[] imageNames = {
        "badges/status/operational.gif",
        "badges/status/degraded.gif",
        "badges/status/failed.gif",
        "badges/status/unknown.gif"
    };
    /**
     * Cache of images already fetched, filled lazily by loadImagesToButtons.
     */
    private Image[] images = new Image[imageNames.length];
    private URL imageUrl = null;
    private FanModel model;
    JButton jFan = new JButton(ResManager.getString("FanView.button.text"));
    GridLayout gridLayout1 = new GridLayout();

    /**
     * This constructor creates a default FanModel and sets its state to 0.
     */
    public FanView() {
        super();
        try {
            // The model is attached before the strings and button exist, so a model change firing
            // this early would reach loadImages with an unbuilt view.
            setModel(new FanModel(0));
            createFanStatusStrings();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This constructor accepts a FanModel previously created.
     * @param newFanModel The new FanModel for this class.
     */
    public FanView(FanModel newFanModel) {
        super();
        try {
            setModel(newFanModel);
            createFanStatusStrings();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sets up the layout of the view and the tooltip shown for the current fan state.
     */
    private void jbInit() throws Exception {
        jFan.setMargin(new Insets(1, 2, 1, 2));
        jFan.addMouseListener(new MouseAdapter()  {
            public void mouseEntered(MouseEvent e){
                // The state must be 1 to 4 here; state 0, as set by the default constructor, gives
                // index -1 and throws when the mouse enters.
                int k = model.getState();
                jFan.setToolTipText(
                    ToolTipUtil.formatToolTip(toolTip,
                        fanStatus[k-1]));
            }

        }
    );
        this.setLayout(gridLayout1);
        this.add(jFan, null);

    }

    private void createFanStatusStrings() {
        String ok = ResManager.getString("FanView.fanStatus.ok");
        String warning = ResManager.getString("FanView.fanStatus.warning");
        String alert = ResManager.getString("FanView.fanStatus.alert");
        String unmonitored = ResManager.getString("FanView.fanStatus.unmonitored");
        toolTip = ResManager.getString("FanView.fanStatus.toolTip");
        fanStatus[0] = ok;
        fanStatus[1] = warning;
        fanStatus[2] = alert;
        fanStatus[3] = unmonitored;
    }

    /**
     * Loads the button image for the current state and an image to be used when the button is
     * disabled.
     */
    private void loadImages() {
        // The disabled icon is always imageNames[1], the degraded image, whatever the state.
        loadImagesToButtons(model.getState() - 1,1);
    }

    /**
     * Sets the image URL for the view. The URL itself is not used for loading.
     * @param newImageUrl The new image URL for the view.
     */
    public void setImageUrl(URL newImageUrl) {
        // The stored URL is only kept; the reload uses the current model state.
        imageUrl = newImageUrl;
        loadImages();
    }

    private void loadImagesToButtons(int normal,int disabled)
    {
        final IImageManager imageManager = CommonImageManager.getInstance();
        // Accepts normal equal to imageNames.length, which passes this check but then indexes past
        // the end of images.
        if(normal<0 ||normal > imageNames.length)
            return;
        if(disabled<0 ||disabled > imageNames.length)
            return;
        // Each image is fetched once and reused from the cache on later state changes.
        if (images[normal] == null)
            images[normal] = imageManager.getImage(imageNames[normal]);
        if(images[normal] != null)
            jFan.setIcon(imageManager.getIcon(imageNames[normal]));
        if (images[disabled] == null)
            images[disabled] = imageManager.getImage(imageNames[disabled]);
        if(images[disabled] !=null)
            jFan.setDisabledIcon(imageManager.getIcon(imageNames[disabled]));
    }
    /**
     * The callback method required by the ModelChangeEvent.
     * @param e The ModelChangeEvent that occured.
     */
    public void modelChanged(ModelChangeEvent e) {
        loadImages();
    }

    /**
     * Sets the new Fan Model.
     * @param newModel The new Fan Model for this view.
     */
    public void setModel(FanModel newModel) {
        // Detaches from the old model first so it stops driving this view.
        if (model != null) {
            model.removeModelChangeListener(this);
        }

        if (newModel != null) {
            newModel.addModelChangeListener(this);
        }
        // A null model is accepted, but later state reads will then throw.
        model = newModel;
    }

    /**
     * Gets the current FanModel.
     * @return The current FanModel.
     */
    public FanModel getModel() {
        return model;
    }

    /**
     * Adds an action listener to the action listener list.
     * @param l The action listener to be added.
     */
    public void addActionListener(ActionListener l) {
        if (l != null) {
            jFan.addActionListener(l);
        }
    }

    /**
     * Removes an action listener from the action listener list.
     * @param l The action listener to be removed.
     */
    public void removeActionListener(ActionListener l) {
        if (l != null) {
            jFan.removeActionListener(l);
        }
    }

}
