/*
 * Places a component under a one-line title label in a BorderLayout, with the title north and the
 * component in the centre. The constructor sets the text, then initialize applies a bold 15-point
 * Dialog font, white text and a grey background. That background colour also draws a one-pixel
 * border around the whole panel.
 */
package com.obroren.pm.ezmgr.swinfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* Component with a title at the top
*
*/

class TitledComponent extends JPanel
{
  // Startup Constants
  public static final Font  TITLE_FONT       = new Font("Dialog", Font.BOLD, 15);
  public static final Color TITLE_BACKGROUND = new Color(128, 128, 128);
  public static final Color TITLE_FOREGROUND = Color.WHITE;
  
  
  private JLabel title;

  public TitledComponent()
  {
    this(null, null);
  }

  public TitledComponent(JComponent component)
  {
    this(null, component);
  }
  
  public TitledComponent(String title)
  {
    this(title, null);
  }
  
  public TitledComponent(String titleString, JComponent component)
  {
    super(new BorderLayout());
    setOpaque(false);
    
    title = new JLabel();
    setTitleText(titleString);

    initialize();

    this.add("North", title);
    this.add("Center", component);
  }

  public void setTitleFont(Font f)
  {
    title.setFont(f);
  }

  public void setTitleForeground(Color fg)
  {
    title.setForeground(fg);
  }

  public void setTitleBackground(Color bg)
  {
    title.setBackground(bg);
    // The border reuses the title colour, so the frame and the title bar stay matched whenever the
    // colour changes.
    this.setBorder(BorderFactory.createLineBorder(bg, 1));
  }

  public void setTitleText(String text)
  {
    title.setText(" " + text);
  }

  
  private void initialize()
  {
    setTitleFont(TITLE_FONT);
    setTitleBackground(TITLE_BACKGROUND);
    setTitleForeground(TITLE_FOREGROUND);
    // A JLabel is transparent by default, so without this its background colour would not paint.
    title.setOpaque(true);
  }
}
