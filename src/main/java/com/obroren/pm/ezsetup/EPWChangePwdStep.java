/*
 * A wizard step that collects current, new and confirmation passwords for four switch accounts,
 * validates them, and pushes them to the peer. init builds a fixed grid of labels and password
 * fields inside a scroll pane. activated refreshes state from the peer, clears every field, and
 * shows or hides fields based on the context flags. preNextStep checks each account's row in order
 * and copies the values into the context's Account objects. Only after all rows pass does it send
 * the accounts to the peer and then renew the session, or log in again if renewal fails.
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

public class EPWChangePwdStep
        extends AbstractWizardStep
        implements EZSetupConstants {
        
        /**
         * Row indices shared by PWD_NAMES, ERR_TITLE_NAMES, pwdLabels and pwdFields; the switches
         * in activated and preNextStep map each index to one account.
         */
        public static final int ROOT_IDX         = 0;
        public static final int FACTORY_IDX      = 1;
        public static final int ADMIN_IDX        = 2;
        public static final int USER_IDX         = 3;
        
        
	/**
	 * One row per account with columns current, new, confirm; loops use PWD_NAMES[0].length for
	 * every row, so all rows must keep three entries in this order.
	 */
	private static final String[][]	 PWD_NAMES = {
		{CPWD_rootPwd,    CPWD_rootNewPwd,    CPWD_rootConfirmPwd},
		{CPWD_factoryPwd, CPWD_factoryNewPwd, CPWD_factoryConfirmPwd},
		{CPWD_adminPwd,   CPWD_adminNewPwd,   CPWD_adminConfirmPwd},
		{CPWD_userPwd,    CPWD_userNewPwd,    CPWD_userConfirmPwd}
	};
		
	/**
	 * Indexed by the same row number as PWD_NAMES, so the order must match; each entry prefixes
	 * that account's validation messages.
	 */
	private static final String[]	 ERR_TITLE_NAMES = {
		CPWD_invRootPwdTitle, CPWD_invFacPwdTitle,
		CPWD_invAdminPwdTitle, CPWD_invUserPwdTitle
	};
	

	private EZSetupContext	          context;
	private FlexTextLabel             msgLabel;
	/**
	 * Filled by createAcctFields as [account index][column], with column 0 the current password.
	 */
	private FlexTextLabel[][]         pwdLabels;
	private JPrtAsciiPwdField[][]     pwdFields;
	

	/**
	 * context must be assigned before init, because init reads context.isSwOutOfBox to hide the
	 * current-password column.
	 */
	public EPWChangePwdStep(EZSetupContext context) {
		 super(context.getWizard(),  CPWD_stepName);
		 
		 this.context = context;
		 init();
	}
	
	
	private void init() {
        msgLabel = new FlexTextLabel(CPWD_stepMsg, FlexTextLabel.LEFT);
		
        pwdLabels = new FlexTextLabel[PWD_NAMES.length][PWD_NAMES[0].length];
		pwdFields = new JPrtAsciiPwdField[PWD_NAMES.length][PWD_NAMES[0].length];
		
		setBorder (EZSetupWizardDlg.getDefaultBorder());
		setLayout (new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		int y          = 0;		
		Insets  insets = new Insets (1, 1, 1, 1);
		
		JPanel p = new JPanel(new GridBagLayout());
		createAcctFields(p, gbc, insets, y, ROOT_IDX);
		// Each account occupies three grid rows, so the blocks start at rows 0, 3, 6 and 9 of the
		// inner panel.
		y += PWD_NAMES[0].length;
		createAcctFields(p, gbc, insets, y, FACTORY_IDX);
		y += PWD_NAMES[0].length;
		createAcctFields(p, gbc, insets, y, ADMIN_IDX);
		y += PWD_NAMES[0].length;
		createAcctFields(p, gbc, insets, y, USER_IDX);	
	
		JScrollPane scroll = new JScrollPane(p);
		scroll.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		
		// The step itself uses a separate grid from the inner panel. The message goes in row 0
		// with weighty 0.1, and the scroll pane goes in row 1 with weighty 1, so the scroll pane
		// takes most of the extra height.
		y = 0;
		LayoutHelper.addComp(this, msgLabel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, insets, 1, 0.1);	

		LayoutHelper.addComp(this, scroll, gbc, 0, y, 1, PWD_NAMES.length,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 1);
			
            // Only column 0 is hidden here; activated repeats this each time the step is shown,
            // since the out-of-box state is re-read from the peer there.
            for (int i = 0; i < PWD_NAMES.length; i++) {
	      pwdLabels[i][0].setVisible (!context.isSwOutOfBox());
              pwdFields[i][0].setVisible (!context.isSwOutOfBox());
            }

	}
	
    
	/**
	 * Adds three label/field pairs for one account, starting at row y. For the confirm row (i ==
	 * 2) the bottom inset rises to 5, leaving a gap before the next account. Reassigning the
	 * parameter leaves the caller's Insets object unchanged.
	 */
	private void createAcctFields(Container p, GridBagConstraints gbc, Insets insets,
        int y, int acctIndex) {
		for (int i = 0; i < PWD_NAMES[0].length; i++) {
			pwdLabels[acctIndex][i] = new FlexTextLabel(PWD_NAMES[acctIndex][i], FlexTextLabel.LEFT);
			pwdFields[acctIndex][i] = new JPrtAsciiPwdField(40);
		    pwdFields[acctIndex][i].setColumns(20);
            if (i == 2)
                insets = new Insets (1, 1, 5, 1);
            LayoutHelper.addComp(p, pwdLabels[acctIndex][i], gbc, 0, y, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, insets, 0.2, 1);
            // Field sits in column 1, spanning two columns; weightx 0.8 against the label's 0.2
            // gives it most of the width, and y++ moves to the next row.
            LayoutHelper.addComp(p, pwdFields[acctIndex][i], gbc, 1, y++, 2, 1, GridBagConstraints.WEST,
	            GridBagConstraints.HORIZONTAL, insets, 0.8, 0);
			
		}	
		
	}
	
    
	/**
	 * Empties all twelve fields so entries from an earlier visit never reach preNextStep.
	 */
	private void cleanFields() {
        for (int i = 0; i < PWD_NAMES.length; i++)
            for (int j = 0; j < PWD_NAMES[0].length; j++)
                 pwdFields[i][j].setText("");
    }
	/**
	 * Peer data is refreshed first, before the message, the field contents and the visibility are
	 * reset from the context.
	 */
	public void activated() {
		try {
            context.updateWTConfigFromPeer();
            context.updateAccountsFromPeer();			
			setStepTitle (m_name);
			msgLabel.setText (context.isSwOutOfBox() ? CPWD_stepMsg: CPWD_stepMsg2);
			cleanFields();
			for (int i = 0; i < PWD_NAMES.length; i++) {
				pwdLabels[i][0].setVisible (!context.isSwOutOfBox());
	               	pwdFields[i][0].setVisible (!context.isSwOutOfBox());
				// A permitted account hits continue and keeps its fields visible. Otherwise its
				// three fields are hidden while the labels stay; for example, if
				// allowSetFactoryPwd is false, row 1's fields are hidden.
				switch (i) {
				case ROOT_IDX:
					if (context.allowSetRootPwd()) continue;
					break;
				case FACTORY_IDX:
					if (context.allowSetFactoryPwd()) continue;
					break;
				case ADMIN_IDX:
					if (context.allowSetAdminPwd()) continue;
					break;
				case USER_IDX:
					if (context.allowSetUserPwd()) continue;
					break;
				}
				for (int j = 0; j < PWD_NAMES[0].length; j++) {
					pwdFields[i][j].setVisible (false);
				}
			}

			// Relayout after the visibility changes so the hidden fields free their space.
			validate();    	// Validate the change
			repaint();			

		} catch (IOException e) {
		   Debug.print("EZSetup", "Connection failed");
		   Debug.printTrace(e);
		   throw new FatalError(0,ResManager.getString("msg.err.connFailedSwitch")); 
		} catch (Exception e) {		
		   Debug.printTrace(e);
		}
	}

	/**
	 * Throws a ValidationError at the first failing rule, naming the field to focus, so later rows
	 * are not checked and nothing is sent to the peer.
	 */
	public void preNextStep() throws ValidationError {
		for (int i = 0; i < PWD_NAMES.length; i++) {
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
			
			/* If we fail to retrieve the account, we should throw ValidationError
			 * to prevent NullPointerException
			 */
			if (acct == null) {
			    throw new ValidationError (CPWD_failChangePwdMsg, this, null);
			}
			
			/* First, clear the buffered passwords in the local Account
			 * to ensure that the passwords will not be sent to the remote side
			 * in the case that the UI doesn't have the fields of some account
			 * kept and the local buffered account may contain passwords.
			 */
			acct.clearPasswords();   
					
			// In out-of-box mode every account needs new and confirm values. They are checked in
			// order: new not blank, confirm not blank, both equal, and new differing from the
			// account default. For example, new "abc" with confirm "abd" fails the match check on
			// the new field.
			if (context.isSwOutOfBox()) { 
	  			// Values are trimmed, so "  abc " is validated and stored as "abc", and a field of
	  			// only spaces counts as blank.
	  			String newPwd        = pwdFields[i][1].getText().trim();
           		        String confirmPwd    = pwdFields[i][2].getText().trim();
				
			        if (newPwd.length() < 1) {
		  			throw new ValidationError (ERR_TITLE_NAMES[i] +
                        ":\n" + CPWD_failAsBlankMsg, this, pwdFields[i][1]);
		  		}
		  			
	  	        if (confirmPwd.length() < 1) {
		 			throw new ValidationError (ERR_TITLE_NAMES[i] +
                        ":\n" + CPWD_failAsBlankMsg, this, pwdFields[i][2]);
				}

		 		if (!newPwd.equals(confirmPwd)) {
		 			throw new ValidationError (ERR_TITLE_NAMES[i] +
                        ":\n" + CPWD_failNotMatchMsg, this, pwdFields[i][1]);
				}

		 		if (newPwd.equals(acct.getDefaultPassword())) {
		 			String errMsg = ERR_TITLE_NAMES[i] + ":\n" + CPWD_failSameDefaultMsg;	
		 			throw new ValidationError (errMsg, this, pwdFields[i][1]);
		 		}

				acct.setNewPassword (newPwd);
 				acct.setConfirmedPassword(confirmPwd);
			} else {
				// Otherwise the current-password field decides: when it is blank, the account is
				// skipped and left with the passwords cleared above.
				String pwd = pwdFields[i][0].getText().trim();
                
                String newPwd        = pwdFields[i][1].getText().trim();
                
                String confirmPwd    = pwdFields[i][2].getText().trim();

                if (pwd != null && pwd.length() > 0) {
                
                    if (newPwd.length() < 1) {
                        throw new ValidationError (ERR_TITLE_NAMES[i] +
                            ":\n" + CPWD_failAsBlankMsg, this, pwdFields[i][1]);
                    }

                    if (confirmPwd.length() < 1) {
                        throw new ValidationError (ERR_TITLE_NAMES[i] +
                            ":\n" + CPWD_failAsBlankMsg, this, pwdFields[i][2]);
                    }

                    if (!newPwd.equals(confirmPwd)) {
                        throw new ValidationError (ERR_TITLE_NAMES[i] + ":\n" +
                            CPWD_failNotMatchMsg, this, pwdFields[i][1]);
                    }

                    if (newPwd.equals(acct.getDefaultPassword())) {
                        String errMsg = ERR_TITLE_NAMES[i] + ":\n" + CPWD_failSameDefaultMsg;
                        throw new ValidationError (errMsg, this, pwdFields[i][1]);
                    }

                    // Beyond the out-of-box rules, the new password must also differ from the
                    // entered current one.
                    if (newPwd.equals(pwd)) {
                        String errMsg = ERR_TITLE_NAMES[i] + ":\n" + CPWD_failSameExistMsg;
                        throw new ValidationError (errMsg, this, pwdFields[i][1]);
                    }
                    // All three values are stored only after every rule for this account has
                    // passed.
                    acct.setPassword(pwd); 
                    acct.setNewPassword (newPwd);
                    acct.setConfirmedPassword(confirmPwd);
                } else {
                    // if the current password is empty, the new passwords must be empty too
                    if (newPwd.length() > 0 || confirmPwd.length() > 0)
                        throw new ValidationError (ERR_TITLE_NAMES[i] + ":\n" + CPWD_failAsBlankPwdMsg, this, null);
                }	
			}
		}
		

	    // Reached only when all four rows validated, so the peer receives either every change or
	    // none from this step.
	    try {
        	    context.updateAccountsToPeer();		
		    // The session is renewed after the change, falling back to relogin when renewal fails.
		    // An IOException is logged and blocks the step, as does any other failure; both
		    // point the user at the root new-password field.
		    if (!SecureSANManager.getInstance().renewSession())
			    context.relogin();		// If it failed to renew, re-login
		} catch (IOException e) {
		   Debug.print("EZSetup", "Connection failed");
		   Debug.printTrace(e);
		   throw new ValidationError (CPWD_failChangePwdMsg, this, pwdFields[0][1]);
	        } catch (Exception e) {
		   Debug.printTrace(e);
		   throw new ValidationError (CPWD_failChangePwdMsg, this, pwdFields[0][1]);
		}
	}


    /**
     * Standalone launcher that hosts this step, ahead of the setup steps, in a frame; the switch
     * URL is its argument.
     */
    public static void main (String [] args) {
	// args[0] must be the switch URL; a missing or malformed argument throws inside the try and is
	// only printed.
	final JFrame f = new JFrame();
	try {
            EZSetupContext ctx = new EZSetupContext(new URL(args[0]));
            EZSetupWizardDlg wizard = new EZSetupWizardDlg (f, ctx);
            ctx.setWizard(wizard);
            wizard.insertStep(new EPWChangePwdStep(ctx), null);
            // The callback hides the frame when the embedded wizard finishes with it.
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
