/*
 * A JCheckBox shows one switch port as either storage or HBA, with the type mirrored in its
 * selected state. The plain icon is the HBA image and the selected icon the storage image, so a
 * click swaps the picture. setType keeps type and selection in step, and
 * FixedZoningConfigurationDialog calls it from its listener after each click. Both images are
 * loaded from the classpath while the component is constructed.
 */
package com.obroren.pm.ezsetup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class PortToggleComponent extends JCheckBox {
	/**
	 * Only these two codes pass the constructor check; setType does not check, and any other value
	 * leaves the box unselected.
	 */
	public static final int STORAGE = 11;
	public static final int HBA = 22;
	private static final Color STORAGE_COLOR = Color.green.darker();
	private static final Color HBA_COLOR = Color.blue;
	
	// Port image cache, keyed by image file name
	private Hashtable hash = new Hashtable();
	
	private static final Color COLOR1 = new Color(99, 99, 99); 
	private static final Color COLOR2 = new Color(255,255,255);
	private static final Color COLOR3 = new Color(206,206,206);
	private static final Color COLOR4 = new Color(156,156,156); 
	private static final Color COLOR5 = new Color(49, 49, 49);
	
	/**
	 * Set in the constructor; null when the resource is not found, which leaves that state without
	 * an icon.
	 */
	private ImageIcon STORAGE_IMAGE = null;
	private ImageIcon HBA_IMAGE = null;
	
	private int type;
	
	/**
	 * Creates a PortToggleComponent of the specified type with
	 * the text above the icon.
	 */
	public PortToggleComponent(String portNumber, int type) {
	   // Text defaults to above the icon.
	   this(portNumber,type,TOP);
	}
	
	/**
	 * Creates a PortToggleComponent of the specified type with
	 * the text at the specified position in relation to the image.
	 */
	public PortToggleComponent(String portNumber, int type, int textPosition) {
	   super(portNumber);
	   if (type != PortToggleComponent.STORAGE && type != PortToggleComponent.HBA) {
	         throw new IllegalArgumentException();
	   }
	   this.type = type;
	   // The images must be loaded before initialize, which installs them as icons.
	   STORAGE_IMAGE = getImage("storage.gif");
	   HBA_IMAGE = getImage("hba.gif");
	   
	   initialize();
	   this.setHorizontalTextPosition(CENTER);
	   this.setVerticalTextPosition(textPosition);
	}
	
	//------------------------------------------------------
	// private methods
	//------------------------------------------------------
	private void initialize() {
	   // Applies the constructor's type as the initial selected state.
	   this.setType(this.type);
	   this.setBorder(null);
	   this.setOpaque(false);
	   this.setFocusPainted(false);
	   // Unselected shows the HBA image and selected the storage image, matching setType's rule
	   // that storage means selected.
	   this.setIcon(HBA_IMAGE);
	   this.setSelectedIcon(STORAGE_IMAGE);
	}
	
	//------------------------------------------------------
	// public methods
	//------------------------------------------------------
	public void setType(int type) {
	   this.type = type;
	   // After this call isSelected and getType agree; a user click changes only the selection
	   // until a listener calls setType.
	   this.setSelected(type == PortToggleComponent.STORAGE);
	}
	
	public int getType() {
	   return type;
	}
	
	//------------------------------------------------------
	// JComponent overrides
	//------------------------------------------------------
	public Dimension getPreferredSize() {
	   // A fixed 60 by 45 size, whatever the text or icon, so every port cell in the grid is the
	   // same size.
	   return new Dimension(60, 45);
	}
	
	public Dimension getMinimumSize() {
	   return new Dimension(60, 45);
	}
	
	public void dont_paint(Graphics g) {
	   g.setColor(isSelected() ? STORAGE_COLOR : HBA_COLOR);
	   super.paint(g);
	   
	   // paint the bevel 
	   int width = this.getWidth();
	   int height = this.getHeight();
	   int lineHeight = 2;
	   Color oldColor = g.getColor();
	   
	   g.setColor(COLOR1);
	   g.fillRect(0,0,width,lineHeight);
	   g.fillRect(0,0,lineHeight,height-lineHeight);


	   g.setColor(COLOR2);
	   g.fillRect(lineHeight, lineHeight, width-(lineHeight*3), lineHeight);
	   g.fillRect(lineHeight, lineHeight, lineHeight,height-(lineHeight*3));


	   g.setColor(COLOR3);
	   g.fillRect(width-(lineHeight*2), lineHeight, lineHeight, lineHeight);
	   g.fillRect(lineHeight, height-(lineHeight*2), lineHeight, lineHeight);

	   g.setColor(COLOR4);
	   g.fillRect(lineHeight*2,height-(lineHeight*2),width-(lineHeight*2),lineHeight);
	   g.fillRect(width-(lineHeight*2),lineHeight*2,width-(lineHeight*2),lineHeight);

	   g.setColor(COLOR5);
	   g.fillRect(0,height-lineHeight,width-lineHeight,lineHeight);
	   g.fillRect(width-lineHeight,lineHeight,lineHeight,height-lineHeight);
	   g.setColor(oldColor);
	}
	
	// Get and cache the specified port image.
	private ImageIcon getImage(String name) {
	   URL url = null;
	   String path = null;
	   if(hash.get(name) == null) {
	      try {	    	  
	    	 path = "/com/obroren/pm/ezsetup/"+name;
	         url = this.getClass().getResource(path);
	      } catch (Exception e) {
	         // getResource signals a missing resource with null rather than an exception, which
	         // the null check below handles.
	         System.out.println("Failed to open " + path);
	         url = null;
	      }
	      if(url != null) {
	            ImageIcon image = new ImageIcon(url);
	            hash.put(name, image);
	            return image;
	      } else {
	            return null;
	      }
	   } else {
	      return (ImageIcon)hash.get(name);
	   }
	}
}
