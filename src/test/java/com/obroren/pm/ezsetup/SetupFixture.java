package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import standin.StandInSwitch;
import standin.SwitchState;

/**
 * A stand-in switch for the wizard tests, the applet the wizard runs in, and ways to find the
 * wizard's fields and answer its dialogs.
 */
public class SetupFixture
{
    /** The switch of the latest fixture, code base of every test applet (DefaultZoneHandler keeps the first applet). */
    public static URL current;

    /** The pages the applet context was asked to show. */
    static final List shown = Collections.synchronizedList(new ArrayList());

    /**
     * Unlike Runnable, run() may throw checked exceptions, so test lambdas need no try.
     */
    public interface Action
    {
        void run() throws Exception;
    }

    public final StandInSwitch sw;

    public final SwitchState state;

    public SetupFixture(boolean webLicense) throws Exception
    {
        // Each fixture rebinds the static current and the SecureSANManager peer, so only one
        // fixture should be live at a time.
        sw = new StandInSwitch(0);
        if (webLicense) sw.grantWebLicense();
        state = sw.state;
        current = new URL(sw.url());
        SecureSANManager.bindPeerName(sw.url());
        // Every test starts logged out.
        SecureSANManager.getInstance().invalidAuthen();
    }

    public void login(String user) throws Exception
    {
        SecureSANManager.getInstance().verifyAuthen(new String[] {user, "password"});
    }

    /** Logged in as admin: the context on the switch, with its wizard. */
    EZSetupContext context() throws Exception
    {
        // Logs in before the context is built, then creates DefaultZoneHandler on the context's
        // applet.
        login("admin");
        EZSetupContext context = new EZSetupContext(current);
        context.setApplet(applet());
        DefaultZoneHandler.createInstance(context.getApplet());
        // The wizard is not kept here. Tests reach it through context.getWizard().
        new EZSetupWizardDlg(null, context);
        return context;
    }

    public void stop()
    {
        // Called from every @After, so a test that fails before f is set throws
        // NullPointerException here.
        SecureSANManager.getInstance().invalidAuthen();
        sw.stop();
    }

    public static JApplet applet()
    {
        JApplet applet = new JApplet();
        applet.setStub(stub());
        return applet;
    }

