/*
 * Modal dialog base that lays out rows of label and input pairs above a row of OK, Cancel and Help
 * buttons, and sends button presses to subclass hooks. The constructor sizes the window from
 * getDlgWindowSize, or packs it when that returns null; a subclass must then call setup to build
 * the content, and setup repacks only in the packed case. OK runs validateInput and then onOK, and
 * a ValidationError from either one shows an error box and puts focus back on the component it
 * names. Closing the window from its frame goes through the Cancel button.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

public abstract class SimpleInputDialog extends javax.swing.JDialog 
	implements ActionListener
{
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Local Variables
	//
	/////////////////////////////////////////////////////////////////////////////////////////

		private JButton		m_btnCancel;
		private JButton		m_btnOK;
		private JButton		m_btnHelp;
		
		private JPanel		m_pnlButtons;
		private JPanel		m_pnlCenter;
		
		private boolean m_isAutoSize;
		
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Constructors
	//
	/////////////////////////////////////////////////////////////////////////////////////////
	
		public SimpleInputDialog(String title)
		{
			// Modal with no owner frame, so showing the dialog blocks the caller until it is
			// hidden.
			super((Frame)null, title, true);					
						
			// The buttons come from the resource manager by key and must exist before init,
			// because init registers a close handler that clicks m_btnCancel.
			m_btnCancel =  ResManager.getButton("btn.Cancel", false, false);
			m_btnOK = ResManager.getButton("btn.OK", false, false);
			m_btnHelp = ResManager.getButton("btn.Help", false, false);
			
			m_pnlButtons = new JPanel();
			m_pnlCenter = new JPanel();
			
			m_isAutoSize = false;
			
			init();
			
			// init the size of the window
			Dimension dim = getDlgWindowSize();			

				// getDlgWindowSize can be overridden and runs inside this constructor, before any
				// subclass constructor body, so an override cannot rely on subclass fields. A null
				// result turns on auto-size, which packs here and again after setup.
				m_isAutoSize = (dim == null ? true : false);		

				if (dim == null)
					pack();
				else
					setSize((int)dim.getWidth(), (int)dim.getHeight());

			setLocationRelativeTo(getParent());
		}
		
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Public Methods
	//
	/////////////////////////////////////////////////////////////////////////////////////////		
	
		public void setup(String[] lbls, Component[] comps)
		{
			// Must be called after construction to fill the dialog. The button row is added first,
			// so it appears even when the arrays are rejected.
			Container cp = getContentPane();
			cp.setLayout(new BorderLayout());
			
			setupButtonsPanel();
			cp.add(m_pnlButtons, BorderLayout.SOUTH);
			
			// Null or mismatched arrays only print a message and return, which leaves a dialog
			// with buttons, no centre panel and no repack.
			if (lbls == null || comps == null)
			{
				System.out.println("Invalid parameters for SimpleInputDialog setup().  Labels and Components arrays can not be null.");
				return;
			}
			
			if (lbls.length != comps.length)
			{
				System.out.println("Invalid parameters for SimpleInputDialog setup().  Labels and Components arrays must be of equals length.");
				return;
			}
			
			setupCenterPanel(lbls, comps);
			cp.add(m_pnlCenter, BorderLayout.CENTER);
			
			// Repacks only when the constructor auto-sized; a fixed size from getDlgWindowSize is
			// kept.
			resizeIfNecessary();
		}
		
		/**
		 * Change the text from the Cancel button to Close.
		 */
		public void setCancelBtnToClose()
		{
			// Only the label changes; pressing the button still calls onCancel.
			m_btnCancel.setText(ResManager.getString("btn.Close.label"));
		}

	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Sub Class Methods
	//
	/////////////////////////////////////////////////////////////////////////////////////////		
		
		protected abstract void onCancel();
		/**
		 * A ValidationError thrown here is handled the same way as one from validateInput, and the
		 * dialog stays open.
		 */
		protected abstract void onOK() throws ValidationError;
		/**
		 * Read only when a HelpProvider instance exists; null disables the Help button.
		 */
		protected abstract String getHelpId();
		/**
		 * Runs before onOK on every OK press; if it throws, onOK is not called.
		 */
		protected abstract void validateInput() throws ValidationError;
		
		/** Sub classes can override to set the inital size of the window.  If null is returned, pack() will be called
		 *  to autosize the window.
		 */
		protected Dimension getDlgWindowSize()
		{
			// The default fixed size is 600 by 360, so auto-size is off unless a subclass returns
			// null.
			return new Dimension(600, 360);
		}
		
		
	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	ActionListener
	//
	/////////////////////////////////////////////////////////////////////////////////////////
		
		public void actionPerformed(ActionEvent e)
		{
			
			// Sources are matched by reference. Only OK and Cancel are registered with this
			// listener, so Help clicks never reach here.
			if (e.getSource() == m_btnCancel)
			{
				onCancel();
			}
			else if (e.getSource() == m_btnOK)
			{
				try
				{
					validateInput();
					onOK();
				}
				catch (ValidationError error)
				{
					// A null message shows nothing and leaves the dialog as it is.
					if (error.getErrMsg() != null)
						displayError(this, error.getErrMsg(), error.getComponent());
				}			
			}
		}
		
		public static void displayError(Component parent, String errMsg, Component restoreFocusComp)
		{
			// showMessageDialog blocks until it is dismissed, so focus is restored only after the
			// user closes the message.
			JOptionPane.showMessageDialog(parent, 
				errMsg, 
				ResManager.getString("win.Error.title"), 
				JOptionPane.ERROR_MESSAGE);
			
			if (restoreFocusComp != null)
			{
				// Selecting all the text lets the user type over the rejected value at once.
				if (restoreFocusComp instanceof JTextComponent)
					((JTextComponent)restoreFocusComp).selectAll();
				
				restoreFocusComp.requestFocus();
			}
		}	

	/////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Private Methods
	//
	/////////////////////////////////////////////////////////////////////////////////////////	
		
		private void resizeIfNecessary()
		{
			if (m_isAutoSize)
				pack();
		}
		
		private void init()
		{			
			// Listeners run before the dialog's default close operation, so onCancel runs first
			// and then that default still applies.
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					m_btnCancel.doClick();
				}
			});
		}

		private void setupButtonsPanel()
		{
			m_pnlButtons.removeAll();
			m_pnlButtons.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5,5,5,5);
			int col = 0, row = 0;
		
			// Row 0 holds a separator that spans the four button columns; col++ gives it column 0
			// and leaves col at 1.
			LayoutUtils.addComp(m_pnlButtons, new JSeparator(JSeparator.HORIZONTAL),
				gbc, col++, row, 4,1,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,1,0);
			// Moves to the button row and resets the column that the separator call advanced.
			row++; col = 0;
			
			LayoutUtils.addComp(m_pnlButtons, m_btnOK, gbc, col++, row, 1,1,
				GridBagConstraints.EAST,GridBagConstraints.NONE,0,0);	
				
			LayoutUtils.addComp(m_pnlButtons, m_btnCancel, gbc, col++, row, 1,1,
				GridBagConstraints.EAST,GridBagConstraints.NONE,0,0);
				
			// The empty label is the only cell in this row with horizontal weight, so it takes the
			// spare width and pushes Help to the far right, away from OK and Cancel.
			LayoutUtils.addComp(m_pnlButtons, new FlexTextLabel(""), gbc, col++, row, 1,1,
				GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL, 1, 0);				
			
			LayoutUtils.addComp(m_pnlButtons, m_btnHelp, gbc, col++, row, 1,1,
				GridBagConstraints.EAST,GridBagConstraints.NONE, 0, 0);
				
			// Help is left out here; the help broker wires it below, if at all.
			m_btnCancel.addActionListener(this);
			m_btnOK.addActionListener(this);	
			
			/////////////////////
			// Setup Help Button
			/////////////////////			
			
			HelpProvider hp = HelpProvider.getInstance();
			
			// Without a HelpProvider instance getHelpId is never called, and Help keeps the
			// enabled state it was created with.
			if (hp != null)
			{
				String helpId = getHelpId();
				
				if (validateHelpId(helpId))
					hp.getHelpBroker().enableHelpOnButton(m_btnHelp, helpId, null);
			}			
		}
		
		private void setupCenterPanel(String[] lbls, Component[] comps)
		{
			m_pnlCenter.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc = LayoutUtils.getCustomizeConstraints();
			int oldTop = gbc.insets.top;
			// The first row gets a 15-pixel top gap; the loop sets the original inset back after
			// that row, so later rows use it.
			gbc.insets.top = 15;
			
			for (int i = 0; i < lbls.length; i++)
			{
				gbc.gridx = 0;
				// Rows start at 1: for three labels the pairs fill rows 1 to 3 and the glue goes
				// to row 4.
				gbc.gridy = 1 + i;
				gbc.weightx = 0;
				m_pnlCenter.add(new FlexTextLabel(lbls[i]), gbc);
				
				gbc.gridx = 1;
				gbc.gridy = 1 + i;
				gbc.weightx = 1;
				m_pnlCenter.add(comps[i], gbc);
				
				gbc.insets.top = oldTop;;
			}
			
			// A glue cell at column 2, below the last pair, takes the spare height through weighty
			// 2, which keeps the pairs at the top.
			gbc.gridx = 2;
			gbc.gridy = lbls.length + 1;
			gbc.weightx = 1;
			gbc.weighty = 2;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.fill = GridBagConstraints.VERTICAL;
			m_pnlCenter.add(Box.createHorizontalGlue(), gbc);
			m_pnlCenter.add(Box.createVerticalGlue(), gbc);
		}
		
		/** Sets the enable state of the help button and wheahter or not calling getHelpBroper().enableHelpOnButton is valid */
		private boolean validateHelpId(String helpId)
		{
			// Besides answering whether help can be registered, this sets the Help button's
			// enabled state.
			if (helpId == null)
			{
				m_btnHelp.setEnabled(false);
				return false;
			}
			else
			{
				m_btnHelp.setEnabled(true);
				return true;
			}
		}
}
