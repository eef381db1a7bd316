/*
 * Builds a Swing panel that shows a device connection diagram (a DeviceConnView over a
 * DeviceConnModel) in a scroll pane, with a bottom strip holding an optional message label and a
 * legend. The outer methods pass port lists and refresh requests on to the view or to an inner
 * port usage panel. setFixedZoningEnabled stores one flag and pushes it to the model's validation,
 * the view, the usage panel, the message text and the legend. LegendPanel draws sample port images
 * derived from the view's port image through PortModuleView, and sample connection lines through
 * DeviceConnView.drawConnLine. The legend's port image is set once in the constructor, after the
 * view exists.
 */
package com.obroren.pm.ezsetup.graphview;

import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.switchview.PortModuleView;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Keeps the view, model, legend and usage panel as fields so later calls can reach them after
 * construction.
 */
public class DeviceConnPanel extends JPanel implements EZSetupConstants
{
    private DeviceConnView dcv;
    private DeviceConnModel dcm;
    private LegendPanel  legend;
    private PortUsagePanel usage;
    /**
     * Set only by the constructor; when true, the message label is laid out above the legend.
     */
    private boolean onlyDisplay = false;
    private FlexTextLabel msgLabel;
    /**
     * Starts true, which matches the legend's initial state where every entry is visible.
     * LegendPanel.change reads this field directly, so it must be assigned before change runs.
     */
    private boolean fixedZoning = true;
    
	/**
	 * Same as the three-argument form with onlyDisplay false.
	 */
	public DeviceConnPanel(DeviceConnModel model, int swPos) {
		this(model, swPos, false);
	}
    public DeviceConnPanel(DeviceConnModel model, int swPos, boolean onlyDisplay)
    {
        this( model, swPos, onlyDisplay, false );
    }
    /**
     * swPos and isDCVEditable go straight to the DeviceConnView. When isDCVEditable is true the
     * legend is built but never added, and the bottom strip may end up empty.
     */
    public DeviceConnPanel(DeviceConnModel model, int swPos, boolean onlyDisplay, boolean isDCVEditable)
    {
        this.onlyDisplay = onlyDisplay;
        
        setLayout(new java.awt.BorderLayout());
        
        dcm = model;
        // view
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new java.awt.GridBagLayout());

