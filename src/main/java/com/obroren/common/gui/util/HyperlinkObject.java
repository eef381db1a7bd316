package com.obroren.common.gui.util;

/**
 * Something a hyperlink leads to.
 */
public interface HyperlinkObject
{
    String getName();
}
