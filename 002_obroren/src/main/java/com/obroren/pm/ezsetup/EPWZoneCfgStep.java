/*
 * Presents a wizard step where the user picks one of three zoning modes, each shown as a radio
 * button with a name label and a description label, and acts on that pick when the wizard moves
 * on. When the step is activated, the shared context refreshes fabric data from the peer and the
 * first choice is preselected. Before the next step, the session is refreshed. The default choice
 * then checks that the fabric has a single switch and applies default zoning through the context.
 * The other two choices schedule a hand-off to separate zoning screens and throw a message-less
 * ValidationError instead of returning normally.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class EPWZoneCfgStep extends AbstractWizardStep
    implements EZSetupConstants, ActionListener
{
  private static final int DEFAULT_IDX = 0;
  private static final int BASIC_IDX = 1;
  private static final int ADVANCED_IDX = 2;

  /**
   * Row i holds the name and description text for the radio button at index i, and the three *_IDX
   * constants index into it, so the rows must stay in default, basic, advanced order.
   */
  private static final String [][] ZONING_NAMES = {
      { ZONECFG_defaultZoneName, ZONECFG_defaultZoneMsg },
      { ZONECFG_basicZoneName, ZONECFG_basicZoneMsg },
      { ZONECFG_advancedZoneName, ZONECFG_advancedZoneMsg } 
      }; 

  private EZSetupContext context;
  private FlexTextLabel msgLabel;
  private JRadioButton[] zoneChks;
  private ButtonGroup bgroup = new ButtonGroup();
  private FlexTextLabel[] znameLabels;
  private FlexTextLabel[] zmsgLabels;

  public EPWZoneCfgStep(EZSetupContext context)
  {
    super(context.getWizard(), ZONECFG_stepName);
    this.context = context;
    init();
  }

  private void init()
  {
    msgLabel = new FlexTextLabel(ZONECFG_stepMsg, 2);
    // All three arrays are sized from ZONING_NAMES so that createZoningFields can fill slot i for
    // each row.
    zoneChks = new JRadioButton[ZONING_NAMES.length];
    znameLabels = new FlexTextLabel[ZONING_NAMES.length];
    zmsgLabels = new FlexTextLabel[ZONING_NAMES.length];

    setBorder(EZSetupWizardDlg.getDefaultBorder());
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    int y = 0; 
    Insets insets = new Insets(5, 5, 5, 5);

    // zones panel
    JPanel zonesPanel = new JPanel(new GridBagLayout());

    // Each choice takes two grid rows in zonesPanel, so y advances by 2: choice 0 uses rows 0-1,
    // choice 1 rows 2-3 and choice 2 rows 4-5.
    for (int i = 0; i < ZONING_NAMES.length; i++)
    {
      createZoningFields(zonesPanel, gbc, insets, y, i);
      y += 2;
    }

    // standout top message
    y = 0;
    // y restarts at 0 because the step has its own grid: message in row 0, zones panel in row 1,
    // glue in row 2; the message's weighty of 0.1 against 1 gives most extra height to the list.
    LayoutHelper.addComp(this, msgLabel, gbc, 0, y++, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 0.1);

    // list panel
    LayoutHelper.addComp(this, zonesPanel, gbc, 0, y++, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 1);

    LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc,
      0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
      insets, 1.0, 1.0);
  }

  /**
   * Lays out one choice in two rows of parent starting at y: button in column 0 with the name
   * spanning columns 1-2, then glue under the button with the description in column 1, so the
   * description lines up under the name; the local y increments do not reach the caller, which
   * adds 2 itself.
   */
  private void createZoningFields(Container parent, GridBagConstraints gbc,
      Insets insets, int y, int zoneIndex)
  {
    // zoning fields
    zoneChks[zoneIndex] = new JRadioButton();
    // Registering this step as listener lets actionPerformed clear the other buttons when one is
    // chosen.
    zoneChks[zoneIndex].addActionListener(this);

    znameLabels[zoneIndex] = new FlexTextLabel(ZONING_NAMES[zoneIndex][0],
        2);
    zmsgLabels[zoneIndex] = new FlexTextLabel(ZONING_NAMES[zoneIndex][1],
        2);

    LayoutHelper.addComp(parent, zoneChks[zoneIndex], gbc, 0, y, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 1);
    LayoutHelper.addComp(parent, znameLabels[zoneIndex], gbc, 1, y++, 2, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 1);

    // Set rest of the components to empty label for tiling
    LayoutHelper.addComp(parent, Box.createHorizontalGlue(), gbc,
        0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 1);
    LayoutHelper.addComp(parent, zmsgLabels[zoneIndex], gbc, 1, y++, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1, 1);
  }

  /**
   * Clears every button; activated then selects the default, so exactly one choice is on whenever
   * the step is shown.
   */
  private void cleanFields()
  {
    for (int i = 0; i < ZONING_NAMES.length; i++)
    {
      zoneChks[i].setSelected(false);
    }
  }

  /**
   * A failed refresh from the peer is only logged, so the step still appears with the default
   * choice selected.
   */
  public void activated()
  {
    try
    {
      context.updateFabricFromPeer();
    }
    catch (IOException e)
    {
      Debug.print("EZSetup", "Connection failed");
      Debug.printTrace(e);
      // fall through;
    }
    catch (Exception e)
    {
      Debug.printTrace(e);
    }

    setStepTitle(m_name);
    cleanFields();
    zoneChks[DEFAULT_IDX].setSelected(true);
    validate();
    repaint();
  }

  public void preNextStep() throws ValidationError
  {
    try {
      // The session update is given a callback that calls context.relogin; any exception here is
      // printed and does not stop the choice handling below.
      SecureSANManager.getInstance().updateSession(new Runnable() {
        public void run() {
          context.relogin();
        }
      });
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // checkFabric either returns, throws a ValidationError that is passed on unchanged, or reports
    // a fatal error and returns, and in the returning cases setDefaultZoningToPeer is still
    // attempted.
    if (zoneChks[DEFAULT_IDX].isSelected())
    {
      try
      {
        checkFabric();
        context.setDefaultZoningToPeer();
      }
      // validation error is thrown by checkFabric()
      catch (ValidationError e)
      {
        throw e;  // show validation error
      }
      catch (EPWException e)
      {
        Debug.printTrace(e);
        // An EPWException without a message deselects the default button and yields an all-null
        // ValidationError; one with a message shows that text plus the localized retry hint,
        // passing the default button along.
        if (e.getMessage() == null)
        {
          // no need for additional msg if null
          zoneChks[DEFAULT_IDX].setSelected(false);
          throw new ValidationError(null, null, null);
        }

        throw new ValidationError(
            e.getMessage() + "\n" + ResManager.getString("msg.retry"),
            this, zoneChks[DEFAULT_IDX]);
      }
      catch (Exception e)
      {
        Debug.print("EZSetup", "Set Fixed Zoning failed");
        e.printStackTrace();

        throw new ValidationError(ZONECFG_failSetDefaultZoningMsg + "\n"
          + ResManager.getString("msg.retry"), this, zoneChks[DEFAULT_IDX]);
      }
    }
    else if (zoneChks[BASIC_IDX].isSelected())
    {
      Debug.print("EZsetup", "Go for basic zoning");

      // The switch to basic zoning runs later on the event dispatch thread: from the EZ manager
      // the wizard exits first and basic zoning opens there, otherwise it is launched from the
      // applet.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            if (context.isFromEZManager()) {
              context.getWizard().exitWizard();
              context.gotoBasicZoning();
            }
            else
              context.launchBasicZoningInApplet();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      // Thrown instead of returning, so preNextStep never completes normally for this choice; it
      // carries this step but no message.
      throw new ValidationError(null, this, null);
    }
    else if (zoneChks[ADVANCED_IDX].isSelected())
    {
      Debug.print("EZsetup", "Go for advanced zoning");
      // Same deferred hand-off as basic zoning, but to the advanced zoning screens.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            if (context.isFromEZManager()) {
              context.getWizard().exitWizard();
              context.gotoAdvancedZoning();
            }
            else
              context.launchAdvancedZoningInApplet();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      throw new ValidationError(null, this, null);
    }
    else
    {
      // Reached only when no button is selected, for example after a failed fabric check
      // deselected the default.
      throw new ValidationError(ZONECFG_failSelectZoningMsg + "\n"
          + ResManager.getString("msg.retry"), this, zoneChks[0]);
    }
  }

  // from ActionListener
  public void actionPerformed(ActionEvent ae)
  {
    // Keeps at most one button selected by hand: a newly selected button clears the other two,
    // while an event from a button that ended up deselected matches no branch and changes nothing.
    if (ae.getSource() == zoneChks[DEFAULT_IDX]
      && zoneChks[DEFAULT_IDX].isSelected())
    {
      Debug.print("EZSetup", "Select Fixed Zoning");
      zoneChks[BASIC_IDX].setSelected(false);
      zoneChks[ADVANCED_IDX].setSelected(false);
      revalidate();
      repaint();
    }
    else if (ae.getSource() == zoneChks[BASIC_IDX]
      && zoneChks[BASIC_IDX].isSelected())
    {
      zoneChks[DEFAULT_IDX].setSelected(false);
      zoneChks[ADVANCED_IDX].setSelected(false);
      revalidate();
      repaint();
    }
    else if (ae.getSource() == zoneChks[ADVANCED_IDX]
      && zoneChks[ADVANCED_IDX].isSelected())
    {
      zoneChks[DEFAULT_IDX].setSelected(false);
      zoneChks[BASIC_IDX].setSelected(false);
      revalidate();
      repaint();
    }
  }

  /**
   * Shows an error dialog itself for a fabric that is not single-switch, deselects the default and
   * throws a message-less ValidationError, which the first catch logs and rethrows; any other
   * exception becomes a fatal connection error on the wizard and the method returns normally.
   */
  public void checkFabric() throws ValidationError
  {
    Debug.print("EZSetup", "Construct task of proceeding Update Fabric");

    try
    {
      context.updateFabricFromPeer();
      Debug.print("EZSetup", "Update Fabric is proceeded successfully");

      if (!context.isSingleSwFabric())
      {
        FlexOptionPane.showMessageDlg(this, ZONECFG_notSingleSwFabricMsg,
            ResManager.getString("win.Error.title"),
            JOptionPane.ERROR_MESSAGE);
        zoneChks[DEFAULT_IDX].setSelected(false);
        revalidate();
        repaint();
        // already popup err dialog
        throw new ValidationError(null, null, null);
      }
    }
    catch (ValidationError e)
    {
      Debug.printTrace(e);
      throw e;
    }
    catch (Exception e)
    {
      Debug.printTrace(e);
      Debug.print("EZSetup", "Update Fabric encounted error");
      // Connection failed
      context.getWizard().handleFatalError(
        new FatalError(0,
            ResManager.getString("msg.err.connFailedSwitch")));
      return;
    }
    finally
    {
      Debug.print("EZSetup", "Update Fabric reaches finally");
    }
  }

  /**
   * Any failure while refreshing switch data is reported as the same fatal connection error that
   * checkFabric uses.
   */
  public void updateSwitch()
  {
    try
    {
      Debug.print("EZSetup", "Construct task of proceeding Update Switch");

      context.updateSwitchFromPeer();
    }
    catch (Exception e)
    {
      context.getWizard().handleFatalError(
          new FatalError(0,
              ResManager.getString("msg.err.connFailedSwitch")));
    }
  }

  /**
   * Builds a context for a fixed peer URL, a wizard and three steps in that order and shows them
   * in a frame; setWizard must come before the steps are built because their constructors read the
   * wizard from the context.
   */
  public static void main(String[] args)
  {
    try
    {
    final JFrame    frame = new JFrame();
    EZSetupContext ctx = new EZSetupContext(
      new URL("http://10.32.149.122"));
    EZSetupWizardDlg wizard = new EZSetupWizardDlg(frame, ctx);
    ctx.setWizard(wizard);

    wizard.addStep(new EPWChangePwdStep(ctx));
    wizard.addStep(new EPWSwitchCfgStep(ctx));
    wizard.addStep(new EPWZoneCfgStep(ctx));

    // The supplied runnable hides the frame; embedInFrame decides when it runs.
    WizardDlg.embedInFrame(frame, wizard, new Runnable() {
      public void run() {
        frame.setVisible(false);
      }
    });
    frame.setVisible(true);
    }
    catch (Exception e) { }
  }

}
