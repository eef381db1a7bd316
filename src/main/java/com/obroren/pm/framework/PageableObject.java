/*
 * Abstract base for pageable items that implement HyperlinkObject; each subclass supplies its own
 * page, dialog, icon and navigation-bar text. Its only state is an optional parent link.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.HyperlinkObject;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public abstract class PageableObject implements HyperlinkObject
{
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Local Variables
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
		private PageableObject m_parent = null;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Pageable Object interface implementaiton 
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
		public void setParent(PageableObject parent)
		{
			m_parent = parent;
		}
		
		public PageableObject getParent()
		{
			// Returns null until setParent has been called, so a walk up the parent chain ends at
			// an object whose parent was never set.
			return m_parent;
		}

		public abstract Page makePage();
		
		public abstract JDialog makeDialog();
		
		public abstract ImageIcon getIcon();
		
		public abstract String getNavBarString();
}
