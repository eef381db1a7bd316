package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A wizard: its steps shown one at a time in the main panel, with a road map of the steps on the
 * left and Back, Next, Finish, Cancel (and Help, Print) below. Next asks the step to validate
 * (preNextStep), which may insert or remove the steps after it, then activates the next step, both
 * on a worker thread while the glass pane blocks the input; a refused step stays with its message.
 * The main panel can live in this dialog (showDialog of a subclass), in an applet or in a frame
 * (embedInFrame).
 */
public class WizardDlg extends JDialog implements ActionListener
{
    /**
     * Static, so every wizard shares it; it is read each time a step is shown, and a change takes
     * effect at the next step.
     */
    private static boolean useRoadMap;

    protected Vector m_steps = new Vector();

    /**
     * -1 until runWizard, so getCurrentStep gives null before it.
     */
    protected int m_currStep = -1;

    protected boolean hasHelpBtn;

    protected boolean hasPrintBtn;

    protected boolean m_isAutoSize;

    /** whether showDialog sizes the wizard to its steps (getStepPreferredSize) */
    protected boolean m_useOptimalSize;

    /** run once the wizard has closed */
    protected Runnable containerCloser;

    protected JButton m_btnHelp = new JButton("Help");

    protected JButton m_btnPrint = new JButton("Print");

    protected JButton m_btnPrev = new JButton("< Back");

    protected JButton m_btnNext = new JButton("Next >");

    protected JButton m_btnFinish = new JButton("Finish");

    protected JButton m_btnCancel = new JButton("Cancel");

    private final JPanel main = new JPanel(new BorderLayout());

    private final CardLayout cards = new CardLayout();

    private final JPanel stepPanel = new JPanel(cards);

    private final JLabel roadMap = new JLabel();

    private GlassPane blockGlass;

    /**
     * Kept apart from the button, because updateButtons resets the button on every step shown and
     * must still keep Next off.
     */
    private boolean nextEnabled = true;

    /** whether a move is running on the worker thread */
    private boolean moving;

    /**
     * Blocks the mouse on the container it is put on while the wizard is busy.
     */
    public static class GlassPane extends JComponent
    {
        public GlassPane(Container container)
        {
            // A mouse listener, even an empty one, makes the visible glass pane take the clicks,
            // so they do not reach what lies beneath. Keys are not blocked.
            addMouseListener(new MouseAdapter()
            {
            });
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ((RootPaneContainer) container).setGlassPane(this);
        }
    }

    public WizardDlg(Frame owner, String title)
    {
        super(owner, title, true);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton[] all = {m_btnHelp, m_btnPrint, m_btnPrev, m_btnNext, m_btnFinish, m_btnCancel};
        for (int i = 0; i < all.length; i++)
        {
            all[i].addActionListener(this);
            buttons.add(all[i]);
        }
        roadMap.setVerticalAlignment(SwingConstants.TOP);
        roadMap.setBorder(new EmptyBorder(12, 12, 12, 12));
        // Width fixed at 200. BorderLayout stretches the road map to the height of the step panel,
        // whatever the 0 given here.
        roadMap.setPreferredSize(new Dimension(200, 0));
        main.add(roadMap, BorderLayout.WEST);
        main.add(stepPanel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
    }

    public static void setUseRoadMap(boolean use)
    {
        useRoadMap = use;
    }

    /**
     * Only one kind of road map exists, the list of step names.
     */
    public void setRoadMapType(int type)
    {
    }

    /**
     * Puts the wizard's main panel in a frame, which the closer hides when the wizard ends, and
     * starts the wizard.
     */
    public static void embedInFrame(JFrame frame, WizardDlg wizard, Runnable closer)
    {
        wizard.setContainerCloser(closer);
        // The glass pane must be on the frame before runWizard, since moves show it. The frame is
        // sized here but not made visible.
        wizard.setBlockGlass(new GlassPane(frame));
        frame.getContentPane().add(wizard.getMain(), BorderLayout.CENTER);
        frame.setSize(wizard.getDefaultDlgWindowSize());
        wizard.runWizard();
    }

    public JPanel getMain()
    {
        return main;
    }

    public Dimension getDefaultDlgWindowSize()
    {
        return new Dimension(800, 600);
    }

    public void setBlockGlass(GlassPane glass)
    {
        blockGlass = glass;
    }

    public void setContainerCloser(Runnable closer)
    {
        containerCloser = closer;
    }

    public void addStep(WizardStep step)
    {
        // On an empty wizard after is null, so the step goes first.
        insertStep(step, m_steps.isEmpty() ? null : (WizardStep) m_steps.lastElement());
    }

    /**
     * Puts step after the step given, or first when that is null.
     */
    public void insertStep(WizardStep step, WizardStep after)
    {
        // indexOf gives -1 for null, and for a step not in the wizard, so -1 + 1 puts the step
        // first. In A, B, C, inserting after B puts the step at index 2. m_currStep is an index,
        // so inserting at or before it changes which step is current.
        m_steps.insertElementAt(step, m_steps.indexOf(after) + 1);
        stepPanel.add((Component) step, key(step));
    }

    /**
     * Takes out a step after the current one.
     */
    public void removeStep(WizardStep step)
    {
        m_steps.remove(step);
        stepPanel.remove((Component) step);
    }

    public int getStepVectorCount()
    {
        return m_steps.size();
    }

    /**
     * The step after the current one, or null on the last.
     */
    public WizardStep getNextStep()
    {
        return m_currStep + 1 < m_steps.size() ? (WizardStep) m_steps.get(m_currStep + 1) : null;
    }

    /**
     * The size that fits the steps; null, so that the wizard is packed around them.
     */
    protected Dimension getStepPreferredSize()
    {
        return null;
    }

    /**
     * Called, off the event thread, when the wizard leaves currStep for activatedStep, before the
     * latter is activated.
     */
    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep)
    {
    }

