/*
 * Builds the wizard step where the root, factory, admin and user accounts get new passwords, with
 * a current, new and confirm field for each account in a scrolling grid. activated refreshes the
 * shared context, blanks every field, hides the current-password row while the switch is out of
 * box, and hides the input fields of accounts the context does not allow to be set. preNextStep
 * checks each account's fields into its Account object and stops at the first ValidationError.
 * Only after all four accounts pass does it send the accounts and renew the session.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * EZ Port Wizard Change Passwords Step.
 */
public class EPWChangePwdStep extends AbstractWizardStep
	implements EZSetupConstants {

	/**
	 * Row indexes into PWD_NAMES, ERR_TITLE_NAMES and the first dimension of pwdLabels and
	 * pwdFields; in the second dimension, 0 is current, 1 is new and 2 is confirm password.
	 */
	public static final int ROOT_IDX	= 0;
	public static final int FACTORY_IDX = 1;
	public static final int ADMIN_IDX	= 2;
	public static final int USER_IDX	= 3;

	/**
	 * Label keys, one row per account in index order; each row's width of 3 sets how many grid
	 * rows an account takes.
	 */
	private static final
	String[][] PWD_NAMES = {
	    {CPWD_rootPwd, CPWD_rootNewPwd, CPWD_rootConfirmPwd},
	    {CPWD_factoryPwd, CPWD_factoryNewPwd, CPWD_factoryConfirmPwd},
	    {CPWD_adminPwd, CPWD_adminNewPwd, CPWD_adminConfirmPwd},
	    {CPWD_userPwd, CPWD_userNewPwd, CPWD_userConfirmPwd},
	};

	/**
	 * Indexed like the PWD_NAMES rows, so ERR_TITLE_NAMES[i] prefixes the error for the account
	 * whose fields failed.
	 */
	private static final
	String[] ERR_TITLE_NAMES = {
	    CPWD_invRootPwdTitle, CPWD_invFacPwdTitle,
	    CPWD_invAdminPwdTitle, CPWD_invUserPwdTitle,
	};

	private EZSetupContext context;
	private FlexTextLabel msgLabel;
	private FlexTextLabel[][] pwdLabels;
	private JPrtAsciiPwdField[][] pwdFields;

	public EPWChangePwdStep(EZSetupContext context) {
		super(context.getWizard(), CPWD_stepName);
		this.context = context;
		init();
	}

	private void init() {
		msgLabel = new FlexTextLabel(CPWD_stepMsg, 2);
		pwdLabels = new FlexTextLabel[PWD_NAMES.length][PWD_NAMES[0].length];
		pwdFields = new JPrtAsciiPwdField[PWD_NAMES.length][PWD_NAMES[0].length];

		setBorder(EZSetupWizardDlg.getDefaultBorder());
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int y = 0;

		Insets insets = new Insets(1, 1, 1, 1);
		JPanel p = new JPanel(new GridBagLayout());
		// Each account takes three consecutive grid rows: root 0-2, factory 3-5, admin 6-8 and
		// user 9-11.
		createAcctFields(p, gbc, insets, y, ROOT_IDX);
    	y += PWD_NAMES[ROOT_IDX].length;//3
    	createAcctFields(p, gbc, insets, y, FACTORY_IDX);
    	y += PWD_NAMES[FACTORY_IDX].length;
    	createAcctFields(p, gbc, insets, y, ADMIN_IDX);
    	y += PWD_NAMES[ADMIN_IDX].length;
    	createAcctFields(p, gbc, insets, y, USER_IDX);

    	// If there are too many rows, we have to use JScrollPane
    	JScrollPane scroll = new JScrollPane(p);
    	scroll.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
    	scroll.setBorder(new EmptyBorder(0, 0, 0, 0));

		// y restarts because the step itself is a separate grid: the message is in row 0 and the
		// scroll pane spans rows 1-4 with weight 1.0, so it takes most of the height.
		y = 0;
		LayoutHelper.addComp(this, msgLabel, gbc, 0, y++, 1, 1,
		    GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    insets, 1.0, 0.1);
	    LayoutHelper.addComp(this, scroll,
	        gbc, 0, y, 1, 4, GridBagConstraints.WEST,
	        GridBagConstraints.BOTH, insets, 1.0, 1.0);

		// Hide Current Passwords if we are still out of box.
		for (int i = 0; i < PWD_NAMES.length; i++) {
			pwdLabels[i][0].setVisible(!context.isSwOutOfBox());
			pwdFields[i][0].setVisible(!context.isSwOutOfBox());
		}
	}

	/**
	 * Adds the label and field pairs for one account to p, starting at grid row y; labels go in
	 * column 0 and fields span columns 1-2.
	 */
	private void createAcctFields(Container p, GridBagConstraints gbc,
	    Insets insets, int y, int acctIndex) {
		for (int i = 0; i < PWD_NAMES[0].length; i++) {
			pwdLabels[acctIndex][i] = new
			    FlexTextLabel(PWD_NAMES[acctIndex][i], 2);
		    pwdFields[acctIndex][i] = new
		        JPrtAsciiPwdField(40);
		    pwdFields[acctIndex][i].setColumns(20);

		    // Reassigning the parameter changes the insets only for the confirm row of this call,
		    // leaving a 5 pixel gap below each account without touching the caller's insets.
		    if (i == 2)
		    	insets = new Insets(1, 1, 5, 1);
	        LayoutHelper.addComp(p, pwdLabels[acctIndex][i], gbc, 0, y, 1, 1,
	            GridBagConstraints.WEST, GridBagConstraints.BOTH,
	            insets, 0.2, 1.0);
	        LayoutHelper.addComp(p, pwdFields[acctIndex][i], gbc, 1, y++, 2, 1,
	            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	            insets, 0.8, 0.0);
		}
	}

	/**
	 * Blanks every field, hidden ones included, so hidden fields read as empty in preNextStep.
	 */
	private void cleanFields() {
		for (int i = 0; i < PWD_NAMES.length; i++)
			for (int j = 0; j < PWD_NAMES[0].length; j++) {
				pwdFields[i][j].setText("");
			}
	}

	public void activated() {
		try {
			// Both refreshes run before the isSwOutOfBox and allow checks below, so those checks
			// read the refreshed context.
			context.updateWTConfigFromPeer();
			context.updateAccountsFromPeer();

			setStepTitle(m_name);
	        msgLabel.setText(context.isSwOutOfBox() ? CPWD_stepMsg : CPWD_stepMsg2);
	        cleanFields();

			for (int i = 0; i < PWD_NAMES.length; i++) {
				// Hide Current Passwords fields if we are still out of box.
				pwdLabels[i][0].setVisible(!context.isSwOutOfBox());
				pwdFields[i][0].setVisible(!context.isSwOutOfBox());

				// An allowed account reaches continue and keeps its fields. A disallowed one
				// breaks out of the switch into the loop below, which hides its three input fields
				// but not their labels.
				switch (i) {
				case ROOT_IDX:
					if (!context.allowSetRootPwd())
						break;
					else
						continue;
				case FACTORY_IDX:
					if (!context.allowSetFactoryPwd())
						break;
					else
						continue;

				case ADMIN_IDX:
					if (!context.allowSetAdminPwd())
						break;
					else
						continue;

				case USER_IDX:
					if (!context.allowSetUserPwd())
						break;
					else
						continue;

				default:
					break;
				}

				// Hide all of the fields of this account
				for (int j = 0; j < PWD_NAMES[0].length; j++) {
					pwdFields[i][j].setVisible(false);
				}
			}

			validate();
			repaint();
		}
		catch (IOException e) {
			Debug.print("EZSetup", "Connection failed");
			Debug.printTrace(e);
			throw new FatalError(0,
				ResManager.getString("msg.err.connFailedSwitch"));
		}
		catch (Exception e) {
			Debug.printTrace(e);
		}
	}


	public void preNextStep() throws ValidationError {

		// Accounts are checked in index order, and the first ValidationError stops the loop, so
		// later accounts are neither cleared nor checked.
		for (int i = 0; i < 4; i++) {
			Account acct = null;
			switch (i) {
			case ROOT_IDX:
				acct = context.getSwRootAccount();
				break;
			case FACTORY_IDX:
				acct = context.getSwFactoryAccount();
				break;
			case ADMIN_IDX:
				acct = context.getSwAdminAccount();
				break;
			case USER_IDX:
				acct = context.getSwUserAccount();
				break;
			}

			// A missing account blocks the step with the generic failure message and no field
			// attached.
			if (acct == null) {
				throw new ValidationError(CPWD_failChangePwdMsg,
				    EPWChangePwdStep.this, null);
			}

			// Cleared before its fields are read, so an account whose fields are all blank ends
			// with no passwords set.
			acct.clearPasswords();
			if (context.isSwOutOfBox()) {
				// Out of box there is no current password: new and confirm are required, must
				// match and must differ from the default. Values are trimmed, so "  " counts as
				// blank.
				String newPwd = pwdFields[i][1].getText().trim();
				String confirmPwd = pwdFields[i][2].getText().trim();

				if (newPwd.length() < 1)
					throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
					    CPWD_failAsBlankMsg, EPWChangePwdStep.this,
					    pwdFields[i][1]);
				if (confirmPwd.length() < 1)
					throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
					    CPWD_failAsBlankMsg, EPWChangePwdStep.this,
					    pwdFields[i][2]);
				if (!newPwd.equals(confirmPwd))
					throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
					    CPWD_failNotMatchMsg, EPWChangePwdStep.this,
					    pwdFields[i][1]);
				if (newPwd.equals(acct.getDefaultPassword()))
					throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
					    CPWD_failSameDefaultMsg, EPWChangePwdStep.this,
					    pwdFields[i][1]);
				acct.setNewPassword(newPwd);
				acct.setConfirmedPassword(confirmPwd);
			}
			else {
				String pwd = pwdFields[i][0].getText().trim();
				String newPwd = pwdFields[i][1].getText().trim();
				String confirmPwd = pwdFields[i][2].getText().trim();

				// With a current password given, the same checks apply and the new password must
				// also differ from it. If all three fields are blank the account is skipped; a new
				// or confirm entry without a current one is rejected.
				if (pwd != null && pwd.length() > 0) {
					if (newPwd.length() < 1)
						throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
								CPWD_failAsBlankMsg, EPWChangePwdStep.this,
								pwdFields[i][1]);
					if (confirmPwd.length() < 1)
						throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
								CPWD_failAsBlankMsg, EPWChangePwdStep.this,
								pwdFields[i][2]);
					if (!newPwd.equals(confirmPwd))
						throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
								CPWD_failNotMatchMsg, EPWChangePwdStep.this,
								pwdFields[i][1]);
					if(newPwd.equals(acct.getDefaultPassword()))
						throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
								CPWD_failSameDefaultMsg, EPWChangePwdStep.this,
								pwdFields[i][1]);
					if(newPwd.equals(pwd))
						throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
								CPWD_failSameExistMsg, EPWChangePwdStep.this,
								pwdFields[i][1]);
					acct.setPassword(pwd);
					acct.setNewPassword(newPwd);
					acct.setConfirmedPassword(confirmPwd);
				}
				else if (newPwd.length() > 0 || confirmPwd.length() > 0) {
					throw new ValidationError(ERR_TITLE_NAMES[i] + ":\n" +
								CPWD_failAsBlankPwdMsg, EPWChangePwdStep.this,
								null);
				}
			}
		}

		// After the accounts are sent, the session is renewed, and the wizard logs in again if
		// renewal fails. An IOException is logged and, like any other failure, blocks the step.
		try {
			context.updateAccountsToPeer();
			if (!SecureSANManager.getInstance().renewSession())
				context.relogin();
		} catch (IOException e) {
			Debug.print("EZSetup", "Connection failed");
			Debug.printTrace(e);
			// Both failure paths report the same message with root's new-password field attached.
			throw new ValidationError(CPWD_failChangePwdMsg,
				EPWChangePwdStep.this, pwdFields[0][1]);
		} catch (Exception e) {
			Debug.printTrace(e);
			throw new ValidationError(CPWD_failChangePwdMsg,
				EPWChangePwdStep.this, pwdFields[0][1]);
		}

	}

	/**
	 * Standalone harness: builds a frame, a context and a wizard holding only this step, and
	 * passes embedInFrame a Runnable that hides the frame.
	 */
	public static void main(String[] args) {
		final JFrame f = new JFrame();
		try {
			EZSetupContext ctx = new EZSetupContext(new URL("http://10.32.149.122"));
			EZSetupWizardDlg wizard = new EZSetupWizardDlg(f, ctx);
			ctx.setWizard(wizard);
			wizard.addStep(new EPWChangePwdStep(ctx));
			WizardDlg.embedInFrame(f, wizard, new Runnable() {
				public void run() {
					f.setVisible(false);
				}
			});
			f.setVisible(true);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
	}
}
