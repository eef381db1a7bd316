/*
 * Shows a one-row status bar with a clickable animated progress icon on the west, a status or
 * error message in the centre and a server and role label on the east. showException sets the
 * message and the error flag, repaints the icon and starts a 25-second Swing timer; when the timer
 * fires, actionPerformed clears the message. startProgressIndicator runs an AnimationThread that
 * advances the shared frame index about every 111 ms and repaints, and stopProgressIndicator
 * returns it to the first frame. IconPanel draws from the red or normal frame array according to
 * the shared error flag and index. shutdown stops the timer and the thread.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class StatusBar extends JPanel implements StatusWindow, ActionListener {
    private JLabel       m_lblServerRole;
    private JLabel       m_lblStatus = new JLabel();
    private boolean      m_inError = false;   // true while an error message is shown
    /**
     * Built from frame 0 of the no-error icons and returned as IconPanel's preferred size, so the
     * icon area never resizes between frames.
     */
    private Dimension    m_iconDimension = null;
    private Timer        m_timer = null;
    private MainPanel    m_mainPanel;

    // Images for icon when pm is running action:
    public static final int NUM_FRAMES = 10;
    private ImageIcon[]  m_imagesNoError = null;   // "Normal" no-error icon
    private ImageIcon[]  m_imagesError   = null;   // Red "error" icon
    /**
     * Shared by the animation thread, which writes it, and IconPanel.paint, which reads it; the
     * modulo in run keeps it in 0..NUM_FRAMES-1.
     */
    private int          m_frameIdx = 0;

    private JPanel       m_pnlEast;
    private JPanel       m_pnlStatus;

    // Class to display progress icon:
    private IconPanel m_iconPanel;
    
    public StatusBar(MainPanel mp) {
    	m_mainPanel = mp;
        m_iconPanel = new IconPanel(mp);
        
        ImageFactory fact = ImageFactory.getInstance();
        // Both arrays are read with the same m_frameIdx, so switching to the error set keeps the
        // current rotation step.
        m_imagesNoError = fact.m_iconOrbit;
        m_imagesError   = fact.m_iconOrbitRed;
        m_frameIdx = 0;   // zero-based
        
        m_iconDimension = new Dimension(m_imagesNoError[0].getIconWidth(), m_imagesNoError[0].getIconHeight());
        
        setLayout(new BorderLayout());

        m_lblServerRole = new JLabel();
        m_lblServerRole.setForeground(ColorAndFont.STATUS_BAR_SRVR_FG);
        m_lblServerRole.setBackground(ColorAndFont.STATUS_BAR_SRVR_BG);

        // The label's text is only set through showException, so it is always drawn in the error
        // foreground colour.
        m_lblStatus.setForeground(ColorAndFont.STATUS_BAR_STATUS_FG_ERROR);
        m_lblStatus.setBackground(ColorAndFont.STATUS_BAR_STATUS_BG);

        // Both labels share one plain 12-point font whose family comes from the resource bundle.
        Font normalFont = new Font(ResManager.getString("font.plain.text.family"), Font.PLAIN, 12);
        m_lblServerRole.setFont(normalFont);
        m_lblStatus.setFont(normalFont);

        m_pnlEast = LayoutUtils.makeRow(
                new Object[] {
                        Box.createHorizontalStrut(5),
                        m_lblServerRole
                    },
                5
            );
        add(m_pnlEast, BorderLayout.EAST);
        
        m_pnlStatus = LayoutUtils.makeRow(
                new Object[] {
                        Box.createHorizontalStrut(5),
                        m_lblStatus
                    },
                5
            );
        add(m_pnlStatus, BorderLayout.CENTER);

        add(m_iconPanel, BorderLayout.WEST);

        // A repeating timer, but its first firing calls showException(null), which stops it. For
        // example, a message shown at 0 s is cleared at 25 s and no further events follow.
        m_timer = new Timer(25*1000, this);

        // Created but not started; startProgressIndicator starts the thread.
        animThread = new AnimationThread();
    }
    
    /**
     * Nulls both fields after stopping them, so a second call does nothing.
     */
    public void shutdown() {
    	if (m_timer != null) {
    		m_timer.stop();
    		m_timer = null;
    	}
    	if (animThread != null) {
    		animThread.stopThread();
    		animThread = null;
    	}
    }

    /**
     * A null server leaves the label unchanged. Example: role "admin" and server "host1" give
     * "admin@host1"; a null role gives just "host1".
     */
    public void setServerRole(String server, String role) {
        if (server == null)
            return;
        StringBuffer text = new StringBuffer();
        if (role != null) {
            text.append(role);
            text.append("@");
        }
        text.append(server);
        m_lblServerRole.setText(text.toString());
    }

    /**
     * Example: name "bob", role "admin", server "host1" give "User Name:bob   User
     * Role:admin@host1"; each null part is left out.
     */
    public void setServerNameRole(String server, String name, String role) {
        if (server == null)
            return;
        StringBuffer text = new StringBuffer();

        if (name != null) {
            text.append("User Name:");
            text.append(name);
            text.append("   ");
        }
        
        if (role != null) {
            text.append("User Role:");
            text.append(role);
            text.append("@");
        }

        text.append(server);
        m_lblServerRole.setText(text.toString());
    }
    
    /**
     * A null message clears the text and the error flag and stops the timer; any other message
     * sets the flag and starts the timer so the message clears itself.
     */
    public void showException(String msg) {
        m_lblStatus.setText(msg);
        m_inError = (msg != null);
        updateIcon();
        
        if (msg == null) {
            m_timer.stop();
        } else {
            m_timer.start();
        }
    }

    /**
     * Only the timer is registered with this listener, but the source check keeps other events
     * from clearing the message.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == m_timer) {
            showException(null);
        }
    }

    public void startProgressIndicator() {
        // The running check prevents a second animation thread; only a fresh start resets the
        // frame.
        if (!animThread.isRunning()) {
            m_frameIdx = 0;  // always start from the first icon
            animThread.startThread();
        }
    }
    
    public void stopProgressIndicator() {
        // stopThread only sets flags, so the loop ends after its current sleep; the first frame is
        // then painted again.
        animThread.stopThread();
        m_frameIdx = 0;  // always start from the first icon
        updateIcon();
    }

    /**
     * Paints directly through the panel's Graphics rather than by scheduling a repaint, and only
     * when the main panel reports that the other bars are showing. IconPanel.paint returns early
     * if getGraphics gave null.
     */
    private void updateIcon() {
        // Get graphics context from m_iconPanel, which is the rotating icon:
        if (m_mainPanel.showingOtherBars()) {
            Graphics g = m_iconPanel.getGraphics();
            
            
            // Now paint the icon
            m_iconPanel.paint(g);
        }
    }
    
    
    private AnimationThread animThread;

    private class AnimationThread implements Runnable {
        /**
         * Volatile because these flags are written by callers and read by the animation loop on
         * its own thread.
         */
        private volatile Thread thread = null;
        private volatile boolean stop = false;
        private volatile boolean running = false;
        private int delay = 0;

        public AnimationThread() {
            delay = 111;  // ms
        }

        public boolean isRunning() { return running; }


        /**
         * Each start makes a new Thread and stores it, so the identity check in run makes any
         * older loop exit.
         */
        public void startThread() {
            stop = false;
            running = true;
            thread = new Thread(this);
            thread.start();
        }

        public void stopThread() {
            stop = true;
            running = false;
        }

        public void run() {
            // The loop ends when stop is set or when this thread is no longer the one stored in
            // the field.
            while (!stop && thread == Thread.currentThread()) {
                // Wraps around: frame 9 becomes (9 + 1) % 10 = 0.
                m_frameIdx = (m_frameIdx + 1) % NUM_FRAMES;
                updateIcon();
                try {
                    // sleep is static and pauses the current thread; an interruption is swallowed
                    // and the loop goes on.
                    thread.sleep(delay);
                }
                catch (Exception xc) {}
            }
        }
    }


    /**
     * This is a canvas class to display the progress icon.
     */
    class IconPanel extends Canvas {
        private MainPanel m_mainPanel;
        
        public IconPanel(MainPanel mp) {
            m_mainPanel = mp;
            addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    // A click anywhere on the icon opens the exception log dialog.
                    m_mainPanel.getExceptionLogDlg().showLog();
                }
                
                public void mousePressed(MouseEvent e) {}
                public void mouseReleased(MouseEvent e) {}
                public void mouseEntered(MouseEvent e) { setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); }
                public void mouseExited(MouseEvent e) { setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }
            });
        }
        
        /**
         * Paints the icon.
         */
        public void paint(Graphics g) {
            if (g == null)
                return;
            // The red frames are chosen while an error message is shown.
            ImageIcon[] images = m_inError ? m_imagesError : m_imagesNoError;
            if (images[m_frameIdx] != null) {
                Image img = images[m_frameIdx].getImage();
                if (img != null)
                    g.drawImage(img, 0, 0, null);
            }
        }

        public Dimension getPreferredSize() {
            return m_iconDimension;
        }
        
        /**
         * Returns whether the exception log dialog is enabled for displaying; currently always false.
         */
        private boolean isLogEnabled() {
            return false;
        }
    }

}