    public WizardStep getCurrentStep()
    {
        // Throws if steps were removed from under the current index.
        return m_currStep < 0 ? null : (WizardStep) m_steps.get(m_currStep);
    }

    /**
     * Activates the first step and shows it.
     */
    public void runWizard()
    {
        // Needs at least one step, or get(0) throws. The first step is activated on the calling
        // thread, not on a worker.
        m_currStep = 0;
        getCurrentStep().activated();
        showCurrentStep();
    }

    public void setNextButtonEnable(boolean enable)
    {
        nextEnabled = enable;
        m_btnNext.setEnabled(enable);
    }

    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if (source == m_btnNext) move(1);
        else if (source == m_btnPrev) move(-1);
        else if (source == m_btnCancel) onCancel();
        else if (source == m_btnPrint) onPrint();
        else if (source == m_btnFinish)
        {
            try
            {
                onFinish();
            }
            catch (ValidationError ve)
            {
                showValidationError(ve);
            }
        }
    }

    protected void updateButtons()
    {
        WizardStep step = getCurrentStep();
        // Finish is offered on a step marked final or on the last step, whichever comes first;
        // Next is offered on neither.
        boolean last = step.isFinalStep() || m_currStep == m_steps.size() - 1;
        m_btnPrev.setEnabled(m_currStep > 0 && step.isPreviousButtonEnabled());
        m_btnNext.setEnabled(!last && nextEnabled);
        m_btnFinish.setEnabled(last);
        m_btnHelp.setVisible(hasHelpBtn);
        m_btnPrint.setVisible(hasPrintBtn && step.isFinalStep());
    }

    protected void onFinish() throws ValidationError
    {
        // Runs on the event thread, unlike the checks on Next and Back. A ValidationError skips
        // exitWizard, so the wizard stays open.
        getCurrentStep().validateInput();
        exitWizard();
    }

    protected void onCancel()
    {
        exitWizard();
    }

    protected void onPrint()
    {
    }

    /**
     * Lets go of the steps.
     */
    public void cleanup()
    {
        m_steps.clear();
        stepPanel.removeAll();
    }

    public void exitWizard()
    {
        // The steps go before the dialog is disposed. The closer runs last; when the wizard is
        // embedded, it is what hides the frame.
        cleanup();
        setVisible(false);
        dispose();
        if (containerCloser != null) containerCloser.run();
    }

    /**
     * A step failed with an unchecked exception while the wizard moved; by default it is thrown on
     * the event thread.
     */
    protected void handleStepFault(RuntimeException fault)
    {
        // Called from the invokeLater task after moving and the glass pane have been reset, so the
        // wizard takes input again whatever this does.
        throw fault;
    }

    /**
     * Leaves the current step for the one delta away, unless the step refuses.
     */
    private void move(final int delta)
    {
        // Clicks on Back or Next while a move runs are dropped.
        if (moving) return;
        moving = true;
        final WizardStep from = getCurrentStep();
        if (blockGlass != null) blockGlass.setVisible(true);
        new Thread(new Runnable()
        {
            public void run()
            {
                ValidationError refused = null;
                RuntimeException fault = null;
                try
                {
                    // preNextStep may insert or remove the steps that follow, so the target is
                    // looked up only after it.
                    if (delta > 0) from.preNextStep();
                    else from.prePrevStep();
                    // A delta past either end throws an ArrayIndexOutOfBoundsException, which is
                    // caught below as a fault.
                    WizardStep to = (WizardStep) m_steps.get(m_currStep + delta);
                    preStepActivate(from, to);
                    to.activated();
                }
                catch (ValidationError ve)
                {
                    refused = ve;
                }
                catch (RuntimeException re)
                {
                    fault = re;
                }
                // Final copies, so the event-thread task can read the outcome.
                final ValidationError ve = refused;
                final RuntimeException re = fault;
                // All Swing work and the change of m_currStep happen back on the event thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        moving = false;
                        if (blockGlass != null) blockGlass.setVisible(false);
                        if (ve != null) showValidationError(ve);
                        else if (re != null) handleStepFault(re);
                        else
                        {
                            // Only a move with no refusal and no fault changes the current step,
                            // so a refused step stays shown. A step whose activated threw is not
                            // shown.
                            m_currStep += delta;
                            showCurrentStep();
                        }
                    }
                });
            }
        }, "WizardStep").start();
    }

    private void showCurrentStep()
    {
        WizardStep step = getCurrentStep();
        cards.show(stepPanel, key(step));
        StringBuffer map = new StringBuffer("<html>");
        for (int i = 0; i < m_steps.size(); i++)
        {
            // Rebuilt from all steps each time, so steps inserted or removed during a move show in
            // the road map.
            map.append(((WizardStep) m_steps.get(i)).getFormattedStepName(i == m_currStep));
        }
        roadMap.setText(map.append("</html>").toString());
        roadMap.setVisible(useRoadMap);
        updateButtons();
        // The buttons and the road map may have changed size, so the layout is redone.
        main.revalidate();
        main.repaint();
    }

    private void showValidationError(ValidationError ve)
    {
        // A null message shows no dialog; only the focus moves.
        if (ve.getMessage() != null)
        {
            JOptionPane.showMessageDialog(main, ve.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        if (ve.getComponent() != null) ve.getComponent().requestFocus();
    }

    private static String key(WizardStep step)
    {
        // The identity hash keeps steps apart even when they are equal or share a name, and gives
        // the same step the same card each time.
        return "step" + System.identityHashCode(step);
    }
}
