/*
 * Builds the setup wizard dialog from seven steps in a fixed order that share one context, wires
 * its help button to online help, and handles fatal errors raised while the base wizard processes
 * button actions. The constructor adds the steps, links the context back to the dialog, then
 * creates help and binds it to the help button. showDialog lays out, sizes and centers the dialog,
 * starts the wizard and shows it. exitWizard cleans up, disposes the dialog and runs
 * containerCloser when one is set.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EZSetupWizardDlg
    extends I18nWizardDlg
    implements EZSetupConstants {

  private static final String    PRODUCT_NAME = "Web Tools EZ - EZSetup";

  /**
   * getDefaultBorder returns this one shared instance.
   */
  public static final EmptyBorder BORDER = new EmptyBorder(12, 12, 12, 12);


  private EZSetupContext context;
  private EZSetupOnlineHelp onlineHelp;

  public static Border getDefaultBorder() {

    return BORDER;
  }

  public EZSetupWizardDlg(Frame parent, EZSetupContext context) {
    // A null parent is replaced with a new Frame, so the superclass always gets an owner.
    super((parent == null) ? new Frame() : parent,
          PRODUCT_NAME);

    // Called through the class, so this is a WizardDlg setting rather than one for this instance.
    WizardDlg.setUseRoadMap(true);

    hasHelpBtn = true;
    hasPrintBtn = true;

    this.setContext(context);
    setRoadMapType(0);
    // The context keeps a back-reference to this dialog.
    context.setWizard(this);

    // The help manager reads the current step only when help is requested, after the steps exist.
    onlineHelp = new EZSetupOnlineHelp(this);

    onlineHelp.enableHelpOnButton(m_btnHelp);

  }

  /**
   * Clears and rebuilds every step against the given context. All steps are constructed before the
   * first addStep, so an exception while building one leaves the list empty.
   */
  public void setContext(EZSetupContext context) {
      this.context = context;

      try {
        m_steps.clear();
        EPWIntroStep introStep = new EPWIntroStep(context);
        EPWSwitchCfgStep swCfgStep = new EPWSwitchCfgStep(context);
        EPWZoneCfgStep zoneCfgStep = new EPWZoneCfgStep(context);
        EPWDeviceSelectStep devSelectStep = new EPWDeviceSelectStep(context);
        EPWDeviceConnectStep devConnStep = new EPWDeviceConnectStep(context);
        EPWCompleteStep completeStep = new EPWCompleteStep(context);
        FixedZoningConfigurationDialog typicalZoneCfgStep = new FixedZoningConfigurationDialog(context);


        // Add order sets the step sequence: typical zoning follows zone config and comes before
        // device selection.
        addStep(introStep);
        addStep(swCfgStep);
        addStep(zoneCfgStep);
        addStep(typicalZoneCfgStep);


        addStep(devSelectStep);
        addStep(devConnStep);
        addStep(completeStep);
      } catch (Exception ex) {
          ex.printStackTrace();

      }
  }

  public void actionPerformed(ActionEvent ae)
  {
      try
      {
          super.actionPerformed(ae);
      }
      catch (FatalError e)
      {
          handleFatalError(e);
      }
  }


  /**
   * Type 0 shows the message and then exits. Type 1 asks for confirmation and exits only when the
   * dialog returns 1. Type 2 only shows the message. Any other type is ignored.
   */
  public void handleFatalError(FatalError err)
  {
      if (err == null)
          return;

      int cmd;
      switch(err.getType())
      {

      case 0:
          FlexOptionPane.showMessageDlg(this, err.getMessage(), err.getTitle(),
                                        FlexOptionPane.ERROR_MESSAGE);
          exitWizard();
          break;

      case 1:
          cmd = FlexOptionPane.showConfirmDlg(this, err.getMessage(), err.getTitle(),
              FlexOptionPane.ERROR_MESSAGE);

          if (cmd != 1)
              break;

          exitWizard();
          break;

      case 2:
          FlexOptionPane.showMessageDlg(this, err.getMessage(), err.getTitle(),
                                        FlexOptionPane.ERROR_MESSAGE);
          break;
      }
  }

  public void exitWizard()
  {
      Debug.print("EZSetup", "Exit Wizard");

      // Cleanup runs before the dialog is hidden and disposed; the closer callback, if any, runs
      // last.
      cleanup();
      setVisible(false);
      dispose();
      if (containerCloser != null)
          containerCloser.run();
  }

  protected void updateButtons() {

      super.updateButtons();

      WizardStep step = getCurrentStep();

      m_btnHelp.setVisible(true);

      // Cancel is hidden on the completion step; help stays visible on every step.
      if (step instanceof EPWCompleteStep)
          m_btnCancel.setVisible(false);
      else
          m_btnCancel.setVisible(true);
  }

  protected void onPrint()
  {
      Debug.print("EZSetup", "print summary");

      EPWCompleteStep cstep;
      WizardStep step = getCurrentStep();
      // Printing acts only on the completion step; on any other step this does nothing.
      if (step instanceof EPWCompleteStep)
      {
          cstep = (EPWCompleteStep) step;
          cstep.print();
      }
  }

  protected void onCancel()
  {
      Debug.print("EZSetup", "Cancel");
      int cmd = FlexOptionPane.showConfirmDialog(this, EP_confirmCloseMsg,
              EP_confirmTitle, 2,
              3);

      // Cancellation reaches the base class only when the dialog returns 0; any other answer keeps
      // the wizard open.
      if (cmd != 0)
          return;

      super.onCancel();
  }

  protected void onFinish() throws ValidationError {

    super.onFinish();

  }

  public void showDialog() {
    super.setTitle( getTitle());
    setBlockGlass(new WizardDlg.GlassPane( this));
    getContentPane().add( getMain(), "Center");
    Dimension dim = WTEZ_SETUP_DLG_DEFAULT_SIZE;
    // Auto-sizing by pack() applies only when the size constant is null.
    m_isAutoSize = (dim == null);

    if (m_isAutoSize) {
      pack();

    } else {

      setSize((int)dim.getWidth(), (int)dim.getHeight());
    }

    Dimension sz = getSize();
    Dimension psz = getToolkit().getScreenSize();
    // Centers the dialog on the screen; an 800x600 dialog on a 1920x1080 screen lands at (560,
    // 240).
    setLocation((psz.width/2)-sz.width/2, (psz.height/2)-sz.height/2);
    // The wizard is started before the dialog is made visible.
    runWizard();

    super.setVisible(true);

  }
}
