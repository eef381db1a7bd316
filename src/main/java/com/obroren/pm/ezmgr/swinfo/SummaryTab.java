/*
 * Builds a tab that shows a SwitchViewPanel inside a scroll pane and hands that panel's two
 * parsers to callers. The constructor picks one of two sets of panel arguments, depending on
 * whether the hardware capability reports a chassis-based platform. It then starts the panel, so
 * the parsers can be fetched as soon as construction returns. The TabPage update and action hooks
 * are left empty.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.pm.switchview2.SwitchParser;
import com.obroren.pm.switchview2.SwitchViewPanel;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

public class SummaryTab extends TabPage 
{
   //attribute
   private JApplet context=null;
   private SwitchViewPanel switchViewPanel=null;
   private HardwareCapWrapper platform=null;
   
   //constructor
   /**
    * @param panel
    * @param hasCloseButton
    */
   public SummaryTab(Page panel, boolean hasCloseButton)
   {
      super(panel, hasCloseButton); 

      context = MainPanel.getInstance().getContext();
      
      //check HW capability
      platform = GetHardwareCapability.getHardwareCapWrapper();
      
      // A null capability wrapper is handled like a non-chassis platform and takes the else
      // branch.
      if(platform != null && platform.isChassisBased())
      {
         switchViewPanel = new SwitchViewPanel(context, 246, 538);
      }
      else
      {  
         switchViewPanel = new SwitchViewPanel(context, 525, 100);
      }    
      switchViewPanel.start();
      
      // The panel is wrapped in a scroll pane so its content can be scrolled when the tab is
      // smaller than the panel.
      JScrollPane scrP = new JScrollPane(switchViewPanel);
      super.add(scrP);
   }

   //override TabPage class methods
   public String getTabName() {
      return ResManager.getString("SummaryTab.tabName.text");
   }
   protected void updateControls() {}
   protected void updateDisplay() {   
   } 
   public void actionPerformed(ActionEvent e) {}

   //provide summary data to switch framework panel  
   public SwitchParser getCpParser() {
      // Delegates to the started panel; both constructor branches assign switchViewPanel, so this
      // field is set whenever the getters can be called.
      return switchViewPanel.getCpParser();
   }
   
   public SwitchParser getSwitchParser() {
      return switchViewPanel.getSwitchParser();
   }
  
}
