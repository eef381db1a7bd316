/*
 * Assembles the page shown for one pageable switch object: a status bar of fan, thermal and power
 * views plus a legend button, above a split pane that holds a SummaryTab and a DetailTab. setup
 * builds the tabs first, then takes the applet context and parsers through createParser, and only
 * then builds the info panel. The info panel binds the three views' models to whichever parser
 * exists, preferring the switch parser. Clicking a view opens a dialog filled from the chassis
 * data of workspace object 7. activated and deactivated set a flag and forward the call to both
 * tabs, while pageClosed only clears the flag.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsibleSplitPane;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.pm.switchview2.FanView;
import com.obroren.pm.switchview2.PowerIconView;
import com.obroren.pm.switchview2.SwitchParser;
import com.obroren.pm.switchview2.ThermoView;
import com.obroren.som.Workspace;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class SwitchPage extends JPanel implements Page
{

   private PageableObject object;

   private JSplitPane splitPane;
   private SummaryTab summaryTab;
   private DetailTab detailTab;
   private JPanel infoPanel;

   /**
    * Set by activated, cleared by deactivated and pageClosed, and reported by isActive.
    */
   private boolean active = false;

   private HardwareCapWrapper wrapper;
   /**
    * Both parsers are taken from summaryTab in createParser; createInfoPanel uses whichever is
    * non-null, checking switchParser first.
    */
   private SwitchParser cpParser;
   private SwitchParser switchParser;

   private FanView fanView;
   /**
    * Assigned in createParser, not the constructor; createInfoPanel and the show methods read it,
    * so createParser must run before them.
    */
   private JApplet context;
   private ThermoView thermoView;
   private PowerIconView powerView;
   private ImageIcon healthyIcon;
   private ImageIcon marginalIcon;
   private ImageIcon criticalIcon;
   private ImageIcon unmonitoredIcon;
   private JLabel healthyLbl;
   private JLabel marginalLbl;
   private JLabel criticalLbl;
   private JLabel unmonitoredLbl;
   private BPanel legendPanel;
   /**
    * Built by initLegendPanel; the legend button toggles it and its own close button hides it.
    */
   private JPopupMenu popup;


   public SwitchPage(PageableObject swObject)
   {
      this.object = swObject;
      setup();
   }

   /**
    * Order matters: summaryTab must exist before createParser reads its parsers, and createParser
    * must run before createInfoPanel, because it sets context, which createInfoPanel dereferences
    * for the code base.
    */
   private void setup()
   {
      this.setLayout(new BorderLayout());

      summaryTab = new SummaryTab(this, false);
      detailTab = new DetailTab(this, false);

      // Get current switch type
      HardwareCapWrapper platform = GetHardwareCapability.
      getHardwareCapWrapper();

      // A null capability also falls to the collapsible top/bottom layout.
      if (platform != null && platform.isChassisBased())
      {
         // Chassis based product.  Use side by side panes.
         splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
               summaryTab, detailTab);
         splitPane.setDividerLocation(300);
      }
      else
      {
         // All other products.  Use top/bottom pane with collapsible top display.
         splitPane = new CollapsibleSplitPane(summaryTab, ResManager.getString("SwitchPage.switchview.text"), detailTab, ResManager.getString("SwitchPage.switchdetails.text"), true);	 
         splitPane.setDividerLocation(150);
      }

      splitPane.setBorder( BorderFactory.createEmptyBorder() );

      // Create parser objects necessary for information display
      createParser();

      createInfoPanel();

      // The info panel sits at the top, and the split pane takes the remaining space in the
      // center.
      add(infoPanel, BorderLayout.NORTH);
      add(splitPane, BorderLayout.CENTER);
   }

   /**
    * Each of the three views gets the applet code base for its images and a listener that opens
    * its detail dialog; their models are then registered with a parser so parser updates reach the
    * views.
    */
   private void createInfoPanel()
   {
      infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

      fanView = new FanView();
      thermoView = new ThermoView();
      powerView = new PowerIconView();


      URL codebase = context.getCodeBase();
      fanView.setImageUrl(codebase);
      fanView.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            showFanView();
         }
      });

      thermoView.setImageUrl(codebase);
      thermoView.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            showThermoView();
         }
      });

      powerView.setImageUrl(codebase);
      powerView.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
         showPowerView();
         }
      });

      // Only one parser receives the models: if both are non-null the control processor parser
      // gets none, and if both are null the views are added without any model binding.
      if (switchParser != null)
      {
         // This context has a switch parser object
         // set views as models in object
         switchParser.setFanModel(fanView.getModel());        
         switchParser.setPowerIconModel(powerView.getModel());
         switchParser.setThermoModel(thermoView.getModel());
      }
      else if (cpParser != null)
      {
         // This context has a control processor parser object
         // set views as models in object
         cpParser.setFanModel(fanView.getModel());
         cpParser.setPowerIconModel(powerView.getModel());
         cpParser.setThermoModel(thermoView.getModel());
      }

      // Create legend popup
      initLegendPanel();

      final JButton legend = new JButton(ResManager.getString("SwitchPage.legend.text"));
      legend.setMargin(new Insets(1, 2, 1, 2));
      legend.setIcon(getImage("legend_16.gif"));
      legend.setToolTipText(ResManager.getString("SwitchPage.legendTooltip.text"));
      legend.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // A click while the popup is showing hides it instead of reopening it.
            if (popup.isShowing())
            {
               popup.setVisible(false);
            }
            else
            {
               JComponent c = (JComponent)e.getSource();
               // Places the popup to the right of the button, offset by the source's width plus 3
               // pixels at the same top edge; e.g. a 70-pixel-wide button puts it at x=73 relative
               // to the button.
               popup.show(legend, c.getBounds().width + 3, 0);
            }

         }
      });

      infoPanel.add(fanView);
      infoPanel.add(thermoView);;
      infoPanel.add(powerView);
      JSeparator separator = new JSeparator(JSeparator.VERTICAL);
      separator.setPreferredSize(new Dimension(1, 20));
      infoPanel.add(separator);
      infoPanel.add(legend);      
   }

   /**
    * Builds the legend popup: four status icons from the shared image manager, each paired with a
    * localized label in its own row, on a tooltip-coloured background with a close-button row
    * underneath.
    */
   private void initLegendPanel()
   {
      IImageManager imageManager = CommonImageManager.getInstance();
      // The casts assume the image manager returns ImageIcon instances; any other Icon type would
      // throw here.
      healthyIcon = (ImageIcon)imageManager.getIcon("badges/status/operational.gif");
      marginalIcon = (ImageIcon)imageManager.getIcon("badges/status/degraded.gif");
      criticalIcon = (ImageIcon)imageManager.getIcon("badges/status/failed.gif");
      unmonitoredIcon = (ImageIcon)imageManager.getIcon("badges/status/unknown.gif"); 	

      healthyLbl = new JLabel(ResManager.getString("SwitchPage.healthy.text"));
      marginalLbl = new JLabel(ResManager.getString("SwitchPage.marginal.text"));
      criticalLbl = new JLabel(ResManager.getString("SwitchPage.critical.text"));
      unmonitoredLbl = new JLabel(ResManager.getString("SwitchPage.unmonitored.text"));

      legendPanel = new BPanel();

      addLegend(legendPanel, healthyIcon, healthyLbl);
      addLegend(legendPanel, marginalIcon, marginalLbl);
      addLegend(legendPanel, criticalIcon, criticalLbl);
      addLegend(legendPanel, unmonitoredIcon, unmonitoredLbl);
      legendPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));


      popup = new JPopupMenu();
      // Not focusable, so showing the legend does not take keyboard focus from the page.
      popup.setFocusable(false);
      popup.setLayout(new BorderLayout());
      JButton closeButton = new JButton(ResManager.getString("SwitchPage.close.text"));
      closeButton.setToolTipText(ResManager.getString("SwitchPage.close.text"));
      BPanel p = new BPanel();
      p.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
      p.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
      p.add(closeButton, BPanel.LABEL_CONSTRAINTS);
      // The row, the legend panel and the popup all use the tooltip background so they read as one
      // surface.
      p.setBackground(UIManager.getColor("ToolTip.background"));
      legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
      popup.setBackground(UIManager.getColor("ToolTip.background"));


      popup.add(p, BorderLayout.SOUTH);
      popup.add(legendPanel, BorderLayout.CENTER);
      popup.setBorder(new BShadowBorder());

      closeButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            popup.setVisible(false);
         }
      });
   }

   /**
    * Adds one row to legendPanel: the icon, a 5-pixel gap, then the label stretched by the filler
    * constraint.
    */
   private void addLegend(BPanel panel, ImageIcon icon, JLabel label)
   {
      legendPanel.add(new JLabel(icon), BPanel.LABEL_CONSTRAINTS);
      legendPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);
      legendPanel.add(label, BPanel.H_FILLER_CONSTRAINTS); 		
   }

   /**
    * Looks the name up at the classpath root by prefixing a slash, so "legend_16.gif" resolves to
    * "/legend_16.gif". Returns null when the resource is missing or the lookup throws, and the
    * legend button is then left without an icon.
    */
   private ImageIcon getImage(String name)
   {
      URL url = null;
      String path = null;

      try
      {
         url =  this.getClass().getResource("/"+name);
      }
      catch (Exception e)
      {
         System.out.println("Failed to open "+path);
         url = null;
      }

      if (url != null) {
         return new ImageIcon(url);
      }
      return null;
   }

   /**
    * Reads both parsers from summaryTab, whose panel was started in its constructor, and stores
    * the applet context later used for the code base and as the dialogs' parent.
    */
   private void createParser()
   {
      context = MainPanel.getInstance().getContext();
      switchParser = summaryTab.getSwitchParser();
      cpParser = summaryTab.getCpParser();
   }

   /**
    * The page reuses the summary tab's help id.
    */
   public String getHelpId(){
      return summaryTab.getHelpId(); 
   }

   /**
    * Marks the page active and forwards activation to both tabs; deactivated mirrors this.
    */
   public void activated()
   {
      active=true;
      summaryTab.activated();
      detailTab.activated();
   }

   public void deactivated()
   {
      active=false;
      summaryTab.deactivated();
      detailTab.deactivated();
   }

   /**
    * Delegates to the pageable objects' equals, so this page's object must be non-null; a null
    * argument gives false.
    */
   public boolean equals(Page pg)
   {
      if (pg != null)
      {
         return this.getPageableObject().equals( pg.getPageableObject() ); 
      }
      else
      {
         return false;
      }
   }

   public JComponent getComponent()
   {
      return this;
   }

   public PageableObject getPageableObject()
   {
      return object;
   }

   /**
    * Only clears the flag; unlike deactivated, it does not notify the tabs.
    */
   public void pageClosed() {
      active = false;
   }

   public boolean isActive() {
      return active;
   }

   /**
    * Fetches workspace object 7, casts it to a chassis wrapper and opens a fan dialog with its fan
    * list, parented to the applet's frame. Any exception, such as a failed cast or null data, is
    * printed and no dialog opens.
    */
   private void showFanView()
   {
      try
      {
         Workspace wsp = Workspace.getInstance();
         WrapChassis chassis =  (WrapChassis)wsp.getObject(7);
         ChassisData chData = chassis.getData();

         FanInfoDialog dlg = new FanInfoDialog( AwtUtil.getParentFrame(context), chData.getFanList());
         dlg.setVisible(true);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }


   /**
    * Same lookup and error handling as showFanView, but the dialog shows the power list.
    */
   private void showPowerView()
   {
      try
      {
         Workspace wsp = Workspace.getInstance();
         WrapChassis chassis =  (WrapChassis)wsp.getObject(7);
         ChassisData chData = chassis.getData();

         PowerInfoDialog dlg = new PowerInfoDialog(AwtUtil.getParentFrame(context), chData.getPowerList());
         dlg.setVisible(true);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Same lookup again, with a dialog built from the chassis temperature list.
    */
   private void showThermoView()
   {
      try
      {
         Workspace wsp = Workspace.getInstance();
         WrapChassis chassis =  (WrapChassis)wsp.getObject(7);
         ChassisData chData = chassis.getData();

         TempInfoDialog dlg = new TempInfoDialog(AwtUtil.getParentFrame(context), chData.getTempList());
         dlg.setVisible(true);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
}
