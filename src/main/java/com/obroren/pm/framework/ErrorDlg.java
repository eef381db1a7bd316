package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Shows a modal error dialog from inside its constructor, with an optional Details button that
 * opens the exception details.
 */
class ErrorDlg implements ActionListener {
	private JButton m_btnDetails;
	private Frame m_parent;
	private Exception m_exception;
	private ExceptionDetailsDlg m_detailsDlg = null;
	private JOptionPane m_optionPane;

	/**
	 * Displays an Error dialog.
	 * 
	 * @param parent
	 *            The Frame that can own this Error dialog.
	 * @param msg
	 *            The message that appears in the dialog.
	 * @param ex
	 *            The exception that was thrown, shown by the Details button.
	 * @param showDetailsBtn
	 *            true to display a <b>Details</b> button in the dialog, false
	 *            to not display a Details button in the dialog.
	 */
	public ErrorDlg(final Frame parent, final String msg, final Exception ex, final boolean showDetailsBtn) {
		String title = ResManager.getString("string.error.text");
		m_parent = parent;
		m_exception = ex;

		if (showDetailsBtn) {
			m_btnDetails = ResManager.getButton("btn.showDetails", false, false);
			m_btnDetails.addActionListener(this);
			final Object[] options = { m_btnDetails, ResManager.getString("btn.Close.label") };
			// The Details button is the default option; its listener opens the details dialog
			// while the error dialog is still up.
			JOptionPane.showOptionDialog(parent, msg + "\n\n", title, JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options, options[0]);
		} else {
			JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	// The only action that can occur is pressing the Details button.
	@Override
	public void actionPerformed(final ActionEvent e) {
		// This check keeps the handler tied to the Details button alone.
		if (e.getSource() == m_btnDetails) {
			m_detailsDlg = new ExceptionDetailsDlg(m_parent, m_exception);
			m_detailsDlg.showDialog();
		}
	}
}