        // scrollpane
        dcv = new DeviceConnView(dcm, swPos, isDCVEditable);
        // Pads the diagram by 12 pixels inside the scroll pane so it does not touch the scroll
        // pane's edge.
        dcv.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));       
        java.awt.GridBagConstraints gc = new java.awt.GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        // With fill NONE and CENTER anchor, the scroll pane keeps its preferred size and sits in
        // the middle of the extra space. The weights of 1.0 make its grid cell take all of that
        // space.
        gc.fill = java.awt.GridBagConstraints.NONE;
        gc.anchor = java.awt.GridBagConstraints.CENTER;
        
        JScrollPane jsp = new JScrollPane(dcv, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jsp.setBorder(BorderFactory.createEmptyBorder());
        containerPanel.add(jsp, gc);

        // legend
        legend = new LegendPanel();
        // Must come after dcv is created. The legend samples are built from the view's port image
        // and the model's first module bounds, so an empty bounds array throws
        // ArrayIndexOutOfBoundsException here.
        legend.setPortImage(dcv.getPortImage(), dcm.getDrawModel().getModuleBounds()[0]);
        usage = new PortUsagePanel();
        
        msgLabel = new FlexTextLabel("", FlexTextLabel.LEFT);
        
        JPanel bottom = new JPanel(new java.awt.GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);
        // The message row takes grid row 0 across 4 columns, and y++ pushes the legend down to row
        // 1. Without onlyDisplay the legend sits at row 0.
        if ( onlyDisplay )
        {
            
            LayoutHelper.addComp(bottom, msgLabel, gbc, 0, y++, 4, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0d, 1.0d);
            
            
        }
        
        // The legend spans 3 columns at the current row and is added only for a non-editable view.
        if ( isDCVEditable == false )
        {
            LayoutHelper.addComp(bottom, legend, gbc, 0, y, 3, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0d, 1.0d);
        }
        
        
        add(containerPanel, java.awt.BorderLayout.CENTER);
        add(bottom, java.awt.BorderLayout.SOUTH);

    }
    

    /**
     * Returns the same legend instance that may already be placed in the bottom strip.
     */
    public JPanel getLegendPanel()
    {
        return legend;
    }
    

    /**
     * Passes the text to the usage panel, which shows a null string as empty.
     */
    public void setHostPorts(String ports)
    {
        usage.setHostPorts(ports);
    }
    
    /**
     * Host ports are handed to the view's HBA update method.
     */
    public void updateHostPorts(final Port[] ports)
    {
        dcv.updateHBAPorts(ports);
    }
    

    public void setStoragePorts(String ports)
    {
        usage.setStoragePorts(ports);
    }
    
    public void updateStoragePorts(final Port[] ports)
    {
        dcv.updateStoragePorts(ports);
    }
    
    /**
     * Only asks the view to refresh; the legend and usage panel are left as they are.
     */
    public void refreshView()
    {
        dcv.refreshView();
    }
    
    /**
     * The label is part of the layout only when onlyDisplay was true, so otherwise the text is
     * stored but not shown.
     */
    public void setMessage(String msg)
    {
        msgLabel.setText(msg);
    }

    
    /**
     * Applies the flag in this order: model validation, usage panel visibility, message, view, and
     * last the legend, because change reads the field set here. For example, enable=false turns
     * validation off, hides the usage panel, clears the message and hides the invalid, missing,
     * HBA and storage legend entries.
     */
    public void setFixedZoningEnabled(boolean enable)
    {
         fixedZoning = enable;
        
        dcm.setValidationEnabled(fixedZoning);
        usage.setVisible(fixedZoning);
        setMessage(fixedZoning ? EZSetupConstants.CDEV_fixedZoningMsg : "");
        dcv.setFixedZoningEnabled(fixedZoning);
        if (fixedZoning)
        {
            dcm.setValidationEnabled(true);
            usage.setVisible(true);
            this.setMessage(EZSetupConstants.CDEV_fixedZoningMsg);
        }
        else
        {
            dcm.setValidationEnabled(false);
            usage.setVisible(false);
            this.setMessage("");
        }
       legend.change();
    }    
    
    
    /**
     * Shows host and storage port strings as two label/value rows in a titled, etched border.
     */
    class PortUsagePanel extends JPanel
    {
        public FlexTextLabel hostLabel = new FlexTextLabel(EZSetupConstants.EP_HostPorts, FlexTextLabel.LEFT);
        public FlexTextLabel hostField = new FlexTextLabel("", FlexTextLabel.LEFT);
        public FlexTextLabel storageLabel = new FlexTextLabel(EZSetupConstants.EP_StoragePorts, FlexTextLabel.LEFT);
        public FlexTextLabel storageField = new FlexTextLabel("", FlexTextLabel.LEFT);
        
        public PortUsagePanel()
        {
            super();
            setLayout(new java.awt.GridBagLayout());
            setBorder(new TitledBorder(new EtchedBorder(), EZSetupConstants.EP_PortUsage));
            
            GridBagConstraints gbc = new GridBagConstraints();
            int y = 0;
            Insets insets = new Insets(5, 5, 5, 5);
            // The labels get weightx 0.1 and the value fields 1.0, so the value column takes most
            // of any extra width.
            LayoutHelper.addComp(this, hostLabel, gbc, 0, y, 1, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.1d, 1.0d);
            LayoutHelper.addComp(this, hostField, gbc, 1, y++, 1, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0d, 1.0d);
            LayoutHelper.addComp(this, storageLabel, gbc, 0, y, 1, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.1d, 1.0d);
            LayoutHelper.addComp(this, storageField, gbc, 1, y++, 1, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0d, 1.0d);
        }
        
        /**
         * Maps null to an empty string so the field is cleared instead of being given null.
         */
        public void setHostPorts(String pstr)
        {
            if (pstr != null)
            {
               hostField.setText(pstr) ;
            }
            else
            {
               hostField.setText("");
            }
        }
        
        public void setStoragePorts(String pstr)
        {
            if (pstr != null)
            {
               storageField.setText(pstr) ;
            }
            else
            {
               storageField.setText("");
            }
        }
    }//PortUsagePanel
        
    
        
        
    /**
     * Two-row legend: port samples above, connection line samples below. Samples are painted in
     * anonymous JPanel subclasses that read this panel's fields at each paint.
     */
    class LegendPanel extends JPanel
    {
        /**
         * Stays null until setPortImage is called. The licensed sample skips drawing while it is
         * null.
         */
        private Image portImage = null;
        private Image nolicensedPortImage = null;
        private Image hbaPortImage = null;
        private Image storagePortImage = null;
        private java.awt.Rectangle portBounds = null;

        private boolean onlyForDisplay = false;
        
        private FlexTextLabel validLabel;
        private FlexTextLabel invalidLabel;
        private FlexTextLabel missLabel;
        private FlexTextLabel licLabel;
        private FlexTextLabel unlicLabel;
        private FlexTextLabel hbaLabel;
        private FlexTextLabel storageLabel;
        private JPanel validConn;
        private JPanel invalidConn;
        private JPanel missConn;
        private JPanel licImage;
        private JPanel unlicImage;
        private JPanel hbaImage;
        private JPanel storageImage;
        
        public LegendPanel()
        {
            init();
        }
           
        /**
         * Each row is added with gridwidth REMAINDER, so the two rows stack vertically and share
         * the extra space equally.
         */
        private void init()
        {
            java.awt.GridBagConstraints gc = new java.awt.GridBagConstraints();
            gc.fill = java.awt.GridBagConstraints.BOTH;
            gc.gridwidth = java.awt.GridBagConstraints.REMAINDER;
            gc.insets = new java.awt.Insets(2, 2, 2, 2);
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            setBorder(new javax.swing.border.EtchedBorder());
            setLayout(new java.awt.GridBagLayout());
            
            // ports
            JPanel row1 = createPortLegendPanel();
           
            // conn
            JPanel row2 = createConnectionLegendPanel();

            add(row1, gc);
            add(row2, gc);
  
        }
        
        
        /**
         * Puts four label/sample pairs in one grid row. The labels have weightx 0 and keep their
         * size, while the image panels share the extra width.
         */
        private JPanel createPortLegendPanel()
        {
            java.awt.GridBagConstraints lgc = new java.awt.GridBagConstraints();
            lgc.fill = java.awt.GridBagConstraints.NONE;
            lgc.gridwidth = 1;
            lgc.gridheight = 1;
            lgc.insets = new java.awt.Insets(5, 2, 2, 2);
            lgc.weightx = 0;
            lgc.weighty = 0.1;
            
            java.awt.GridBagConstraints igc = new java.awt.GridBagConstraints();
            igc.fill = java.awt.GridBagConstraints.BOTH;
            igc.gridwidth = 1;
            igc.gridheight = 1;
            igc.insets = new java.awt.Insets(2, 2, 2, 5);
            igc.weightx = 0.1;
            igc.weighty = 0.1;

            
            licLabel = new FlexTextLabel(EZSetupConstants.CDEV_licPort);
            unlicLabel = new FlexTextLabel(EZSetupConstants.CDEV_unlicPort);
            hbaLabel = new FlexTextLabel(EZSetupConstants.CDEV_hbaPort);
            storageLabel = new FlexTextLabel(EZSetupConstants.CDEV_storagePort);

            
            licImage = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);
                    if (portImage != null)
                    {
                        int ih = portImage.getHeight(this);
                        // Centres the image vertically. For a 20-pixel panel and a 10-pixel image,
                        // y = 10 - 5 = 5. While the image height is still unknown, getHeight
                        // returns -1 and y becomes half the panel height.
                        int y = (getHeight() / 2) - (ih / 2);
                        g.drawImage(portImage, 2, y, this);
                    }
                }
            };
            
            unlicImage = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);
                    // The derived image is rebuilt on every paint from the current portImage and
                    // portBounds, so a later setPortImage shows up on the next repaint.
                    nolicensedPortImage = PortModuleView.getNolicensedImage(portImage, portBounds, this);
                    int ih = nolicensedPortImage.getHeight(this);
                    int y = (getHeight() / 2) - (ih / 2);
                    g.drawImage(nolicensedPortImage, 2, y, this);
                        
                    
                }
            };
                        
                        
            hbaImage = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);
                    // Recomputed each paint the same way as the unlicensed sample, using the HBA
                    // variant.
                    hbaPortImage = PortModuleView.getHBAPortImage(portImage, portBounds, this);
                    int ih = hbaPortImage.getHeight(this);
                    int y = (getHeight() / 2) - (ih / 2);
                    g.drawImage(hbaPortImage, 2, y, this);
                }
            };
            

 
            storageImage = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);        
                    // Storage variant of the same per-paint derivation.
                    storagePortImage = PortModuleView.getStoragePortImage(portImage, portBounds, this);
                    int ih = storagePortImage.getHeight(this);
                    int y = (getHeight() / 2) - (ih / 2);
                    g.drawImage(storagePortImage, 2, y, this);
                }
            };
                       
      
            JPanel panel = new JPanel();
            panel.setLayout(new java.awt.GridBagLayout());
            
            panel.add(licLabel, lgc);
            panel.add(licImage, igc);
            panel.add(unlicLabel, lgc);
            panel.add(unlicImage, igc);
            panel.add(hbaLabel,lgc);
            panel.add(hbaImage,igc);
            panel.add(storageLabel,lgc);
            panel.add(storageImage,igc);
            // The trailing glue ends the row with REMAINDER and fills horizontally, taking up
            // leftover width.
            igc.gridwidth = GridBagConstraints.REMAINDER;
            igc.fill = java.awt.GridBagConstraints.HORIZONTAL;
            panel.add(Box.createHorizontalGlue(), igc);
            
            return panel;
        }
        
        
        /**
         * Builds the label/line pairs in one grid row. Each line sample is anchored WEST and
         * filled horizontally so it stretches across its cell.
         */
        private JPanel createConnectionLegendPanel()
        {
            java.awt.GridBagConstraints lgc = new java.awt.GridBagConstraints();
            lgc.fill = java.awt.GridBagConstraints.NONE;
            lgc.gridwidth = 1;
            lgc.gridheight = 1;
            lgc.insets = new java.awt.Insets(5, 2, 2, 2);
            lgc.weightx = 0;
            lgc.weighty = 0.1;
            
            java.awt.GridBagConstraints igc = new java.awt.GridBagConstraints();
            igc.fill = GridBagConstraints.HORIZONTAL;
            igc.gridwidth = 1;
            igc.gridheight = 1;
            igc.insets = new java.awt.Insets(2, 2, 2, 5);
            igc.weightx = 0.1;
            igc.weighty = 0.1;
            igc.anchor = GridBagConstraints.WEST;

                              
            validLabel = new FlexTextLabel(EZSetupConstants.CDEV_validConn);
            invalidLabel = new FlexTextLabel(EZSetupConstants.CDEV_invalidConn);
            missLabel = new FlexTextLabel(EZSetupConstants.CDEV_missConn);
            
            validConn = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);
                    Dimension d = this.getSize();
                    // The line runs at mid-height from x=2 to width-4. For a 60x20 panel that is
                    // (2,10) to (56,10).
                    int x1 = 2, y1 = d.height/2,
                        x2 = d.width - 4, y2 = y1;
                    // The only difference between the three samples is the style code: 2 here, 1
                    // for invalid and 3 for missing.
                    DeviceConnView.drawConnLine(g, 2, x1, y1, x2, y2);
                }
            };
            
            invalidConn = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);
                    Dimension d = this.getSize();
                    int x1 = 2, y1 = d.height/2,
                        x2 = d.width - 4, y2 = y1;
                    DeviceConnView.drawConnLine(g, 1, x1, y1, x2, y2);
                }
            };
            
            missConn = new JPanel()
            {
                public void paint(Graphics g)
                {
                    super.paint(g);
                    Dimension d = this.getSize();
                    int x1 = 2, y1 = d.height/2,
                        x2 = d.width - 4, y2 = y1;
                    DeviceConnView.drawConnLine(g, 3, x1, y1, x2, y2);
                }
            };
            
            JPanel panel = new JPanel();
            panel.setLayout(new java.awt.GridBagLayout());
            
            panel.add(validLabel, lgc);
            panel.add(validConn, igc);
            // An empty label after each pair uses the same weighted constraints, so it takes a
            // share of the width and spaces the pairs apart.
            panel.add(new JLabel(), igc);
            panel.add(invalidLabel, lgc);
            panel.add(invalidConn, igc);
            panel.add(new JLabel(), igc);
            panel.add(missLabel, lgc);
            panel.add(missConn, igc);
            panel.add(new JLabel(), igc);
            
            igc.gridwidth = GridBagConstraints.REMAINDER;
            igc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(Box.createHorizontalGlue(), igc);
            return panel;
            
        
        }

        
        /**
         * Shows or hides the entries according to the outer fixedZoning field rather than a
         * parameter, so the field must be set before this is called.
         */
        public void change()
        {
         	if (fixedZoning)
         	{
         		invalidLabel.setVisible(true);
         		invalidConn.setVisible(true);
         		missLabel.setVisible(true);
         		missConn.setVisible(true);
         		hbaLabel.setVisible(true);
         		hbaImage.setVisible(true);
         		storageLabel.setVisible(true);
         		storageImage.setVisible(true);
         		validLabel.setText(EZSetupConstants.CDEV_validConn);
         	}
         	else
         	{
             	invalidLabel.setVisible(false);
         		invalidConn.setVisible(false);
         		missLabel.setVisible(false);
         		missConn.setVisible(false);
         		hbaLabel.setVisible(false);
         		hbaImage.setVisible(false);
         		storageLabel.setVisible(false);
         		storageImage.setVisible(false);
         		// With the invalid and missing samples hidden, the remaining line is relabelled
         		// CDEV_conn. Turning fixed zoning back on restores CDEV_validConn.
         		validLabel.setText(EZSetupConstants.CDEV_conn);
         		
         	}
        }
        
        /**
         * Stores the image and bounds, then revalidates and repaints so the samples redraw with
         * the new image at their next paint.
         */
        public void setPortImage(Image portImage, java.awt.Rectangle bounds)
        {
            this.portImage = portImage;
            this.portBounds = bounds;
            revalidate();
            repaint();
        }

    }//LegendPanel
   
    public static void main(String[] args)
    {
    }
    

}// end of class
