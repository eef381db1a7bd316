package com.obroren.common.gui.util;

/**
 * Told when a hyperlink is clicked.
 */
public interface HyperlinkObjListener
{
    void hyperlinkClicked(HyperlinkObject object);
}
