package com.obroren.pm.framework;

import com.obroren.tm.ProgressListener;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.RootPaneContainer;

/**
 * Progress listener that shows the main panel's progress indicator while at least one request is
 * running, using a count so overlapping requests share one indicator.
 */
public class ProgressListenerImpl implements ProgressListener
{
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Local Variables
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
		/** container to hold hourglass pane */
		private MainPanel m_mainPanel = null;
		
		/** cached focused component, generally just PmPanel, need to expose this from Page */
		private Component m_activeComponent = null;
		
		/** flag to cache current hourglass state */
		private boolean m_showingHrGlass = false;
	
		/* number of refresh request currently active */
		private int requestCount = 0;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Constructors
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
		public ProgressListenerImpl(MainPanel mp)
		{
			m_mainPanel = mp;
		}
		
		public void setActiveComponent(Component comp)
		{
			m_activeComponent = comp;
		}		
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	ProgressListener implementation
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
		/*
		 *  @see ProgressListener.started
		 */
		public void started()
		{
			// Only the first of overlapping requests starts the indicator; later ones just raise
			// the count.
			if (requestCount == 0)
				m_mainPanel.startProgressIndicator();
				
			requestCount++;
		}
		
		/*
		 *  @see ProgressListener.completed
		 */
		public void completed()
		{
			// The indicator stops only when the count returns to zero, so every started call needs
			// exactly one matching completed call; an extra completed call drives the count
			// negative and the indicator is never stopped again.
			requestCount--;
			
			if (requestCount == 0)
				m_mainPanel.stopProgressIndicator();
		}
		
		/*
		 *   @see ProgressListener.refreshStarted
		 */
		public void refreshStarted()
		{
			// Refreshes share the same counter as other requests.
			started();
		}

		/*
		 *   @see ProgressListener.refreshCompleted
		 */
		public void refreshCompleted()
		{
			completed();
		}	
		
        /**
         * Show the status as busy, using the glass pane when no specific
         * component is active.
         */
		public void showHourglass()
		{
			// With no active component, or when the active component is the main panel, the wait
			// cursor goes on the root pane's glass pane, which is made visible so it covers the
			// window.
			Component c = m_activeComponent;
			
			if (c == null || c instanceof MainPanel)
			{
				RootPaneContainer rpc = m_mainPanel.getRootPaneContainer();
				c = rpc.getGlassPane();
				c.setVisible(true);
			}
			
				c.setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
			m_showingHrGlass = true;
		}

		public void hideHourglass()
		{
			// The flag makes a hide without a prior show do nothing; hide must run with the same
			// active component as show or the glass pane stays visible.
			if (m_showingHrGlass)
			{
				Component c = m_activeComponent;
				
				if (c == null || c instanceof MainPanel)
				{
					RootPaneContainer rpc = m_mainPanel.getRootPaneContainer();
					c = rpc.getGlassPane();
					c.setVisible(false);
				}
				
				c.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				m_showingHrGlass = false;
			}
		}		
}