    static AppletStub stub()
    {
        // One proxy serves as both stub and context, so getAppletContext returns the proxy itself.
        // Code and document base follow the latest fixture.
        return (AppletStub) Proxy.newProxyInstance(SetupFixture.class.getClassLoader(), new Class[] {AppletStub.class, AppletContext.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("getCodeBase") || name.equals("getDocumentBase")) return current;
                if (name.equals("getAppletContext")) return proxy;
                if (name.equals("showDocument")) shown.add(args[0].toString());
                // Everything else gives null. A new method with a primitive result would need its
                // own answer, since null cannot be unboxed.
                return name.equals("isActive") ? Boolean.TRUE : null;
            });
    }

    /** The components of a kind in a container, in the order they were added. */
    public static List find(Container root, Class kind)
    {
        // Depth-first, a parent before its children, in add order. The tests' index lookups rely
        // on that order.
        List found = new ArrayList();
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (kind.isInstance(children[i])) found.add(children[i]);
            if (children[i] instanceof Container) found.addAll(find((Container) children[i], kind));
        }
        return found;
    }

    /** The first button in a container with the text. */
    public static AbstractButton button(Container c, String text)
    {
        for (Object b : find(c, AbstractButton.class))
        {
            if (text.equals(((AbstractButton) b).getText())) return (AbstractButton) b;
        }
        // Fails the test when no button has the text.
        throw new AssertionError("no button " + text);
    }

    /** The window of a kind once it shows (one of JOptionPane's dialogs for JOptionPane), waited for up to 10 s. */
    public static Window window(Class kind) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
            {
                // JOptionPane is no Window, so for it any showing JDialog that holds one counts.
                boolean pane = kind == JOptionPane.class && w instanceof JDialog && !find((JDialog) w, kind).isEmpty();
                if (w.isShowing() && (pane || kind.isInstance(w))) return w;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The wizard's step after Next, once it shows (up to 10 s). */
    public static WizardStep next(WizardDlg wizard) throws Exception
    {
        WizardStep from = wizard.getCurrentStep();
        // The click runs on the event thread and is waited for. If the step never changes, the old
        // step comes back after 10 s.
        SwingUtilities.invokeAndWait(button(wizard.getMain(), "Next >")::doClick);
        for (int i = 0; i < 100 && wizard.getCurrentStep() == from; i++)
        {
            Thread.sleep(100);
        }
        return wizard.getCurrentStep();
    }

    /** The first page the applet context was asked to show, waited for up to 5 s. */
    static Object firstShown() throws Exception
    {
        for (int i = 0; i < 50 && shown.isEmpty(); i++)
        {
            Thread.sleep(100);
        }
        // Throws IndexOutOfBoundsException if nothing was shown within 5 s.
        return shown.get(0);
    }

    /**
     * Runs action while answering each option dialog that shows, by typing texts into its fields
     * and pressing the button named answer; gives the dialogs' messages.
     */
    public static List answering(String answer, String[] texts, Action action) throws Exception
    {
        List messages = Collections.synchronizedList(new ArrayList());
        List seen = new ArrayList();
        // An array so the watcher lambda sees the flag change.
        boolean[] done = {false};
        Thread watcher = new Thread(() -> {
            while (!done[0])
            {
                try
                {
                    // Dialogs are answered on the event thread every 200 ms. Any exception, such
                    // as an interruption, ends the watcher.
                    SwingUtilities.invokeAndWait(() -> answer(answer, texts, messages, seen));
                    Thread.sleep(200);
                }
                catch (Exception e)
                {
                    return;
                }
            }
        });
        watcher.start();
        try
        {
            action.run();
        }
        finally
        {
            // Even when action throws, the watcher is stopped and joined after its last pass.
            done[0] = true;
            watcher.join();
        }
        return messages;
    }

    /** Answers the dialogs that show for the second time looked at, so that they are up. */
    private static void answer(String answer, String[] texts, List messages, List seen)
    {
        Window[] windows = Window.getWindows();
        for (int w = 0; w < windows.length; w++)
        {
            List panes = windows[w] instanceof JDialog && windows[w].isShowing() ? find((JDialog) windows[w], JOptionPane.class) : Collections.emptyList();
            // A pane is answered only on its second sighting, 200 ms after the first, so it is up.
            // A pane still showing after its button is pressed is recorded again on each pass.
            if (panes.isEmpty() || !seen.contains(panes.get(0)) && seen.add(panes.get(0))) continue;
            Object message = ((JOptionPane) panes.get(0)).getMessage();
            messages.add(message instanceof Object[] ? Arrays.asList((Object[]) message).toString() : String.valueOf(message));
            List fields = find((JDialog) windows[w], JTextField.class);
            // texts fill the first text fields in order. Extra texts or fields are ignored, and
            // null leaves the fields untouched.
            for (int i = 0; texts != null && i < texts.length && i < fields.size(); i++)
            {
                ((JTextField) fields.get(i)).setText(texts[i]);
            }
            List buttons = find((JDialog) windows[w], JButton.class);
            for (int i = 0; i < buttons.size(); i++)
            {
                // Every button with the answer's label is pressed.
                if (answer.equals(((JButton) buttons.get(i)).getText())) ((JButton) buttons.get(i)).doClick();
            }
        }
    }

    /** Next on the step is refused with the message. */
    public static void assertRefused(AbstractWizardStep step, String message)
    {
        try
        {
            step.preNextStep();
            fail("taken: " + message);
        }
        catch (ValidationError e)
        {
            // A null message expects a ValidationError without one.
            assertEquals(message, e.getMessage());
        }
    }
}
