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

/**
 * EZSetup main frame.
 */
public class EZSetupWizardDlg extends I18nWizardDlg implements EZSetupConstants
{
    private static final String PRODUCT_NAME = "Web Tools EZ - EZSetup";

    /* default border */
    public final static EmptyBorder BORDER = new EmptyBorder(12, 12, 12, 12);

    public static Border getDefaultBorder()
    {
        return BORDER;
    }

    /** context */
    private EZSetupContext context;

    private EZSetupOnlineHelp onlineHelp;

    /**
     * Constructor.
     * 
     * @param context EZSetup context (for contained wizard steps)
     */
    public EZSetupWizardDlg(Frame parent, EZSetupContext context)
    {
        // A new Frame is created when no parent is given, because the dialog superclass is built
        // with a Frame owner.
        super((parent == null ? new Frame() : parent), PRODUCT_NAME);

        setUseRoadMap(true);
        hasHelpBtn = true;
        hasPrintBtn = true;

        // Steps are built before context.setWizard is called, so step constructors must not rely
        // on context having the wizard yet.
        setContext(context);

        // set the road map image
        setRoadMapType(0);

        // set the reference of EZSetup wizard for context as well
        context.setWizard(this);

        // Help is built after the steps exist and must come after the superclass has created
        // m_btnHelp, which it is bound to.
        onlineHelp = new EZSetupOnlineHelp(EZSetupWizardDlg.this);
        onlineHelp.enableHelpOnButton(m_btnHelp);

        this.setUseSplitPaneForSteps(true);
    }

    /**
     * Set context object for EZSetup wizard.
     * <p>
     * Add wizard steps into main wizard frame in this method.
     * 
     * @param context EZSetup context (for contained wizard steps)
     */
    public void setContext(EZSetupContext context)
    {
        this.context = context;

        try
        {
            // Clearing first lets setContext be called again without adding the six steps twice.
            m_steps.clear();

            EPWIntroStep introStep = new EPWIntroStep(context);
            EPWSwitchCfgStep swCfgStep = new EPWSwitchCfgStep(context);
            EPWZoneCfgStep zoneCfgStep = new EPWZoneCfgStep(context);
            EPWDeviceSelectStep devSelectStep = new EPWDeviceSelectStep(context);

            EPWDeviceConnectStep devConnStep = new EPWDeviceConnectStep(context,
                true, true);
            EPWCompleteStep completeStep = new EPWCompleteStep(context);

            addStep(introStep);
            addStep(swCfgStep);
            addStep(zoneCfgStep);
            addStep(devSelectStep);
            addStep(devConnStep);
            addStep(completeStep);
        }
        catch (Exception ex)
        {
            // A failing step constructor is only logged, so the wizard can open with only the
            // steps added before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * Handle all action events in order to handle fatal errors.
     * 
     * @param ae action event
     */
    @Override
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
     * Handle UI handling of fatal error.
     * 
     * @param err fatal error
     */
    @Override
    public void handleFatalError(FatalError err)
    {
        if (err == null)
        {
            return;
        }

        // Type 0 always exits after the message, type 1 exits only when the confirm dialog returns
        // 1, type 2 only informs, and any other type is ignored.
        switch (err.getType())
        {
            // Fatal errors. UI must exit after error is displayed
            case 0:
                FlexOptionPane.showMessageDlg(this, err.getMessage(), err
                    .getTitle(), 0);
                exitWizard();
                break;

            // Fatal errors. UI must confirm to exit
            case 1:
                if (1 == FlexOptionPane.showConfirmDlg(this, err.getMessage(),
                    err.getTitle(), 0))
                {
                    exitWizard();
                }
                break;

            // Non-fatal error. UI may continue.
            case 2:
                FlexOptionPane.showMessageDlg(this, err.getMessage(), err
                    .getTitle(), 0);
                break;

            default:
                break;
        }

    }

    @Override
    public void exitWizard()
    {
        Debug.print("EZSetup", "Exit Wizard");
        // Cleanup runs before dispose, while the dialog is still intact. containerCloser then lets
        // the hosting container close too.
        cleanup();
        setVisible(false);
        dispose();
        if (containerCloser != null)
        {
            containerCloser.run();
        }
    }

    @Override
    protected void updateButtons()
    {
        super.updateButtons();

        WizardStep step = getCurrentStep();
        // Help stays visible on every step. Cancel is hidden on the completion step only, where
        // the wizard is already done.
        m_btnHelp.setVisible(true);
        // show/hide buttons here
        if (step instanceof EPWCompleteStep)
        {
            m_btnCancel.setVisible(false);
        }
        else
        {
            m_btnCancel.setVisible(true);
        }
    }

    protected void onPrint()
    {
        Debug.print("EZSetup", "print summary");

        WizardStep step = getCurrentStep();
        // Printing applies only on the completion step; on any other step the print button does
        // nothing.
        if (step instanceof EPWCompleteStep)
        {
            EPWCompleteStep cstep = (EPWCompleteStep) step;
            cstep.print();
        }

    }

    @Override
    protected void onCancel()
    {
        Debug.print("EZSetup", "Cancel");

        // The cancel goes ahead only when the confirm dialog returns 0; any other answer,
        // including closing it, keeps the wizard open.
        if (0 != FlexOptionPane.showConfirmDialog(this, EP_confirmCloseMsg,
            EP_confirmTitle, 2, 3))
        {
            return;
        }
        super.onCancel();
    }

    @Override
    protected void onFinish() throws ValidationError
    {
        super.onFinish();
    }

    public void showDialog()
    {
        super.setTitle(getTitle());

        setBlockGlass(new WizardDlg.GlassPane(this));
        // The main panel must be added before the split pane is set up and sized, so pack and
        // setSize measure the real content.
        getContentPane().add(getMain(), "Center");

        // set road map image ratio
        setRoadMapRatio(0.19);

        getSplitPane().setOneTouchExpandable(true);
        
        // set the divider position
        getSplitPane().setDividerLocation(175);	

        // set size
        Dimension dim = WTEZ_SETUP_DLG_DEFAULT_SIZE;
        // note, we'll determine if manual resizing supported based on having non-null size
        m_isAutoSize = (dim == null);
        // A null default size means auto size with pack; otherwise the fixed size is used.
        if (m_isAutoSize)
        {
            // auto resize
            pack();
        }
        else
        {
            // manual resize
            setSize((int) dim.getWidth(), (int) dim.getHeight());
        }

        // center location
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // Centers using the size just set, so sizing must come first. For example, an 800x600
        // dialog on a 1920x1080 screen is placed at 560,240.
        setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);

        // the last thing before showing dialog is to run wizard
        runWizard();

        super.setVisible(true);
    }

}
