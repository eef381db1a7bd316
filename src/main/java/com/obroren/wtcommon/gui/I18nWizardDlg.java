package com.obroren.wtcommon.gui;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.FatalError;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

/**
 * A wizard with its buttons labelled from the resources, which ends with a message when a step
 * fails for good (FatalError).
 */
public abstract class I18nWizardDlg extends WizardDlg
{
    public I18nWizardDlg(Frame owner, String title)
    {
        super(owner, title);
        // The buttons are relabelled only after the base constructor has run, since they exist
        // only from then on.
        m_btnHelp.setText(ResManager.getString("wizard.btn.help"));
        m_btnPrint.setText(ResManager.getString("wizard.btn.print"));
        m_btnPrev.setText(ResManager.getString("wizard.btn.back"));
        m_btnNext.setText(ResManager.getString("wizard.btn.next"));
        m_btnFinish.setText(ResManager.getString("wizard.btn.finish"));
        m_btnCancel.setText(ResManager.getString("wizard.btn.cancel"));
    }

    /**
     * Shows the error and ends the wizard.
     */
    public void handleFatalError(FatalError err)
    {
        // The message dialog is modal, so the wizard ends only after the user closes it.
        FlexOptionPane.showMessageDlg(getMain(), err.getMessage(), err.getTitle(), FlexOptionPane.ERROR_MESSAGE);
        exitWizard();
    }

    protected void handleStepFault(RuntimeException fault)
    {
        // Any runtime fault other than FatalError reaches the caller unchanged.
        if (!(fault instanceof FatalError)) throw fault;
        handleFatalError((FatalError) fault);
    }
}
