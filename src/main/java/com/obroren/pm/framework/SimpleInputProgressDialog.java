/*
 * Modal dialog base with rows of label and input pairs and OK, Cancel and Help buttons, plus an
 * info panel above the buttons that shows either a summary or a detailed message and can animate
 * an icon. The constructor sizes or packs the window, setup must follow to build the content, and
 * OK runs validateInput and then onOK, with a ValidationError shown as an error box. showInfo
 * stores both texts and shows the panel only when a summary is given, and the details checkbox
 * switches between the two texts. showProgressOnInfo starts or stops a background thread that
 * cycles the frames from ImageFactory through the info label's icon, about one full cycle per
 * second.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.gui.FlexOptionPane;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

public abstract class SimpleInputProgressDialog extends JDialog implements ActionListener
{
    
    
    /////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Local Variables
    //
    /////////////////////////////////////////////////////////////////////////////////////////

    private JButton m_btnCancel;
    private JButton m_btnOK;
    private JButton m_btnHelp;

    private JPanel m_pnlButtons;
    private JPanel m_pnlCenter;

    private boolean m_isAutoSize;

    private FlexTextLabel m_statusWindow;

    /**
     * Holds the details checkbox and the info label above the separator; hidden until showInfo
     * gets a non-null summary.
     */
    private JPanel m_pnlInfo;
    private JCheckBox m_cbShowDetailedInfo;
    private FlexTextLabel m_infoWindow;

    /**
     * The two texts the info label can show; the checkbox picks the detailed one when selected.
     */
    private String m_summaryInfo;
    private String m_detailedInfo;

    /**
     * The current animation runner, replaced on each showProgressOnInfo(true); null before the
     * first call.
     */
    private ProgressAnimationThread animThread = null;

    /**
     * Starts its own thread when constructed, so creating an instance is enough to begin the
     * animation.
     */
    private class ProgressAnimationThread implements Runnable
    {

        
        private Thread thread = null;

        /**
         * Set by stopThread and checked once per frame, so the loop can run up to one more delay
         * after the call before it clears the icon.
         */
        private boolean stop = false;
        private int delay = 0;

        public ProgressAnimationThread()
        {
            // Each frame gets an equal share of one second: with 8 frames the delay is 125 ms.
            // Integer division truncates, and an empty frame array throws here.
            delay = 1000 / progress_frames.length;

            thread = new Thread(this);
            thread.start();
        }

        public void stopThread()
        {
            stop = true;
        }

        public void run()
        {
            // frame_index belongs to the enclosing dialog, so each new runner resets it.
            frame_index = -1;  //always start from 0


            while ( !stop )
            {
                // Wraps after the last frame: with 4 frames the index runs 0, 1, 2, 3, 0 and so
                // on.
                if( frame_index == progress_frames.length-1 ) {
                   frame_index = 0;
                } 
               else
               {
                  frame_index++;
               }


                m_infoWindow.setIcon(progress_frames[frame_index]);

                // Any exception during the sleep is ignored; only the stop flag ends the loop.
                try
                {
                    thread.sleep(delay);
                }
                catch (Exception ex)
                {
                }
            }

            // Runs once the loop ends, so a stopped animation leaves the label showing text only.
            m_infoWindow.setIcon(null);
        }
    }

    /**
     * Loaded by init from ImageFactory and read by every animation runner.
     */
    private ImageIcon[] progress_frames = null;
    /**
     * Written by the animation thread to hold the index of the frame on show.
     */
    private int frame_index = -1;


    /////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Constructors
    //
    /////////////////////////////////////////////////////////////////////////////////////////

    public SimpleInputProgressDialog(String title)
    {
        // Modal with no owner frame, so showing the dialog blocks the caller until it is hidden.
        super((Frame) null, title, true);

        m_btnCancel = ResManager.getButton("btn.Cancel", false, false);
        m_btnOK = ResManager.getButton("btn.OK", false, false);
        m_btnHelp = ResManager.getButton("btn.Help", false, false);

        m_pnlButtons = new JPanel();
        m_pnlCenter = new JPanel();

        m_isAutoSize = false;

        m_statusWindow = new FlexTextLabel(" ");
        m_pnlInfo = new JPanel();
        // The checkbox starts unselected; setup selects it, so details are shown by default after
        // that.
        m_cbShowDetailedInfo = new JCheckBox(ResManager.getString("string.showDetails.text"));
        m_infoWindow = new FlexTextLabel();
        
        // Stay null until showInfo is called, and the info panel stays hidden.
        m_summaryInfo = null;
        m_detailedInfo = null;

        // Loads the animation frames, so it must run before any showProgressOnInfo call, and it
        // registers the close handler that needs m_btnCancel.
        init();

        // init the size of the window
        Dimension dim = getDlgWindowSize();

        // getDlgWindowSize can be overridden and runs inside this constructor, before any subclass
        // constructor body, so an override cannot rely on subclass fields. A null result turns on
        // auto-size.
        m_isAutoSize = (dim == null ? true : false);

        if (dim == null)
            pack();
        else
            setSize((int) dim.getWidth(), (int) dim.getHeight());

        setLocationRelativeTo(getParent());
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Public Methods
    //
    /////////////////////////////////////////////////////////////////////////////////////////        

    public void setup(String[] lbls, Component[] comps)
    {
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        // The listener and the selected default are set only here. A showInfo call made before
        // setup shows the summary, because the box is still unselected then.
        m_cbShowDetailedInfo.addActionListener(this);
        m_cbShowDetailedInfo.setSelected(true);

        // The button row also holds the info panel, so it is built before the argument check and
        // is present even when the arrays are rejected.
        setupButtonsPanel();
        cp.add(m_pnlButtons, BorderLayout.SOUTH);

        // Null or mismatched arrays only print a message and return, which leaves no centre panel
        // and no repack.
        if (lbls == null || comps == null)
        {
            System
                    .out
                    .println("Invalid parameters for SimpleInputProgressDialog setup().  Labels and Components arrays can not be null.");
            return;
        }

        if (lbls.length != comps.length)
        {
            System
                    .out
                    .println("Invalid parameters for SimpleInputProgressDialog setup().  Labels and Components arrays must be of equals length.");
            return;
        }

        setupCenterPanel(lbls, comps);
        cp.add(m_pnlCenter, BorderLayout.CENTER);

        // Repacks only when the constructor auto-sized.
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
    //  Sub Class Methods
    //
    /////////////////////////////////////////////////////////////////////////////////////////        

    protected abstract void onCancel();
    /**
     * A ValidationError thrown here is handled the same way as one from validateInput.
     */
    protected abstract void onOK() throws ValidationError;
    protected abstract String getHelpId();
    /**
     * Runs before onOK on every OK press; if it throws, onOK is not called.
     */
    protected abstract void validateInput() throws ValidationError;

    /**
     * A fixed size turns auto-size off, so later text changes from showInfo or the checkbox never
     * repack the window; a subclass must return null to get resizing.
     */
    protected Dimension getDlgWindowSize()
    {
        return new Dimension(600, 360);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    //
    //  ActionListener
    //
    /////////////////////////////////////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent e)
    {

        // Three sources are matched by reference; Help is not registered with this listener.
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
                // A null message shows nothing and the dialog stays open.
                if (error.getErrMsg() != null)
                    displayError(this, error.getErrMsg(), error.getComponent());
            }
        }
        else if( e.getSource() == m_cbShowDetailedInfo )
        {
            // Toggling swaps the shown text between the stored strings; with a fixed size, longer
            // detail text has to fit the current window.
            m_infoWindow.setText(m_cbShowDetailedInfo.isSelected() ? m_detailedInfo : m_summaryInfo);
            resizeIfNecessary();
        }
    }

    public static void displayError(Component parent, String errMsg, Component restoreFocusComp)
    {
        // The box is modal, so focus is restored only after the user dismisses it; JOptionPane
        // here supplies only the message-type constant.
        FlexOptionPane.showMessageDialog(parent,
                errMsg,
                ResManager.getString("win.Error.title"),
                JOptionPane.ERROR_MESSAGE);

        if (restoreFocusComp != null)
        {
            if (restoreFocusComp instanceof JTextComponent)
                ((JTextComponent) restoreFocusComp).selectAll();

            restoreFocusComp.requestFocus();
        }
    }

    /**
     * Both texts may be null. A null summary hides the panel and the checkbox even when detail
     * text is given.
     */
    public void showInfo( String summaryInfo, String detailedInfo )
    {
        m_summaryInfo = summaryInfo;
        m_detailedInfo = detailedInfo;

        m_pnlInfo.setVisible(summaryInfo != null);
        m_cbShowDetailedInfo.setVisible(summaryInfo != null);

        // With the box selected, as setup leaves it, showInfo with a summary and a detail string
        // shows the detail string.
        m_infoWindow.setText(m_cbShowDetailedInfo.isSelected() ? detailedInfo : summaryInfo);

        resizeIfNecessary();
    }

    /**
     * Shows progress on info panel
     *
     * @param show If true shows the progress, otherwise the progress is stopped
     */
    public void showProgressOnInfo( boolean show )
    {
        if( show )
        {
            // Each show starts a new thread and replaces the old reference; any earlier
            // thread is stopped first.
            if( animThread != null )
            {
                // stopThread only sets a flag, so the old thread may still draw one last frame
                // before it clears the icon.
                animThread.stopThread();
            }
            animThread = new ProgressAnimationThread();
        }
        else
        {
            // Stopping keeps animThread pointing at the stopped runner; a later stop only sets its
            // flag again.
            if( animThread != null )
            {
                animThread.stopThread();
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Private Methods
    //
    /////////////////////////////////////////////////////////////////////////////////////////    

    private void resizeIfNecessary()
    {
        if (m_isAutoSize)
            pack();
    }

    private void init()
    {

        // get progress animaion frames
        ImageFactory factory = ImageFactory.getInstance();
        // Takes the icon array from the ImageFactory instance; its length sets the frame delay.
        progress_frames = factory.m_iconOrbit;

        // Listeners run before the dialog's default close operation, so closing from the frame
        // goes through onCancel first.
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
        gbc.insets = new Insets(5, 5, 5, 5);
        int col = 0, row = 0;

        // The checkbox sits at the top and the info label in the centre; the panel stays hidden
        // until showInfo gets a summary.
        m_pnlInfo.setLayout(new BorderLayout());
        m_pnlInfo.setBorder(BorderFactory.createEtchedBorder());
        m_pnlInfo.setVisible(false);
        m_pnlInfo.add(m_cbShowDetailedInfo, BorderLayout.NORTH);
        m_pnlInfo.add(m_infoWindow);

        // The info panel takes row 0 across the four columns; row++ moves the separator to row 1,
        // and the buttons then go to row 2.
        LayoutUtils.addComp(m_pnlButtons, 
                m_pnlInfo, 
                gbc, 
                col, row++, 4,1, 
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                1,0);

        LayoutUtils.addComp(m_pnlButtons, new JSeparator(JSeparator.HORIZONTAL),
                gbc, col++, row, 4,1,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,1,0);
        row++; col = 0;

        LayoutUtils.addComp(m_pnlButtons, m_btnOK, gbc, col++, row, 1,1,
                GridBagConstraints.EAST,GridBagConstraints.NONE,0,0);  

        LayoutUtils.addComp(m_pnlButtons, m_btnCancel, gbc, col++, row, 1,1,
                GridBagConstraints.EAST,GridBagConstraints.NONE,0,0);

        // The empty label is the only cell in the button row with horizontal weight, so it pushes
        // Help to the far right.
        LayoutUtils.addComp(m_pnlButtons, new FlexTextLabel(""), gbc, col++, row, 1,1,
                GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,1,0);   

        LayoutUtils.addComp(m_pnlButtons, m_btnHelp, gbc, col++, row, 1,1,
                GridBagConstraints.EAST,GridBagConstraints.NONE,0,0);

        m_btnCancel.addActionListener(this);
        m_btnOK.addActionListener(this);

        /////////////////////
        // Setup Help Button
        /////////////////////            

        HelpProvider hp = HelpProvider.getInstance();

        // Without a HelpProvider instance getHelpId is never called, and Help keeps its initial
        // state.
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
        // The first row gets a 15-pixel top gap; the loop then sets the original inset back for
        // the remaining rows.
        gbc.insets.top = 15;

        for (int i = 0; i < lbls.length; i++)
        {
            gbc.gridx = 0;
            gbc.gridy = 1 + i;
            gbc.weightx = 0;
            m_pnlCenter.add(new JLabel(lbls[i]), gbc);

            gbc.gridx = 1;
            gbc.gridy = 1 + i;
            gbc.weightx = 1;
            m_pnlCenter.add(comps[i], gbc);

            gbc.insets.top = oldTop;;
        }

        // A glue cell at column 2, below the last pair, takes the spare height through weighty 2,
        // which keeps the pairs at the top; for three labels it sits on row 4.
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
        // Besides answering whether help can be registered, this sets the Help button's enabled
        // state.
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
