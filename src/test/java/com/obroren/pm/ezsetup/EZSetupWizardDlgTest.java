/*
 * Builds the wizard in a logged-in context and replaces its container closer with one that counts
 * its calls and closes the applet, so each test can see how often the wizard ended. Cancel closes
 * only after OK on its confirmation. A FatalError with code 0 ends the wizard and one with code 2
 * does not. Finish closes the wizard, logs out and has the applet context show a page.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * How the setup wizard ends: Cancel after its question, a fatal error, and Finish after the
 * summary, which logs out.
 */
public class EZSetupWizardDlgTest
{
    private SetupFixture f;

    private EZSetupContext context;

    private EZSetupWizardDlg wizard;

    /**
     * Calls of the container closer set in start; 0 means the wizard is still open.
     */
    private int closed;

    @Before
    public void start() throws Exception
    {
        f = new SetupFixture(true);
        context = f.context();
        wizard = (EZSetupWizardDlg) context.getWizard();
        wizard.setContainerCloser(() -> {
            closed++;
            context.closeApplet();
        });
        wizard.runWizard();
    }

    @After
    public void stop()
    {
        f.stop();
    }

    @Test
    public void cancelAsksBeforeItEnds() throws Exception
    {
        List asked = SetupFixture.answering("Cancel", null, () -> wizard.onCancel());
        assertEquals("[" + EZSetupConstants.EP_confirmCloseMsg + "]", asked.toString());
        assertEquals(0, closed);
        SetupFixture.answering("OK", null, () -> wizard.onCancel());
        assertEquals(1, closed);
    }

    @Test
    public void fatalErrorsEndTheWizardAndOthersOnlyInform() throws Exception
    {
        SetupFixture.answering("OK", null, () -> wizard.handleFatalError(new FatalError(2, "only this")));
        assertEquals(0, closed);
        List shown = SetupFixture.answering("OK", null, () -> wizard.handleFatalError(new FatalError(0, "the end")));
        assertEquals("[the end]", shown.toString());
        assertEquals(1, closed);
    }

    @Test
    public void theSummaryPrintsAndFinishLogsOut() throws Exception
    {
        EPWCompleteStep complete = new EPWCompleteStep(context);
        JFrame frame = new JFrame();
        frame.add(complete);
        frame.pack();
        frame.setVisible(true);
        complete.activated();
        // The second FlexTextLabel holds the summary, which shows the switch name sw0 between
        // markup tags.
        assertTrue(((FlexTextLabel) SetupFixture.find(complete, FlexTextLabel.class).get(1)).getText().indexOf(">sw0<") > 0);
        // with no printer here, the printer job tells so
        assertEquals(1, SetupFixture.answering("OK", null, () -> complete.print()).size());
        frame.dispose();

        // Empties earlier pages so that firstShown returns the page asked for by Finish.
        SetupFixture.shown.clear();
        wizard.onFinish();
        assertEquals(1, closed);
        assertFalse(SecureSANManager.getInstance().isAuthenticated());
        // The page is resolved against the switch URL, which the stub gives as code base.
        assertEquals(SetupFixture.current + "closewin.html", SetupFixture.firstShown());
    }
}
