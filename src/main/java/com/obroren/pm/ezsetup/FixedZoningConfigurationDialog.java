/*
 * Builds a wizard step where the user marks each licensed switch port as a storage (target) or HBA
 * (initiator) port, and then sends that split to the switch. The constructor reads the licensed
 * port count, and initialize then builds the grid of PortToggleComponent buttons through
 * createMainPanel and createPortSelectionPanel. It registers this step as listener on every port
 * and on the restore button, so clicks flow through actionPerformed. When the wizard advances,
 * preNextStep checks that both types exist, writes comma lists of port indexes into the shared
 * WTConfig, and postData sends them over HTTP before applying default zoning.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.pm.ezsetup.comm.KVHtmlParser;
import com.obroren.pm.switchview.PortModuleView;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class FixedZoningConfigurationDialog extends AbstractWizardStep implements ActionListener,EZSetupConstants{
	/**
	 * Filled by createPortSelectionPanel and indexed by port number; initialize,
	 * validatePortSelection and both setters read every slot from 0 up to its length.
	 */
	private PortToggleComponent[]ports=null;
	/**
	 * Static, and overwritten by each constructor with the licensed count; it picks the layout
	 * branch in createPortSelectionPanel and bounds the loops in setDefaultZone and
	 * validatePortSelection.
	 */
	private static int numPorts = 8;
    /**
     * Grid cells per row, left to right, where -1 marks an empty gap cell; row 0 shows ports 0-3,
     * a gap, then 8-11, and row 1 shows 4-7, a gap, then 12-15.
     */
    private int layout16Ports[][] = { { 0, 1, 2, 3, -1, 8, 9, 10, 11 },{4,5,6,7,-1,12,13,14,15} };
    /**
     * Same scheme for 32 ports: each row has 19 cells, four blocks of four ports separated by
     * three gaps.
     */
    private int layout32Ports[][] = { {0,1,2,3,-1,8,9,10,11,-1,16,17,18,19,-1,24,25,26,27},{4,5,6,7,-1,12,13,14,15,-1,20,21,22,23,-1,28,29,30,31} };
	private EZSetupContext context;
	
	public FixedZoningConfigurationDialog(EZSetupContext context) throws Exception{
		super(context.getWizard(),CFG_TYPICAL_ZONING_STEP_TITLE);
		this.context=context;
		// Must be set before initialize, because createPortSelectionPanel sizes the ports array
		// from it.
		numPorts = context.getSwitch().getNumOfLicensedPorts();
		initialize();
	}
	
	public void initialize()throws Exception{
		setStepTitle(CFG_TYPICAL_ZONING_STEP_TITLE);
		setName(getFormattedStepName(true));
		setBorder(EZSetupWizardDlg.getDefaultBorder());
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx =1;
		gc.weighty = 0;
		gc.insets=new Insets(5,5,10,5);
		gc.gridwidth=GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.NORTH;
		
		FlexTextLabel infoText=new FlexTextLabel(CFG_TYPICAL_ZONING_STEP_MSG);
		infoText.setFont(ResManager.getFont("font.bold.text"));
		add(infoText,gc);
		
		// Creates the ports array as a side effect, so the listener loop at the end of this method
		// has to stay after this call.
		BPanel panel = createMainPanel();
		
		JScrollPane scroll = new JScrollPane(panel);
		scroll.setViewportBorder(new EmptyBorder(0,0,0,0));
		scroll.setBorder(new EmptyBorder(0,0,0,0));
 
    	// Weight 1 gives the scroll pane all extra vertical space, so the label above and the
    	// button below keep their natural height.
    	gc.weighty=1;
    	gc.fill = GridBagConstraints.BOTH;
    	gc.anchor = GridBagConstraints.CENTER;
		add(scroll, gc);
		 
		
		JButton restoreDefZone=new JButton(CFG_TYPICAL_ZONING_RESTORE_DEF_ZONE);
		restoreDefZone.addActionListener(this);
		gc.weighty = 0.2;
        gc.weightx = 0.2;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.SOUTHEAST;
        add(restoreDefZone,gc);
        
        // Each port click then reaches actionPerformed, which retypes that port through
        // updateOptions.
        for(int idx=0; idx < ports.length; idx++){
			ports[idx].addActionListener(this);
		}
	}
	
	public BPanel createMainPanel()throws Exception{
		BPanel panel = new BPanel(true);
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new Insets(5, 5, 10, 5);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		// The port grid takes a full row; the legend then sits left in the next row while the glue
		// after it absorbs the remaining width.
		panel.add(createPortSelectionPanel(), gc);
		gc.gridwidth = GridBagConstraints.RELATIVE;
		gc.anchor = GridBagConstraints.FIRST_LINE_START;
        gc.weightx = 0.0;
		panel.add(getLegendPanel(),gc);
	    gc.gridwidth=GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        panel.add(Box.createHorizontalGlue(), gc);
        return panel;
	}
	
	private BPanel createPortSelectionPanel(){
	      BPanel panel = new BPanel(true);
	      panel.setOpaque(true);
	      // Port labels use this color brightened three times, so the numbers stay readable on the
	      // dark background.
	      panel.setBackground(new Color(102,102,102));
	      try{      
	         ports=new PortToggleComponent[numPorts];
	         int portIdx = 0;
	         System.out.println("numPorts "+numPorts);
	         switch(numPorts){
	            case 32:
	               // With a nonzero row count GridLayout derives the columns from the component
	               // count, so the 38 cells (32 ports plus 6 gaps) fill two rows of 19.
	               panel.setLayout(new GridLayout(2,18));
	               
	               
	               for(int r=0;r<2;r++){
	                  // Uses <= 18 to cover all 19 entries of a layout32Ports row.
	                  for(int c=0;c<=18;c++){
	                     if (layout32Ports[r][c]==-1){
	                         panel.add(Box.createHorizontalGlue());
	                     }else{	                     
	                         ports[layout32Ports[r][c]] = new PortToggleComponent(""+layout32Ports[r][c],PortToggleComponent.HBA);
	                         // Top-row labels sit above their icons and bottom-row labels below,
	                         // so the numbers run along the outer edges of the two-row block.
	                         ports[layout32Ports[r][c]].setVerticalTextPosition((r%2 == 0)? AbstractButton.TOP : AbstractButton.BOTTOM);
	                         ports[layout32Ports[r][c]].setForeground(panel.getBackground().brighter().brighter().brighter());
	                         panel.add(ports[layout32Ports[r][c]]);
	                     }
	                  }
	               }
	               break;
	            case 16:
	               // 18 cells (16 ports plus 2 gaps) fill two rows of 9.
	               panel.setLayout(new GridLayout(2,9));
	               
	               
	               for(int r=0;r<2;r++){
	                  for(int c=0;c<9;c++){
	                     if (layout16Ports[r][c]==-1){
	                         panel.add(Box.createHorizontalGlue());
	                     }else{	                     
	                         ports[layout16Ports[r][c]] = new PortToggleComponent(""+layout16Ports[r][c],PortToggleComponent.HBA);
	                         ports[layout16Ports[r][c]].setVerticalTextPosition((r%2 == 0)? AbstractButton.TOP : AbstractButton.BOTTOM);
	                         ports[layout16Ports[r][c]].setForeground(panel.getBackground().brighter().brighter().brighter());
	                         panel.add(ports[layout16Ports[r][c]]);
	                     }
	                  }
	               }
	               break;
	            case 8:
	               // Ports are numbered in reading order, 0-3 in the top row and 4-7 in the bottom
	               // row, with a 6-pixel vertical gap.
	               panel.setLayout(new GridLayout(2,4,0,6));
	               
	               
	               for(int r=0;r<2;r++){
	                  for(int c=0;c<4;c++){
	                      ports[portIdx] = new PortToggleComponent(""+portIdx,PortToggleComponent.HBA);
	                      ports[portIdx].setVerticalTextPosition((r%2 == 0)? AbstractButton.TOP : AbstractButton.BOTTOM);
	                      ports[portIdx].setForeground(panel.getBackground().brighter().brighter().brighter());
	                      panel.add(ports[portIdx]);
	                      portIdx++;
	                  }
	               }
	               break;
	            default:
	               // An odd port count puts the extra port in the first row; e.g. 10 ports give
	               // 5 per row.
	               panel.setLayout(new GridLayout(2,numPorts/2,0,6));
	               portIdx=0;
	               for(int r=0;r<2;r++){
	                  // The gap cell evens out an odd count; for example 9 ports give 5 ports in
	                  // the first row and a gap plus 4 ports in the second.
	                  if(r>0)
	                     panel.add(Box.createHorizontalGlue());
	                  for(int c=0;c<(r==0 ? (numPorts+1)/2 : numPorts/2);c++){
	                        ports[portIdx] = new PortToggleComponent(""+portIdx,PortToggleComponent.HBA);
	                        ports[portIdx].setVerticalTextPosition((r%2 == 0)? AbstractButton.TOP : AbstractButton.BOTTOM);
	                        ports[portIdx].setForeground(panel.getBackground().brighter().brighter().brighter());
	                        panel.add(ports[portIdx]);
	                        portIdx++;
	                  }
	               }
	               break;
	         }
	         
	         // Applies the default split once every port exists; any exception is only printed,
	         // and the panel is still returned.
	         setDefaultZone();
	      }catch(Exception ex){
	    	  ex.printStackTrace();
	      }
	      return panel;
	}
	
	/**
	 * Port clicks go to updateOptions; the restore button is the only JButton registered here, so
	 * a JButton source restores the defaults.
	 */
	public void actionPerformed(ActionEvent e){
		Object source=e.getSource();
		if(source instanceof PortToggleComponent)
			updateOptions(source);
		else if(source instanceof JButton)
			setDefaultZone();		
	}	
	
	/**
	 * Ports 0 and 4 become storage and all others HBA; in the 8- and 16-port layouts these are the
	 * first ports of each row, and with fewer than five ports only port 0 becomes storage.
	 */
	private void setDefaultZone(){
		for(int i=0;i<numPorts;i++){
			if (i==0||i==4){
				ports[i].setType(PortToggleComponent.STORAGE);				
			}else{
				ports[i].setType(PortToggleComponent.HBA);
			}
		}		
	}
	
	private BPanel getLegendPanel(){
		BPanel legendPanel=new BPanel();
		
		try{
		JPanel hbaPanel = new JPanel(){
	         public void paint(Graphics g){
	            super.paint(g);
	            // The outline is drawn with the image's own size and the image is then painted on
	            // top at the same origin.
	            Image image = PortModuleView.getHBAPortImage(null, new Rectangle(273, 18, 21, 13), this);
	            int ih = image.getHeight(this);
	            int y = (getHeight()/2) - (ih/2);
	            g.setColor(Color.WHITE.brighter());
	            g.drawRect(2, 4, image.getWidth(this)-1, ih-1);
	            g.drawImage(image, 2, 4, this);
	         }
		};   
		
			JPanel storagePanel = new JPanel(){
		         public void paint(Graphics g){
		            super.paint(g);
		            Image image = PortModuleView.getStoragePortImage(null, new Rectangle(273, 18, 21, 13), this);
		            int ih = image.getHeight(this);
		            int y = (getHeight()/2) - (ih/2);
		            g.setColor(Color.WHITE.brighter());
		            g.drawRect(2, 4, image.getWidth(this)-1, ih-1);
		            g.drawImage(image, 2, 4, this);
		         }
			};  
			
			// The anonymous panels have no children to size them, so they get fixed preferred
			// sizes.
			storagePanel.setPreferredSize(new Dimension(25, 20));
			hbaPanel.setPreferredSize(new Dimension(25, 20));
		
		    FlexTextLabel storageLabel=new FlexTextLabel(ZONECFG_storageLegend);
			FlexTextLabel hbaLabel=new FlexTextLabel(ZONECFG_hbaLegend);
		
			// The legend reads storage swatch, storage label, HBA swatch, HBA label.
			legendPanel.setLayout(new FlowLayout());
			legendPanel.add(storagePanel);
			legendPanel.add(storageLabel);
			legendPanel.add(hbaPanel);
			legendPanel.add(hbaLabel);
	}catch(Exception e){e.printStackTrace();}
		return legendPanel;
	}
	
	/**
	 * JCheckBox has already flipped its selected state before firing the action, so the type is
	 * set to match: selected means storage, cleared means HBA.
	 */
	private void updateOptions(Object obj){
		PortToggleComponent port=(PortToggleComponent) obj;
		if(port.isSelected()){
			port.setType(PortToggleComponent.STORAGE);
		}else{
			port.setType(PortToggleComponent.HBA);
		}
	}
	
	/**
	 * Returns normally only when the split is accepted and posted; declining the warning or a
	 * failed post ends in a ValidationError.
	 */
	public void preNextStep()throws ValidationError {
		// Stays YES_OPTION when validation passes, so a valid split goes on without a prompt.
		int x=FlexOptionPane.YES_OPTION;
		
		//there needs to be at least 1 storage and 1 initiator
		if (!validatePortSelection()){
			// Answering yes lets the step proceed even with only one port type.
			x = FlexOptionPane.showConfirmDialog(this, EZSetupConstants.WTEZ_warning_portSetting, EZSetupConstants.ZONECFG_DIALOG_TEXT,FlexOptionPane.YES_NO_OPTION,FlexOptionPane.WARNING_MESSAGE);
		}
		
		if ( x==FlexOptionPane.YES_OPTION){
			context.getWizard().setNextButtonEnable(true);	
			// Both setters store their lists in WTConfig, which postData reads back, so they must
			// run before it.
			setInitiatorPorts();
			setTargetPorts();
			if(!postData())
				throw new ValidationError(null,null,null);
			return;
		}
				
		throw new ValidationError(null,null,null);
	}

	/**
	 * Sends the port split and the default zoning to the switch; false when either fails, after
	 * the failure is shown.
	 */
	private boolean postData(){
		// The body is a begin marker, an action line, two key=value lines and an end marker; with
		// ports 0 and 4 as storage on 8 ports it carries initiatorports=1,2,3,5,6,7 and
		// targetports=0,4, and an empty list is sent as none.
		StringBuffer sb=new StringBuffer();
		String initiators=context.getWTConfig().getInitiatorPortsString();
		String targets=context.getWTConfig().getTargetPortsString();
		Map result=null;
		
		sb.append("--BEGIN CONFIGURE\n").append("action=")
		.append("configEZManager").append("\n");
		
		if(initiators!=null&&initiators.length()>0){
			sb.append("initiatorports=").append(initiators).append("\n");
		}else{
			sb.append("initiatorports=").append("none").append("\n");
		}
		
		if(targets!=null&&targets.length()>0){
			sb.append("targetports=").append(targets).append("\n");
		}else{
			sb.append("targetports=").append("none").append("\n");
		}
		
		sb.append("--END CONFIGURE");
		try{
			result=HttpTransport.doPostHtml(context.getPeer(), "configure.html", 
					"Configure", sb.toString());
			// Default zoning is applied only after the configure post reports no error.
			if(!HttpTransport.hasError(result)){
				try{
					context.setDefaultZoningToPeer();

				}catch(ValidationError ve){
					// ValidationErrors thrown here are caught by the outer catch below and shown
					// as a message dialog; postData then returns false.
					throw ve;
				}catch(EPWException epe){
					epe.printStackTrace();
					throw new ValidationError(epe.getMessage()+"\n"+ResManager.getString("msg.retry"),this,null);
				}catch(Exception e){
					e.printStackTrace();
					throw new ValidationError(ZONECFG_failSetDefaultZoningMsg+"\n"+ResManager.getString("msg.retry"),this,null);
				}
		
			}else{
				// Sent to the outer catch so the error dialog shows this message followed by the
				// switch's error text from the result.
				throw new Exception(WTEZ_err_failConfigureMsg);
			}
		}catch(Exception e){
			// When the post itself threw, result is still null and only the exception message is
			// shown.
			FlexOptionPane.showMessageDialog(this,
			e.getMessage()+(result != null ? result.get(KVHtmlParser.ERRORMSG) : ""),
			EZSetupConstants.WTEZ_err_failConfigureMsgTitle,
			FlexOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * True only when at least one port of each type exists; for example, all ports HBA leaves
	 * numTargets at 0 and gives false.
	 */
	private boolean validatePortSelection(){
		int numInitiators=0;
		int numTargets=0;
		
		for(int i=0;i<numPorts;i++){
			if(ports[i].getType()==PortToggleComponent.HBA){
				numInitiators++;
			}else{
				numTargets++;
			}
		}
		
		if (numInitiators==0|| numTargets==0)
			return false;
		
		return true;
	}
	
	/**
	 * Collects HBA port indexes in ascending order and drops the trailing comma, so HBA ports 1, 2
	 * and 3 give "1,2,3"; no HBA ports give an empty string.
	 */
	private void setInitiatorPorts(){
		StringBuffer initiators=new StringBuffer();
		
		for(int i=0; i< ports.length;i++){
			if(ports[i].getType()==PortToggleComponent.HBA){
				initiators.append(i);
				initiators.append(",");
			}
		}
		context.getWTConfig().setInitiatorPortsString(initiators.length()>0 ? initiators.toString().substring(0,initiators.length()-1) : "");
	}
	
	/**
	 * Same as setInitiatorPorts for storage ports, so storage ports 0 and 4 give "0,4".
	 */
	private void setTargetPorts(){
		StringBuffer targets=new StringBuffer();
		for(int i=0; i< ports.length;i++){
			if(ports[i].getType()==PortToggleComponent.STORAGE){
				targets.append(i);
				targets.append(",");
			}
		}
		context.getWTConfig().setTargetPortsString(targets.length()>0 ? targets.toString().substring(0,targets.length()-1) : "");
	}
	
	/**
	 * Returns an HTML fragment with the step name in bold, blue for the current step and black
	 * otherwise, followed by two line breaks.
	 */
	public String getFormattedStepName(boolean isCurrentStep) {	
	    StringBuffer string = new StringBuffer();
	    
	    string.append("&nbsp");
	    if (isCurrentStep){
	    	string.append("<b><font color=blue>");
	        string.append(CFG_TYPICAL_ZONING_STEP_NAME);
	    }
	    else{
	    	string.append("<b><font color=black>");
	    	string.append(CFG_TYPICAL_ZONING_STEP_NAME);
	    }
	    string.append("</font></b>");
	    string.append("<br><br>");
	    return string.toString();
	}
}
