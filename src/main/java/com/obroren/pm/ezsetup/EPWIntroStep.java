/*
 * Introductory wizard step that shows a single bold message at the top of the panel and supplies
 * its own HTML step name.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;

public class EPWIntroStep extends AbstractWizardStep implements EZSetupConstants {

	private FlexTextLabel msgLabel = null;


	/**
	 * The context is used only to reach the wizard and is not kept in a field.
	 */
	public EPWIntroStep (EZSetupContext context) {
		super(context.getWizard(), INTRO_STEP_TITLE);
		init();
	}

	private void init() {
		setStepTitle(INTRO_STEP_TITLE);
		setName(getFormattedStepName (true));

		// With BorderLayout, the label in NORTH gets its preferred height and stays at the top.
		setLayout(new BorderLayout());
		msgLabel = new FlexTextLabel (INTRO_STEP_MSG);
		msgLabel.setFont(ResManager.getFont("font.bold.text"));
		add(msgLabel, BorderLayout.NORTH);

	}

	/**
	 * Same HTML format as the other steps but without the leading "&nbsp".
	 */
	public String getFormattedStepName (boolean isCurrentStep) {
		StringBuffer string = new StringBuffer ();
		if (isCurrentStep) {
			string.append("<b><font color=blue>");
			string.append(INTRO_STEP_NAME);
		} else {
			string.append("<b><font color=black>");
			string.append(INTRO_STEP_NAME);
		}
		string.append("</font></b>");
		string.append("<br><br>");
		return string.toString();
	}

}
