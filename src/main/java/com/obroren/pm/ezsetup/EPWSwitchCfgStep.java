/*
 * A wizard step that lets the user set the switch's admin password, switch name and switch time,
 * and shows the switch's IP address, subnet, gateway and firmware as read-only rows. activated()
 * pulls fresh data from the peer into the shared context. It then clears and refills every field
 * and restarts a one-second timer that advances the displayed time. A key press in the time field
 * stops that timer and marks the time as edited. preNextStep() checks the password, name and time
 * input, then pushes accounts and switch settings back through the context, renewing the session
 * after each push. activated() must run before preNextStep(), because it sets the original date
 * that preNextStep() compares against.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.pm.ezsetup.somImpl.Accounts;
import com.obroren.pm.ezsetup.somImpl.SwitchOpException;
import com.obroren.web.secsan.SSWCommException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.DateComboBox;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.gui.JPrtAsciiTextField;
import com.obroren.wtcommon.gui.TimeTextField;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

/**
 * Also acts as its own FocusListener, so the help popup for the password fields it registers in
 * init() is handled here.
 */
public class EPWSwitchCfgStep extends AbstractWizardStep
    implements EZSetupConstants,
	       FocusListener
{
  /**
   * Row indexes shared by INFO_NAMES, infoLabels and infoFields; the three arrays stay parallel,
   * so each constant must match its name's position in INFO_NAMES.
   */
  private static final int IPADDR_IDX  = 0;
  private static final int SUBNET_IDX  = 1;
  private static final int GATEWAY_IDX = 2;
  private static final int FIRMWARE_IDX = 3;

  /**
   * Label keys for the read-only info rows; createMainPanel() builds one label/value row per
   * entry, in this order.
   */
  private static final String[] INFO_NAMES =
      { SWCFG_ipAddr,
	SWCFG_subnet,
	SWCFG_gateway,
	SWCFG_firmware
      };

  private static final Color BORDER_COLOR = new Color( 123, 150, 198 );

  /**
   * Shared wizard state: activated() reads switch and account data from it, and preNextStep()
   * writes edited values back and pushes them to the peer.
   */
  private EZSetupContext   context;

  private FlexTextLabel       msgLabel;
  private FlexTextLabel       swnameLabel;
  private JPrtAsciiTextField  swnameField;
  private FlexTextLabel       swtimeLabel;
  /**
   * Custom date, time and time zone panel; its Calendar round-trips through getTime() and
   * setTime().
   */
  private TimePanel           swtimeField;
  private FlexTextLabel       pwdLabel;
  private JPrtAsciiPwdField   pwdField;
  private FlexTextLabel       changeMsgLabel;
  private FlexTextLabel       newPwdLabel;
  private JPrtAsciiPwdField   newPwdField;
  private FlexTextLabel       confirmPwdLabel;
  private JPrtAsciiPwdField   confirmPwdField;

  private FlexTextLabel[]     infoLabels;
  /**
   * Value labels for the info rows, not editable; activated() fills them from the context and
   * cleanFields() empties them.
   */
  private FlexTextLabel[]     infoFields;

  /**
   * Fires every 1000 ms to move the shown time forward; activated() restarts it, and preNextStep()
   * or the first time edit stops it.
   */
  private Timer timer;
  /**
   * Set true by stopTimeUpdater() once the user types in the time field; preNextStep() then treats
   * the time as changed even if the date is unchanged.
   */
  private boolean timeEdited;
  /**
   * Day of month, month and year of the switch time read in activated() through java.util.Date
   * getters; preNextStep() compares the edited date against these with the same getters.
   */
  private int     origDate;
  private int     origYear;
  private int     origMonth;

  /**
   * Popup reused for every hint; helpLabel holds its HTML text.
   */
  private JPopupMenu helpWindow;
  private JLabel     helpLabel;

  public EPWSwitchCfgStep( EZSetupContext context )
  {
    // The superclass registers the step with the wizard; init() then builds every component, so
    // all fields are non-null from construction on.
    super( context.getWizard(), SWCFG_stepTitle );
    this.context = context;
    init();
  }

  /**
   * Activate this wizard panel.
   */
  public void activated()
  {
      // Renews the SecureSAN session with relogin as the callback before pulling switch, account
      // and config data; the pulled account rules feed the tooltips set just below.
      try {
	  SecureSANManager.getInstance().updateSession(
	      new Runnable() {
		  public void run() {
		      context.relogin();
		  }
	      }
	  );
	  context.updateSwitchFromPeer();
	  context.updateAccountsFromPeer();
	  context.updateWTConfigFromPeer();
	  String passwordTooltip = getPasswordTooltip();
	  newPwdField.setToolTipText( passwordTooltip );
	  confirmPwdField.setToolTipText( passwordTooltip );
	  swnameField.setToolTipText( getSwitchNameTooltip() );
      }
      catch (IOException ioex) {
	  // Failures are only logged: the step still opens and fills its fields from whatever the
	  // context currently holds.
	  Debug.print( "EZSetup", "Connection failed" );
	  Debug.printTrace( ioex );
      }
      catch (Exception ex) {
	  Debug.printTrace( ex );
      }

      setStepTitle( m_name );

      // Empties every field first so nothing typed on an earlier visit survives; the time panel
      // ignores the null passed there and is overwritten just below.
      cleanFields();

      // An out-of-box switch hides the current-password row; preNextStep's out-of-box branch never
      // reads that field.
      pwdLabel.setVisible(!context.isSwOutOfBox());
      pwdField.setVisible(!context.isSwOutOfBox());

      swnameField.setText( context.getSwName() );

      // an out-of-box switch shows the client time, a preconfigured
      // switch shows its own switch time
      if ( context.isSwOutOfBox() )
	  swtimeField.setTime( context.getLocalTime() );
      else
	  swtimeField.setTime( context.getSwTime() );
      // Captured from the switch time even for an out-of-box switch; that case always flags a time
      // change in preNextStep, so the baseline is not consulted there.
      origDate  = context.getSwTime().getTime().getDate();
      origMonth = context.getSwTime().getTime().getMonth();
      origYear  = context.getSwTime().getTime().getYear();

      // Each constant selects the row whose label sits at the same index in INFO_NAMES.
      infoFields[IPADDR_IDX].setText( context.getSwIPAddr() );
      infoFields[SUBNET_IDX].setText( context.getSwIPSubnet() );
      infoFields[GATEWAY_IDX].setText( context.getSwIPGateway() );
      infoFields[FIRMWARE_IDX].setText( context.getSwFirmware() );

      // restart() rather than start() so the first tick comes a full second after the time just
      // set.
      timer.restart();

      // Re-lays out the step after the password row's visibility may have changed.
      revalidate();
      repaint();
  }

  //-----------------------------------------------------------------------------------
  //
  //  Interface java.awt.event.FocusListener methods
  //
  //-----------------------------------------------------------------------------------

  public void focusGained( FocusEvent e )
  {
      // Builds an HTML hint by field type and shows it beside the focused component; any other
      // JComponent gets an empty hint.
      Object source   = e.getSource();
      String htmlTips = "";

      if ( source instanceof JComponent ) {
	  JComponent comp = (JComponent) source;
	  Rectangle   rect = comp.getBounds();

	  if ( source instanceof JPrtAsciiPwdField ) {
	      htmlTips = getPasswordTooltip();
	  }
	  else if ( source instanceof JPrtAsciiTextField ) {
	      htmlTips = getSwitchNameTooltip();
	  }

	  helpLabel.setText( htmlTips );
	  // show() takes coordinates relative to comp, so x = width + 3 places the popup 3 pixels
	  // right of the field's right edge, aligned with its top.
	  helpWindow.show( comp, rect.width + 3, 0 );
      }
  }

  public void focusLost (FocusEvent e)
  {
      // Temporary focus loss, such as switching windows, keeps the hint up; only a permanent focus
      // move hides it.
      if ( !(e.isTemporary()) ) {
	  helpWindow.setVisible( false );
      }
  }

  /**
   * Before leaving this step, press next.
   */
  public void preNextStep()
      throws ValidationError
  {
      // These flags decide which pushes run after validation; every check throws a ValidationError
      // naming the field to focus, which keeps the wizard on this step.
      boolean hasSwPwdChange  = false;
      boolean hasSwNameChange = false;
      boolean hasSwTimeChange = false;

      // Stop switch time updater
      timer.stop();

      // Adjust switch password
      //
      String pwd = pwdField.getText().trim();
      // Trimmed input, so a password of only spaces counts as blank.
      String newPwd = newPwdField.getText().trim();
      String confirmPwd = confirmPwdField.getText().trim();

      // The passwords are staged on this account and only reach the switch through
      // updateAccountsToPeer() further down.
      Account acct = context.getSwAdminAccount();

      // At this point, we process change system account password
      if ( context.isSwOutOfBox() ) {
	  // the existing password field is hidden when the switch is out
	  // of box, a valid new password is expected
	  if ( newPwd.length() < 1 ) {
	      // Out-of-box checks run in order: blank new, blank confirm, mismatch, equal to default,
	      // complexity. For example, "Abc1!" against "Abc2!" fails on mismatch before complexity
	      // is checked.
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failAsBlankMsg,
		  this, newPwdField );
	  }
	  if ( confirmPwd.length() < 1 ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failAsBlankMsg,
		  this, confirmPwdField );
	  }
	  if ( !newPwd.equals( confirmPwd ) ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failNotMatchMsg,
		  this, newPwdField );
	  }
	  if ( newPwd.equals(acct.getDefaultPassword()) ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failSameDefaultMsg,
		  this, newPwdField );
	  }
	  // Rules come from the context's account settings; the first failing call throws with its own
	  // field as the target.
	  validatePasswordComplexity( newPwd, newPwdField );
	  validatePasswordComplexity( confirmPwd, confirmPwdField );

	  // No existing password is staged here, since an out-of-box switch shows no field for one.
	  acct.setNewPassword(newPwd);
	  acct.setConfirmedPassword(confirmPwd);
      }
      else if (pwd.length() > 0) {
	  if ( newPwd.length() < 1 ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failAsBlankMsg,
		  this, newPwdField );
	  }
	  if ( confirmPwd.length() < 1 ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failAsBlankMsg,
		  this, confirmPwdField );
	  }
	  if ( !newPwd.equals( confirmPwd ) ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failNotMatchMsg,
		  this, newPwdField );
	  }
	  if ( newPwd.equals(acct.getDefaultPassword()) ) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failSameDefaultMsg,
		  this, newPwdField );
	  }
	  if ( newPwd.equals(pwd)) {
	      throw new ValidationError(
		  CPWD_invAdminPwdTitle + ":\n" +
		  CPWD_failSameExistMsg,
		  this, newPwdField );
	  }

	  validatePasswordComplexity( newPwd, newPwdField );
	  validatePasswordComplexity( confirmPwd, confirmPwdField );

	  // All three values are staged so the push can authenticate the change with the current
	  // password.
	  acct.setPassword(pwd);
	  acct.setNewPassword(newPwd);
	  acct.setConfirmedPassword(confirmPwd);
      }
      else if (newPwd.length() > 0 || confirmPwd.length() > 0)
      {
	  // There is no valid existing password
	  throw new ValidationError(
		CPWD_invAdminPwdTitle + ":\n" +
		CPWD_failAsBlankPwdMsg,
		this, pwdField );
      }

      // If switch name has been modified, check whether it is valid format.
      String swname = swnameField.getText().trim();
      // A blank name is rejected outright; otherwise the format rules in validateSwitchName()
      // apply.
      if ( swname.length() < 1 ) {
	throw new ValidationError(
	    SWCFG_blankSwitchNameMsg,
	    this, swnameField );
      }
      else
	validateSwitchName( swname, swnameField );

      // If switch name has been modified, flag it here for later set
      // to switch
      if ( !swname.equals(context.getSwName()) ) {
	  // The comparison is case-sensitive, so changing only the letter case still counts as a
	  // rename.
	  hasSwNameChange = true;
	  context.setSwName(swnameField.getText());
      }

      // If switch time or date has been modified, flag it here for later
      // set to switch
      Calendar cal = null;
      try {
	// Returns null when the date text is empty, which skips the time update; any parse error lands
	// in the catch below.
	cal = swtimeField.getTime();
	if ( cal != null ) {
	  // An out-of-box switch always gets the time pushed. Otherwise, a typed edit or a date picked
	  // in the combo box counts. For example, a day changed from 5 to 6 gives origDate 5 != 6,
	  // which flags the time.
	  if ( timeEdited || context.isSwOutOfBox() ) {
	      hasSwTimeChange = true;
	  }
	  else if ( (cal.getTime().getDate() !=  origDate) ||
		    (cal.getTime().getMonth() != origMonth) ||
		    (cal.getTime().getYear() != origYear) ) {
	      hasSwTimeChange = true;
	  }

	  if ( hasSwTimeChange ) {
	      context.setSwTime(cal);
	  }
	}
      }
      catch ( Exception e ) {
	// Wraps any exception, including parse failures, with its message so the user sees why the
	// time was rejected.
	throw new ValidationError(
	    SWCFG_invalidSwitchTimeMsg + "\n"
	    + e.getMessage(),
	    this, swtimeField);
      }

      //After this point, we no longer care pwdField
      if (newPwd.length() > 0) {
	  // The password push runs only when a new password was entered; every check above has already
	  // passed, so the staged values are consistent.
	  try {
	      // Pushes the staged account first, then renews the session, since the login in use may
	      // depend on the old password.
	      context.updateAccountsToPeer();
	      SecureSANManager.getInstance().updateSession(
		  new Runnable() {
		      public void run() {
			  context.relogin();
		      }
		  }
	      );

	      // The password fields of the account are emptied only after a push and session renewal
	      // that both succeed. Failures leave them set.
	      acct.setPassword("");
	      acct.setNewPassword("");
	      acct.setConfirmedPassword("");
	  }
	  catch (IOException ioex) {
	      Debug.print( "EZSetup", "Connection failed" );
	      Debug.printTrace( ioex );
	      // Each failure keeps the user on this step with the error shown at the new-password
	      // field.
	      throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField );
	  }
	  catch (SSWCommException sswex) {
	      Debug.print( "EZSetup", "Connection failed" );
	      Debug.printTrace( sswex );
	      throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField );
	  }
	  catch (SecureSANException ssex) {
	      // An invalid session triggers a fresh login, and the step stays open so the change can
	      // be tried again.
	      Debug.print( "EZSetup", "Session is invalid, needs reauthenticate" );
	      Debug.printTrace( ssex );
	      // Logs in again before throwing, so a retry of Next runs with a fresh session.
	      context.relogin();
	      throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField );
	  }
	  catch (SwitchOpException soex) {
	      // Blames the field the user most likely got wrong: the new password on an out-of-box
	      // switch, or the current password otherwise.
	      Debug.print( "EZSetup", "Switch operation failed" );
	      Debug.printTrace( soex );
	      //password update to switch failed. show error message
	      // to the associated password field
	      if ( context.isSwOutOfBox() )
		  throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
	      else
		  throw new ValidationError(CPWD_failChangePwdMsg, this, pwdField );
	  }
	  catch (Exception e) {
	      Debug.print( "EZSetup", "Other exception" );
	      Debug.printTrace( e );
	      throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField );
	  }
      }

      // Name and time are pushed only after any password push has succeeded, because a password
      // failure throws before this point.
      if ( hasSwNameChange || hasSwTimeChange ) {
	  try {
	      // One call pushes both the name and the time already stored in the context.
	      context.updateSwitchToPeer();

	      // waiting for a little time to let switch complete its operation on saving
	      //  new switch time before new login to switch.
	      if ( hasSwTimeChange ) {
		  // Thread.sleep blocks the calling thread for the whole 15-second wait.
		  Debug.print( "EZSetup", "wait 15 second for switch to update with new switchtime");
		  Thread.currentThread();
		  Thread.sleep(15000);
		  // The session is renewed only after a time change; a name-only change keeps the current
		  // session.
		  SecureSANManager.getInstance().updateSession(
		      new Runnable() {
			  public void run() {
			      context.relogin();
			  }
		      }
		      );
	      }
	  }
	  catch (IOException ioex) {
	      // Unlike the password section, connection and session failures here are only logged, and
	      // the step proceeds.
	      Debug.print( "EZSetup", "Connection failed" );
	      Debug.printTrace( ioex );
	  }
	  catch (SSWCommException sswex) {
	      Debug.print( "EZSetup", "Connection failed" );
	      Debug.printTrace( sswex );
	  }
	  catch (SecureSANException ssex) {
	      Debug.print( "EZSetup", "Session is invalid, needs reauthenticate" );
	      Debug.printTrace( ssex );
	      context.relogin();
	  }
	  catch (SwitchOpException soex) {
	      Debug.print( "EZSetup", "Switch operation failed" );
	      Debug.printTrace( soex );
	      // switch name or time set to switch failed. show error message
	      // to the associated field.
	      String emsg = soex.getMessage().toLowerCase();
	      if (emsg.indexOf("time") > -1 )
		  throw new ValidationError(SWCFG_failSwitchTimeMsg, this, swtimeField );
	      else if (emsg.indexOf("name") > -1 )
		  throw new ValidationError(SWCFG_failSwitchNameMsg, this, swnameField );
	  }
	  catch (Exception e) {
	      Debug.printTrace(e);
	      // A null component means no field is focused for this general failure.
	      throw new ValidationError(SWCFG_failSwitchCfgMsg, this, null );
	  }
      }
  }

  //-----------------------------------------------------------------------------------
  //
  //  Private methods for this Class
  //
  //-----------------------------------------------------------------------------------

  private void init()
  {
      // Layout: a bold message row on top, then a scroll pane that takes all extra height (weighty
      // 1.0).
      setStepTitle( SWCFG_stepTitle );
      setBorder( EZSetupWizardDlg.getDefaultBorder() );
      setLayout( new GridBagLayout() );

      GridBagConstraints gc = new GridBagConstraints();
      gc.fill     = GridBagConstraints.HORIZONTAL;
      gc.weightx  = 1.0;
      gc.weighty  = 0;
      gc.insets   = new Insets( 5, 5, 10, 5 );
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.anchor   = GridBagConstraints.NORTH;

      msgLabel = new FlexTextLabel(SWCFG_stepMsg,FlexTextLabel.LEFT);
      msgLabel.setFont( ResManager.getFont("font.bold.text") );
      add( msgLabel, gc );

      // The form sits in a borderless scroll pane so it stays reachable when the dialog is smaller
      // than the form.
      JPanel panel = createMainPanel();
      JScrollPane scroll = new JScrollPane(panel);
      scroll.setViewportBorder( new EmptyBorder(0,0,0,0) );
      scroll.setBorder( new EmptyBorder(0,0,0,0) );
      gc.weighty  = 1.0;
      gc.fill     = GridBagConstraints.BOTH;
      add( scroll, gc );

      // Built once and reused; it is not focusable, so showing it does not take focus from the
      // field and trigger focusLost.
      helpWindow = new JPopupMenu();
      helpWindow.setLayout( new BorderLayout() );
      helpWindow.setBackground( Color.WHITE );
      helpWindow.setBorder( BorderFactory.createLineBorder(BORDER_COLOR,2) );
      helpLabel = new JLabel();
      helpLabel.setOpaque( false );
      helpLabel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
      helpWindow.setFocusable( false );
      helpWindow.add( BorderLayout.CENTER, helpLabel );

      //
      // register focus listener for the new password fields
      //
      newPwdField.addFocusListener(this);
      confirmPwdField.addFocusListener(this);
  }

  private JPanel createMainPanel()
  {
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout( new GridBagLayout() );

    swnameLabel = new FlexTextLabel(SWCFG_switchName,FlexTextLabel.LEFT);
    // The switch name field's document accepts only character codes 32 through 126;
    // validateSwitchName() narrows this further on Next.
    swnameField = new JPrtAsciiTextField(15) {
	protected Document createDefaultModel() {
	  return new JPrtAsciiTextGuardDocument() {
	    public boolean isAllowedCharacter( char c ) {
	      return (c >= 32) && (c < 127);
	    }
	  };
	}
    };

    swtimeLabel = new FlexTextLabel(SWCFG_switchTime,FlexTextLabel.LEFT);
    // TimePanel keeps a reference back to this step.
    swtimeField = new TimePanel(this);
    
    pwdLabel = new FlexTextLabel(CPWD_adminPwd,FlexTextLabel.LEFT);
    pwdField = new JPrtAsciiPwdField(20);
    
    changeMsgLabel = new FlexTextLabel(SWCFG_changeMsg);
    changeMsgLabel.setFont( ResManager.getFont("font.bold.text") );
    newPwdLabel = new FlexTextLabel(CPWD_adminNewPwd,FlexTextLabel.LEFT);
    newPwdField = new JPrtAsciiPwdField(20);
    confirmPwdLabel = new FlexTextLabel(CPWD_adminConfirmPwd,FlexTextLabel.LEFT);
    confirmPwdField = new JPrtAsciiPwdField(20);

    //
    // register the time fields' key listener for detecting key hits
    //
    swtimeField.getTimeTextField().addKeyListenerForFields( new TimeChangeDetector( this ) );

    //
    // Creates timer for updating every 1000 MS
    //
    timer = new Timer( 1000, new TimeUpdater() );

    //
    // Creates info labels and fields panel
    //
    infoLabels = new FlexTextLabel[ INFO_NAMES.length ];
    infoFields = new FlexTextLabel[ INFO_NAMES.length ];

    // Three constraint sets form each row: lgc for a fixed label column, tgc1 for the field
    // (RELATIVE, next to last), and tgc2 (REMAINDER) to close the row with glue.
    GridBagConstraints lgc = new GridBagConstraints();
    lgc.fill    = GridBagConstraints.NONE;
    lgc.gridwidth = 1;
    lgc.insets  = new Insets( 5, 5, 5, 20 );
    lgc.weightx  = 0.0;
    lgc.weighty  = 0.0;
    lgc.anchor   = GridBagConstraints.WEST;

    GridBagConstraints tgc1 = new GridBagConstraints();
    tgc1.fill    = GridBagConstraints.HORIZONTAL;
    tgc1.gridwidth = GridBagConstraints.RELATIVE;
    tgc1.insets  = new Insets( 2, 2, 3, 2 );
    tgc1.weightx  = 0.1;
    tgc1.weighty  = 0;

    GridBagConstraints tgc2 = new GridBagConstraints();
    tgc2.fill    = GridBagConstraints.BOTH;
    tgc2.gridwidth = GridBagConstraints.REMAINDER;
    tgc2.insets  = new Insets( 5, 5, 5, 5 );
    tgc2.weightx  = 1;
    tgc2.weighty  = 0;

    mainPanel.add( pwdLabel, lgc );
    mainPanel.add( pwdField, tgc1 );
    mainPanel.add( Box.createHorizontalGlue(), tgc2 );

    mainPanel.add( newPwdLabel, lgc );
    mainPanel.add( newPwdField, tgc1 );
    mainPanel.add( Box.createHorizontalGlue(), tgc2 );
    mainPanel.add( confirmPwdLabel, lgc );
    mainPanel.add( confirmPwdField, tgc1 );
    mainPanel.add( Box.createHorizontalGlue(), tgc2 );
    // The change message takes the field column, and the glue after it ends its row.
    mainPanel.add( changeMsgLabel, tgc1 );
    mainPanel.add( Box.createHorizontalGlue(), tgc2 );

    mainPanel.add( swnameLabel, lgc );
    mainPanel.add( swnameField, tgc1 );
    mainPanel.add( Box.createHorizontalGlue(), tgc2 );

    mainPanel.add( swtimeLabel, lgc );
    mainPanel.add( swtimeField, tgc1 );
    mainPanel.add( Box.createHorizontalGlue(), tgc2 );

    // Each info row has a label plus a value placed with tgc2, so the value ends the row and takes
    // the spare width.
    for (int idx = 0; idx < INFO_NAMES.length; idx++ ) {
      infoLabels[idx] = new FlexTextLabel( INFO_NAMES[idx], 2 );
      infoFields[idx] = new FlexTextLabel( "", 2 );
      mainPanel.add( infoLabels[idx], lgc );
      mainPanel.add( infoFields[idx], tgc2 );
    }

    // Changing tgc2 here does not affect earlier rows, because GridBagLayout copies constraints
    // when a component is added; the vertical glue then takes extra height and pushes the rows to
    // the top.
    tgc2.weightx  = 1.0;
    tgc2.weighty  = 1.0;
    mainPanel.add( Box.createVerticalGlue(), tgc2 );

    return mainPanel;
  }

  /**
   * Places an info label at column 0 and its value across columns 1–2 of row y, with a 0.2 / 0.8
   * split of horizontal weight.
   */
  private void createInfoFields(
      Container         p,
      GridBagConstraints  gbc,
      Insets              insets,
      int                 y,
      int                 infoIndex
  )
  {
    infoLabels[infoIndex] = new FlexTextLabel( INFO_NAMES[infoIndex], 2 );
    infoFields[infoIndex] = new FlexTextLabel( "", 2 );
    LayoutHelper.addComp(p, infoLabels[infoIndex], gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0.2, 1.0);
    LayoutHelper.addComp(p, infoFields[infoIndex], gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0.8, 1.0);

  }

  /**
   * Resets all inputs and info values; the time panel's setTime ignores null, so the time shown
   * stays until activated() sets it.
   */
  private void cleanFields() {
      pwdField.setText("");
      newPwdField.setText("");
      confirmPwdField.setText("");
      swnameField.setText("");
      swtimeField.setTime(null);

      for (int i=0; i<infoFields.length; i++)
	  infoFields[i].setText("");
  }

  /**
   * The first character must be a letter, the rest letters, digits, '_' or '-', with at most 15
   * characters. For example, "sw-01" passes, "1sw" fails on its first character, and a
   * 17-character name fails on length. An empty name leaves valid true, but the caller rejects
   * blanks first.
   */
  private void validateSwitchName( String name, JComponent comp )
      throws ValidationError
  {
    StringBuffer sb    = new StringBuffer();
    boolean      valid = true;

    for ( int idx = 0; idx < name.length(); idx++ ) {
      char c = name.charAt(idx);

      if ( idx == 0 ) {
	// first character must be alphabet
	if ( !Character.isLetter(c) ) {
	  valid = false;
	  break;
	}
	else
	  valid = true;
      }
      else {
	if ( !(Character.isLetter(c) || Character.isDigit(c) || (c == '_') || (c == '-')) ) {
	  valid = false;
	  break;
	}
	else
	  valid = true;
      }
    }

    // 15 characters is the max length allowed
    if ( name.length() > 15 )
	valid = false;

    if ( !valid ) {
      sb.append( SWCFG_invalidSwitchNameMsg );
      throw new ValidationError( sb.toString(), this, comp );
    }
  }

  /**
   * Counts upper, lower, digit and other characters, where spaces count as other. For example,
   * "Abc12!" gives uc=1, lc=2, nd=2, sc=1 and length 6. Every unmet rule is added to one message
   * rather than stopping at the first.
   */
  private void validatePasswordComplexity( String password, JComponent comp )
      throws ValidationError
  {
    int uc = 0;
    int lc = 0;
    int sc = 0;
    int nd = 0;

    int length = password.length();

    for ( int idx = 0; idx < length; idx++ )
    {
      char c = password.charAt(idx);

      if ( Character.isUpperCase(c) )       uc++;
      else if ( Character.isLowerCase(c) )  lc++;
      else if ( Character.isDigit(c) )      nd++;
      else                                  sc++;
    }

    StringBuffer sb = new StringBuffer();
    boolean      error = false;
    // Limits come from the account settings the context last pulled from the peer.
    Accounts accounts = context.getAccounts();

    if ( length < accounts.getMinimumPasswordLength() ) {
      error = true;
      sb.append("\n")
        .append(SWCFG_passwordMinimumLength)
        .append( accounts.getMinimumPasswordLength() );
    }
    if ( uc < accounts.getRequiredUpperCaseLetters() ) {
      error = true;
      sb.append("\n")
        .append(SWCFG_requiredUppercase)
        .append( accounts.getRequiredUpperCaseLetters() );
    }
    if ( lc < accounts.getRequiredLowerCaseLetters() ) {
      error = true;
      sb.append("\n")
        .append(SWCFG_requiredLowercase)
        .append( accounts.getRequiredLowerCaseLetters() );
    }
    if ( nd < accounts.getRequiredDigits() ) {
      error = true;
      sb.append("\n")
        .append(SWCFG_requiredDigits)
        .append( accounts.getRequiredDigits() );
    }
    if ( sc < accounts.getRequiredPunctuationChars() ) {
      error = true;
      sb.append("\n")
        .append(SWCFG_requiredPunctuation)
        .append( accounts.getRequiredPunctuationChars() );
    }

    if ( error )
    {
      // The header goes in front of the rule lines and the re-enter hint after them, each rule on
      // its own line.
      sb.insert( 0, CPWD_passwordComplexityError );
      sb.append( "\n\n" ).append( CPWD_reenterPassword );
      throw new ValidationError( sb.toString(), this, comp );
    }
  }

  /**
   * Called on the first editing key; from then on the typed time is kept and preNextStep treats it
   * as changed.
   */
  private void stopTimeUpdater() {
    timer.stop();
    timeEdited = true;
  }

  /**
   * HTML hint that always states the minimum length and lists each character-class rule only when
   * its required count is nonzero.
   */
  private String getPasswordTooltip() {
    Accounts accounts = context.getAccounts();
    StringBuffer sb = new StringBuffer();
    sb.append( "<html>" );
    sb.append(SWCFG_passwordRule).append("<br>");
    sb.append(SWCFG_passwordMinimumLength)
      .append( accounts.getMinimumPasswordLength() );
    if ( accounts.getRequiredUpperCaseLetters() != 0 ) {
      sb.append("<br>")
        .append(SWCFG_requiredUppercase)
        .append( accounts.getRequiredUpperCaseLetters() );
    }
    if ( accounts.getRequiredLowerCaseLetters() != 0 ) {
      sb.append("<br>")
        .append(SWCFG_requiredLowercase)
        .append( accounts.getRequiredLowerCaseLetters() );
    }
    if ( accounts.getRequiredDigits() != 0 ) {
      sb.append("<br>")
        .append(SWCFG_requiredDigits)
        .append( accounts.getRequiredDigits() );
    }
    if ( accounts.getRequiredPunctuationChars() != 0 ) {
      sb.append("<br>")
        .append(SWCFG_requiredPunctuation)
        .append( accounts.getRequiredPunctuationChars() );
    }
    sb.append( "</html>" );
    return sb.toString();
  }

  private String getSwitchNameTooltip() {
    return SWCFG_switchNameRule;
  }

  /**
   * Returns an HTML fragment for the wizard's step list, indented, with the name in blue when this
   * step is current and black otherwise.
   */
  public String getFormattedStepName(boolean isCurrentStep) {
    StringBuffer string = new StringBuffer();

    // Indent sub step name
    string.append("&nbsp");

    if ( isCurrentStep ) {
      string.append("<b><font color=blue>");
      string.append(SWCFG_stepName);
    }
    else {
      string.append("<b><font color=black>");
      string.append(SWCFG_stepName);
    }

    string.append("</font></b>");
    string.append("<br><br>");

    return string.toString();
  }

  /**
   * Static key listener holding an explicit reference to the step; digits, Delete, Backspace and
   * Ctrl+V stop the clock.
   */
  static class TimeChangeDetector extends KeyAdapter
  {
    private final EPWSwitchCfgStep outer;

    TimeChangeDetector( EPWSwitchCfgStep outer )
    {
	this.outer = outer;
    }

    public void keyPressed( KeyEvent e )
    {
      char    keyChar   = e.getKeyChar();
      boolean ctrlDown  = (e.getModifiers() & InputEvent.CTRL_DOWN_MASK) != 0;

      if ( Character.isDigit( keyChar ) ||
           keyChar == KeyEvent.VK_DELETE ||
           keyChar == KeyEvent.VK_BACK_SPACE ||
           (keyChar == 'V' && ctrlDown) )
      {
	outer.stopTimeUpdater();
      }
      super.keyTyped( e );
    }
  } // end class TimeChangeDetector

  /**
   * Inner class so it can reach swtimeField. It reads the shown time, adds 1000 ms and writes it
   * back. Any exception, such as the null returned for an empty date, is swallowed, so that tick
   * does nothing.
   */
  class TimeUpdater implements ActionListener {
    public void actionPerformed( ActionEvent e ) {
      try {
	Calendar time = swtimeField.getTime();
	time.setTimeInMillis( time.getTimeInMillis() + 1000 );
	swtimeField.setTime( time );
      }
      catch ( Exception e1 ) {}
    }
  }

 /**
  * TimePanel contains information about time
  */
  static class TimePanel extends JPanel
  {
    /**
     * Date combo box, time text field and a zone label whose text is a time zone ID.
     */
    DateComboBox dateField;
    TimeTextField timeField;
    FlexTextLabel     tzLabel;

    private final EPWSwitchCfgStep outer;

    public TimePanel( EPWSwitchCfgStep outer )
    {
	this.outer = outer;
        dateField = new DateComboBox();
        dateField.setEditable( true );
        timeField = new TimeTextField();
        timeField.setEnabled( true );
        timeField.setEditable( true );
        tzLabel = new FlexTextLabel( "", 2 );

        // Uniform size of the special fields
        Dimension    d1 = dateField.getPreferredSize();
        Dimension    d2 = timeField.getPreferredSize();
        // Both fields get the taller of the two preferred heights so they line up. For example,
        // heights of 22 and 20 both become 22.
        int w  = (d1.width > d2.width) ? d1.width : d2.width;
        int h  = (d1.height > d2.height) ? d1.height : d2.height;

        dateField.setPreferredSize( new Dimension(d1.width, h) );
        timeField.setPreferredSize( new Dimension(d2.width, h) );

        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        Insets insets = new Insets( 1, 1, 1, 1 );
        int x = 0;
	// Three cells in row 0; the zone label takes most of the spare width (weight 1.0).
	LayoutHelper.addComp(this, dateField, gbc, x++, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0.0, 0.0);
	LayoutHelper.addComp(this, timeField, gbc, x++, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0.3, 0.0);
	LayoutHelper.addComp(this, tzLabel, gbc, x++, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 1.0, 0.0);
    }

    public TimeTextField getTimeTextField() {
      return timeField;
    }

    /**
     * Joins the date and time text with a space and parses them with the two fields' patterns
     * joined the same way, in the zone named by the label. TimeZone.getTimeZone falls back to GMT
     * for an unknown or empty ID.
     */
    public Calendar getTime() throws Exception {
      String dateStr = dateField.getSelectedDateText();
      if ( dateStr.length() < 1 )
        return null;
      else {
        String timeStr = timeField.getTimeText();
        String dtStr   = dateStr + " " + timeStr;

        SimpleDateFormat formater =
            new SimpleDateFormat(
                dateField.getDateFormat().toPattern()
                + " " + timeField.getDateFormat().toPattern());

        TimeZone tz = TimeZone.getTimeZone( tzLabel.getDisplayText() );
	Debug.print( "EZSetup",
	             "tzstr=" + tzLabel.getDisplayText() +
	             " tz=" + tz );
        formater.setTimeZone( tz );
        Date date = formater.parse( dtStr );
        Calendar cal = Calendar.getInstance( tz );
	cal.setTime( date );
	cal.getTimeInMillis();
        return cal;
      }
    }

    /**
     * Null is ignored; otherwise all three parts are set, and the zone ID written to the label is
     * what getTime() parses with later.
     */
    public void setTime( Calendar cal ) {
      if ( cal == null )
        return;

      dateField.setSelectedItem( cal );
      timeField.setTime( cal );
      tzLabel.setText( cal.getTimeZone().getID() );

      revalidate();
      repaint();
    }
  }

  /**
   * Stand-alone harness: args[0] is the peer URL, and the wizard runs the password step and then
   * this step inside a frame.
   */
  public static void main( String[] args ) {
    try {
      JFrame f = new JFrame();
      EZSetupContext ctx = new EZSetupContext( new URL(args[0]) );

      EZSetupWizardDlg wizard = new EZSetupWizardDlg( f, ctx );
      ctx.setWizard( wizard );
      wizard.addStep( new EPWChangePwdStep( ctx ) );
      wizard.addStep( new EPWSwitchCfgStep( ctx ) );

      // The runnable given to embedInFrame hides the frame.
      WizardDlg.embedInFrame( f, wizard, new Runnable() {
        public void run() {
          f.setVisible(false);
        }
      });

      f.setVisible( true );
    }
    catch ( Exception e ) {
      Debug.printTrace(e);
    }
  }
}
