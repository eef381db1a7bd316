/*
 * Shows the final wizard step: a read-only summary of the switch settings taken from the context,
 * and a checkbox that decides whether the applet is kept after close and the EZ manager launched.
 * activated refreshes the switch from the peer, then fills the fields on the event dispatch
 * thread, and validateInput acts on the checkbox. print builds a Book from the composed summary
 * text. PrintableSummary splits that text into SummaryPage objects by measured line height, using
 * the page format stored in pageFormat.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class EPWCompleteStep extends AbstractWizardStep
	implements EZSetupConstants {

	private EZSetupContext context;

	/**
	 * Indexes into INFO_NAMES, infoLabels and infoFields, and must follow the INFO_NAMES order.
	 */
	private static final int SWNAME_IDX 	= 0;
	private static final int WWN_IDX		= 1;
	private static final int IPADDR_IDX	    = 2;
	private static final int SUBNET_IDX 	= 3;
	private static final int GATEWAY_IDX 	= 4;
	private static final int FIRMWARE_IDX	= 5;
	private static final int HOSTCONNS_IDX = 6;
	private static final int STORAGECONNS_IDX = 7;

	private static final
	String[] INFO_NAMES = {
	    SWCFG_switchName, SWCFG_wwn, SWCFG_ipAddr, SWCFG_subnet,
	    SWCFG_gateway, SWCFG_firmware, SDEV_hostConn, SDEV_storageConn,
	};

	private FlexTextLabel msgLabel;
	private FlexTextLabel settingLabel;
	private FlexTextLabel[] infoLabels;
	private FlexTextLabel[] infoFields;
	private FlexTextLabel contLabel;
	private FlexTextLabel msg2Label;
	private JCheckBox contChk;
	/**
	 * Shared by init and getInfoPanel for every component they add.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	private Insets insets = new Insets(5, 5, 5, 5);
	private String summaryText;
        /**
         * Set by print before makeBook runs; makeBook and the page split read it.
         */
        private PageFormat pageFormat = null;

	public EPWCompleteStep(EZSetupContext context) {
		super(context.getWizard(), SWCLP_stepName);
		this.context = context;
		init();
	}

	private void init() {
		msgLabel = new FlexTextLabel(SWCLP_stepMsg, 2);
		settingLabel = new FlexTextLabel(SWCLP_settingMsg, 2);
		infoLabels = new FlexTextLabel[INFO_NAMES.length];
		infoFields = new FlexTextLabel[INFO_NAMES.length];
		contLabel = new FlexTextLabel(SWCLP_monitorMsg, 2);
		msg2Label = new FlexTextLabel(SWCLP_fixedZoningMsg, 2);
		contChk = new JCheckBox();

		// Built first because it creates the infoLabels and infoFields entries that activated
		// later fills.
		JPanel infoPanel = getInfoPanel();

		setBorder(EZSetupWizardDlg.getDefaultBorder());
		setLayout(new GridBagLayout());
		int y = 0;
		// Grid layout: message in row 0, setting text in row 1, info panel in rows 2-6, checkbox
		// with its label and horizontal glue in row 7, and vertical glue in row 8 to take spare
		// height.
		LayoutHelper.addComp(this, msgLabel, gbc, 0, y++, 3, 1,
		    GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    insets, 1.0, 0.1);
		LayoutHelper.addComp(this, settingLabel, gbc, 0, y++, 3, 1,
		    GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    insets, 1.0, 1.0);
		LayoutHelper.addComp(this, infoPanel, gbc, 0, y, 3, 5,
		    GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    insets, 1.0, 1.0);
		y += 5;
		LayoutHelper.addComp(this, contChk, gbc, 0, y, 1, 1,
		    GridBagConstraints.WEST, GridBagConstraints.NONE,
		    insets, 0.0, 1.0);
		LayoutHelper.addComp(this, contLabel, gbc, 1, y, 1, 1,
		    GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    insets, 0.1, 0.1);
		LayoutHelper.addComp(this, Box.createHorizontalGlue(), gbc, 2, y++, 1, 1,
		    GridBagConstraints.WEST, GridBagConstraints.BOTH,
		    insets, 1.0, 1.0);
		LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc, 0, y++, 3, 1,
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    insets, 1.0, 1.0);
	}

	public void activated() {
		try {
			context.updateSwitchFromPeer();
		} catch (IOException e) {
			Debug.print("EZSetup", "Connection failed");
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);
		}

		try {
			Debug.startTimer("BeforeWait");
			// invokeAndWait runs the updates on the event dispatch thread and blocks until they
			// finish. It throws an Error when called from that thread, so activated must run on
			// another thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Debug.startTimer("Run GUISetting");
					setStepTitle(m_name);
					cleanFields();

					// When started from the EZ manager, the launch option is hidden, and
					// cleanFields has already left the box unticked.
					if (context.isFromEZManager()) {
						contChk.setVisible(false);
						contLabel.setVisible(false);
					}


					infoFields[SWNAME_IDX].setText(context.getSwName());
					infoFields[WWN_IDX].setText(context.getSwWWN());
					infoFields[IPADDR_IDX].setText(context.getSwIPAddr());
					infoFields[SUBNET_IDX].setText(context.getSwIPSubnet());
					infoFields[GATEWAY_IDX].setText(context.getSwIPGateway());
					infoFields[FIRMWARE_IDX].setText(context.getSwFirmware());
					infoFields[HOSTCONNS_IDX].setText(String.valueOf(context.getHostConnsNumber()));
					infoFields[STORAGECONNS_IDX].setText(String.valueOf(context.getStorageConnsNumber()));

					// The previous button is disabled once the summary is shown.
					setPreviousButtonEnabled(false);
					Debug.stopTimer("Run GUISetting");
				}
			});
			Debug.stopTimer("BeforeWait");
			validate();
			repaint();
		}
		catch (InterruptedException e) {
			Debug.print("EZSetup", "Interruption");
			Debug.printTrace(e);
		}
		catch (Exception e) {
			Debug.printTrace(e);
		}
	}

	public void cleanFields() {
		contChk.setSelected(false);
		for (int i = 0; i < infoFields.length; i++)
			infoFields[i].setText("");
	}

	public void preNextStep() throws ValidationError {
	}

	/**
	 * A ticked box keeps the applet after close and launches the EZ manager; otherwise the applet
	 * is not kept. Any exception becomes a ValidationError attached to the checkbox.
	 */
	public void validateInput() throws ValidationError {
		try {
			if (contChk.isSelected()) {
				context.keepAppletAfterClose(true);
				context.launchEZManagerInApplet();
			}
			else {
				context.keepAppletAfterClose(false);
			}
		}
		catch (Exception e) {
			throw new ValidationError(SWCLP_failLaunchMsg,
					EPWCompleteStep.this, contChk);
		}
	}

	private JPanel getInfoPanel() {
		JPanel p = new JPanel(new GridBagLayout());

		p.setBorder(new BevelBorder(BevelBorder.LOWERED));

		int y = 0;
		for (int i = 0; i < INFO_NAMES.length; i++) {
			infoLabels[i] = new FlexTextLabel(INFO_NAMES[i],
					2);
			infoFields[i] = new FlexTextLabel("", 2);
        	LayoutHelper.addComp(p, infoLabels[i], gbc, 0, y, 1, 1,
        	    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        	    insets, 0.5, 1.0);
        	LayoutHelper.addComp(p, infoFields[i], gbc, 1, y++, 1, 1,
        	    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        	    insets, 1.0, 1.0);

        	// After the firmware row (i=5), y is 6, so the fixed-zoning message takes row 6 and
        	// the host and storage connection rows move to 7 and 8.
        	if (y == 6)
        		LayoutHelper.addComp(p, msg2Label, gbc, 0, y++, 2, 1,
        				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        				insets, 1.0, 1.0);
		}
		return p;
	}

	public void print() {
		PrinterJob printJob = null;
                try {
		    // getPrinterJob is static, so calling it through the null local does not dereference
		    // the local; if the call throws, nothing is printed.
		    printJob = printJob.getPrinterJob();	
		} catch (Exception exe) {
		     return;
		}
		// Kept in pageFormat so that makeBook splits the pages with the same format the job prints
		// with.
		pageFormat = printJob.defaultPage();
		printJob.setPageable(makeBook());
		// A cancelled dialog returns without printing; exceptions thrown while printing are
		// ignored.
		if (printJob.printDialog() == false)
			return;
		try {
			printJob.print();
		} catch (Exception exe) {
		}
	}

	// Make a book with a PrintableSummary
	private Book makeBook() {
		Book book = new Book();
		PrintableSummary printableSummary =
            new PrintableSummary(context.composeSetupSummary());

		// The step's own Graphics supplies the font and render context used to measure lines, so
		// page breaks follow this component's font.
		Graphics2D g2 = (Graphics2D)getGraphics();
		int count = printableSummary.getPageCount(g2, pageFormat);
		// Every page of the book uses the same PrintableSummary and pageFormat; count comes from
		// the split done in getPageCount.
		book.append(printableSummary, pageFormat, count);
		return book;
	}

	/*****************************************************************
	 * Inner class for Summary Print object
	 */
	class PrintableSummary implements Printable {

		private String text = null;
		/**
		 * Filled by getPageCount, which must run before print reads pages by index.
		 */
		private Vector pages = new Vector();
		PrintableSummary(String summary) {
			text = summary;
		}

		public int print(Graphics graphics, PageFormat pf, int pageIndex) {
			Graphics2D g2 = (Graphics2D)graphics;
			g2.setPaint(Color.black);
			if (pageIndex > pages.size())
				return NO_SUCH_PAGE;
			// Moves the origin to the imageable area, so SummaryPage draws relative to it.
			g2.translate(pf.getImageableX(), pf.getImageableY());
			SummaryPage page = (SummaryPage)pages.elementAt(pageIndex);
			page.print(g2, pf);
   		return PAGE_EXISTS;
		}

		public int getPageCount(Graphics2D g2, PageFormat pf) {
			if (text.length() == 0)
				return 0; // No work to do in this case

			double hfin = pf.getPaper().getImageableHeight();

			FontRenderContext context =g2.getFontRenderContext();
			// Both \r and \n act as delimiters and empty tokens are skipped, so blank summary
			// lines are dropped from the print.
			StringTokenizer tokenizer = new StringTokenizer(text, "\r\n");
			SummaryPage page = new SummaryPage(EPWCompleteStep.this);
			Font textFont = g2.getFont();
			double height = 0;
			while (tokenizer.hasMoreTokens()) {
				String line = tokenizer.nextToken();
				TextLayout layout =
				    new TextLayout(line, textFont, context);
				double lineHeight =
				    layout.getAscent() + layout.getDescent();
				height += lineHeight;
				// height already includes this line, and three more line heights are kept free.
				// Example: with 648 imageable points and 12-point lines, 51 lines fit (612 + 36 =
				// 648); the 52nd gives 624 + 36 > 648 and starts a new page.
				if ((height + lineHeight * 3) <= hfin)
					page.addLine(line);
				else {
					pages.add(page);
					page = new SummaryPage(EPWCompleteStep.this);
					page.addLine(line);
					// Reset the height
					height = layout.getAscent() + layout.getDescent();
				}
			}
			// Adds the page still being filled, because the loop stores a page only when a later
			// line overflows it.
			if (pages.isEmpty() || pages.lastElement() != page)
				pages.add(page);
			return pages.size();
		}
	}

	/*****************************************************************
	 * Nested class, associated with PrintableSummary
	 */
	static class SummaryPage extends ArrayList {
		/**
		 * Lines in the order they were added, drawn from top to bottom.
		 */
		private Vector lines;
		private final EPWCompleteStep step;
		SummaryPage(EPWCompleteStep step) {
			this.step = step;
			lines = new Vector();
		}

		public void addLine(String line) {
			lines.add(line);
		}

		public void print(Graphics2D g2, PageFormat pf) {
			float startx = 0; // No left indent
			// The origin is already at the imageable corner, so the first baseline sits half the
			// imageable Y offset below it; an offset of 72 puts it at 36.
			float starty = (float)pf.getImageableY()/2;
			FontRenderContext context = g2.getFontRenderContext();
			Font textFont = g2.getFont();
			Iterator itr = lines.iterator();
			while (itr.hasNext()) {
				String line = (String)itr.next();
				TextLayout layout = new TextLayout(line, textFont, context);
				layout.draw(g2, startx, starty);
				// Each baseline moves down by ascent plus descent, the same height getPageCount
				// measured, with no added leading.
				starty += layout.getAscent() + layout.getDescent();
			}
		}
	}

	public static void main(String[] args) {
	}
}
