package com.obroren.common.ui.components;

import java.awt.Cursor;

import javax.swing.JButton;

/**
 * A button that can look like a link: text only, with a hand cursor.
 */
public class BButton extends JButton
{
    public BButton()
    {
    }

    public BButton(String text)
    {
        super(text);
    }

    public void makeLinkable(boolean linkable)
    {
        // A link keeps only its text: no border and no background.
        setBorderPainted(!linkable);
        setContentAreaFilled(!linkable);
        // A null cursor makes the button use its parent's cursor again.
        setCursor(linkable ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    }
}
