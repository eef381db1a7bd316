/*
 * Shows the wizard's last step: a read-only summary of the switch settings and device connection
 * counts, plus printing of a longer text summary. activated first refreshes the switch data from
 * the peer on the calling thread. It then clears the data label on the event thread and fills it
 * with HTML built from the context getters. print takes the default page format, builds a Book
 * through makeBook and shows the printer dialog before printing. makeBook measures each line of
 * the context's summary text with the font of this component's Graphics and splits the lines into
 * SummaryPage objects, which PrintableSummary draws by page index.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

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
import javax.swing.SwingUtilities;

/**
 * GUI for setup summary step.
 *
 */
public class EPWCompleteStep extends AbstractWizardStep
    implements EZSetupConstants {
    private static final int SWNAME_IDX = 0;
    private static final int WWN_IDX = 1;
    private static final int IPADDR_IDX = 2;
    private static final int SUBNET_IDX = 3;
    private static final int GATEWAY_IDX = 4;
    private static final int FIRMWARE_IDX = 5;
    private static final int HOSTCONNS_IDX = 6;
    private static final int STORAGECONNS_IDX = 7;
    /**
     * Looked up by the _IDX constants above, so the entries must keep the same order as those
     * indices; for example INFO_NAMES[IPADDR_IDX] is entry 2, the IP address label.
     */
    private static final String[] INFO_NAMES = {
        EZSetupConstants.SWCFG_switchName,
        EZSetupConstants.SWCFG_wwn,
        EZSetupConstants.SWCFG_ipAddr,
        EZSetupConstants.SWCFG_subnet,
        EZSetupConstants.SWCFG_gateway,
        EZSetupConstants.SWCFG_firmware,
        EZSetupConstants.SDEV_hostConn,
        EZSetupConstants.SDEV_storageConn
    };

    private EZSetupContext context;
    private FlexTextLabel msgLabel;
    private FlexTextLabel dataLabel;
    /**
     * One constraints object and one inset set are reused for every component that init places.
     */
    private GridBagConstraints gbc = new GridBagConstraints();
    private Insets insets = new Insets(5, 5, 5, 5);
    /**
     * Set by print from the printer job's default page before makeBook reads it; null until the
     * first print.
     */
    private PageFormat pageFormat = null; 

    public EPWCompleteStep(EZSetupContext context) {
        super(context.getWizard(), EZSetupConstants.SWCLP_stepTitle);
        this.context = context;
        init();
    }

    /**
     * Builds the GUI components.
     */
    private void init() {
        setStepTitle(EZSetupConstants.SWCLP_stepTitle);
        setName(getFormattedStepName(true));
        setFinalStep(true);

        msgLabel = new FlexTextLabel(EZSetupConstants.SWCLP_stepMsg, FlexTextLabel.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        dataLabel = new FlexTextLabel();

        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());
        int y = 0;
        // Row weights are 0.1 for the message and 1.0 for the data label and each glue row, so
        // spare height goes mostly to the data row and the two glue rows.
        LayoutHelper.addComp(this, msgLabel, gbc, 0, y++, 3, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
            1.0, 0.1);
        LayoutHelper.addComp(this, dataLabel, gbc, 0, y++, 3, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
            1.0, 1.0);

        // Skips five grid rows; GridBagLayout gives empty rows no height, so this only orders the
        // glue rows after the labels.
        y += 5;
        LayoutHelper.addComp(this, Box.createHorizontalGlue(), gbc, 2, y++, 1,
            1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
            insets, 1.0, 1.0);
        LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc, 0, y++, 3, 1,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 1.0,
            1.0);
    }

    public void activated() {
    	// get the fresh data for this step
        try {
            // Runs on the calling thread before any GUI work; a failed refresh is only logged, and
            // the summary is then built from whatever the context already holds.
            context.updateSwitchFromPeer();
		} catch (IOException e) {
			Debug.print("EZSetup", "Connection failed");
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
        
    	// update GUIs for this step
    	try {
			Debug.startTimer("BeforeWait");
			// invokeAndWait blocks until the run below has set the new HTML, so validate and
			// repaint act on the updated content.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					
					Debug.startTimer("Run GUISetting");
					// Clearing first means an exception in getHTMLString leaves the label empty
					// instead of showing the previous summary; that exception reaches the generic
					// catch below.
					cleanFields();
					dataLabel.setText(getHTMLString());
					setPreviousButtonEnabled(true);
					Debug.stopTimer("Run GUISetting");
				}
			});
			Debug.stopTimer("BeforeWait");
			validate();
			repaint();
		} catch (InterruptedException e) {
			Debug.print("EZSetup", "Interruption");
			Debug.printTrace(e);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
    }

    public void cleanFields() {
        dataLabel.setText("");
    }

    /**
     * No checks here, and no ValidationError is raised.
     */
    public void preNextStep() throws ValidationError { }

    /**
     * Calls keepAppletAfterClose(false) on the context; any failure is printed and swallowed, so
     * this step never fails validation.
     */
    public void validateInput() throws ValidationError {
        try {
       		context.keepAppletAfterClose(false);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Builds two HTML tables from the current context values: rows for the switch name, IP
     * address, subnet and gateway, then the fixed zoning message, then the host and storage
     * connection counts. Values are appended as the context returns them, so a null string shows
     * as the text null.
     */
    private String getHTMLString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body BGCOLOR=\"#FFFFFF\"><table border=\"1\"  width=\"100%\">");
        sb.append("<table border=\"1\"  width=\"350\"><tr><!--Row 1-->");
	sb.append("<td><font size=\"+1\">").append(EZSetupConstants.SWCLP_parameter).append("</font></font></td><!-- Col 1 -->");
	sb.append("<td><font size=\"+1\">").append(EZSetupConstants.SWCLP_setting).append("</font></font></td><!-- Col 2 --></tr>");
	sb.append("<tr><!-- Row 2 --><td><font color=\"#0000A0\">").append(INFO_NAMES[SWNAME_IDX]).append("</font></td><!-- Col 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(context.getSwName()).append("</font></td><!-- Col 2 --> </tr>");
	sb.append("<tr><!-- Row 3 --><td><font color=\"#0000A0\">").append(INFO_NAMES[IPADDR_IDX]).append("</font></td><!-- Col 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(context.getSwIPAddr()).append("</font></td><!-- Col 2 --></tr>");
	sb.append("<tr><!-- Row 4 --><td><font color=\"#0000A0\">").append(INFO_NAMES[SUBNET_IDX]).append("</font></td><!-- Col 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(context.getSwIPSubnet()).append("</font></td><!-- Col 2 --></tr>");
	sb.append("<tr><!-- Row 5 --><td><font color=\"#0000A0\">").append(INFO_NAMES[GATEWAY_IDX]).append("</font></td><!-- Col 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(context.getSwIPGateway()).append("</font></td><!-- Col 2 --></tr></table><br>");
        sb.append("<b>").append(EZSetupConstants.SWCLP_fixedZoningMsg).append("</b><br><br>");
        sb.append("<table border=\"1\"  width=\"350\"><tr><!-- Row 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(INFO_NAMES[HOSTCONNS_IDX]).append("</font></td><!-- Col 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(context.getHostConnsNumber()).append("</font></td><!-- Col 2 --></tr>");
	sb.append("<tr><!-- Row 2 --><td><font color=\"#0000A0\">").append(INFO_NAMES[STORAGECONNS_IDX]).append("</font></td><!-- Col 1 -->");
	sb.append("<td><font color=\"#0000A0\">").append(context.getStorageConnsNumber()).append("</font></td><!-- Col 2 --></tr></table></body></html>");
        return sb.toString();
    } 
    
    /**
     * Launch printing dlg and then print the summary. Users can select
     * paper format/printer etc. in the printer dlg.
     * 
     */    
   public void print() {
       // If no printer job can be obtained, printing is dropped without notice. The Book is made
       // with the default page format before the dialog, cancelling the dialog returns without
       // printing, and errors from print are ignored.
       PrinterJob printJob = null;
       try {
           printJob = PrinterJob.getPrinterJob();
       } catch (Exception e) {
           return;
       }
           
       pageFormat = printJob.defaultPage();
       printJob.setPageable(makeBook());
       if(!printJob.printDialog())
           return;
           
       try {
           printJob.print();
       } catch (Exception e) {
       }
   }
   
   /**
    * Make a Book from the summary string. Since the string can be
    * too long for an one-page report, we have to split it into multiple
    * pages. We read the lines and send them to pages until the next line
    * exceeds the current page's height. Then we send a new page and keep going...   
    * 
    */
   private Book makeBook() {
       Book book = new Book();
       PrintableSummary printableSummary =
           new PrintableSummary(context.composeSetupSummary());
       // The Graphics of this component supply the font and render context that getPageCount
       // measures lines with.
       Graphics2D g2 = (Graphics2D)getGraphics();
       int count = printableSummary.getPageCount(g2, pageFormat);

       // All count pages share one page format and one Printable; the printer passes each page
       // index to PrintableSummary.print.
       book.append(printableSummary, pageFormat, count);
       return book;
   }


   /**
    * Holds the summary text and the pages it is split into; pages is filled only by getPageCount,
    * so that must run before print, and a second call would append the pages again.
    */
   class PrintableSummary implements Printable {
       private String text = null;
       private Vector pages = new Vector();

       PrintableSummary(String summary) {
           text = summary;
       }

       public int print(Graphics g, PageFormat pf, int pi) {
           Graphics2D g2 = (Graphics2D)g;

           g2.setPaint(Color.black);
           if (pi > pages.size())
               return Printable.NO_SUCH_PAGE;

           // Moves the origin to the corner of the imageable area, so SummaryPage draws in
           // coordinates relative to it.
           g2.translate(pf.getImageableX(), pf.getImageableY());
           SummaryPage page = (SummaryPage)pages.elementAt(pi);
           page.print(g2, pf);
           return Printable.PAGE_EXISTS;
       }

       public int getPageCount(Graphics2D g2, PageFormat pf) {
           // An empty summary gives zero pages, and the Book then holds none.
           if (text.length() == 0)
               return 0;
           
           pf.getImageableWidth();
           double pageHeight = pf.getPaper().getImageableHeight();
           FontRenderContext context = g2.getFontRenderContext();
           // Splits on CR or LF; StringTokenizer merges runs of delimiters, so blank lines are
           // dropped and take no page space.
           StringTokenizer tokenizer = new StringTokenizer(text, "\r\n");
           
           SummaryPage page = new SummaryPage(EPWCompleteStep.this);
           Font textFont = g2.getFont();
           double height = 0.0;

           while (tokenizer.hasMoreTokens()) {
               String line = tokenizer.nextToken();
               TextLayout layout = new TextLayout(line, textFont, context);
               double lineHeight = layout.getAscent() + layout.getDescent();
               height += lineHeight;

               // A line stays on the page while the running height plus three more line heights
               // fits. Example: with page height 648 and lines of height 12, 51 lines fit (612 +
               // 36 = 648); the 52nd gives 624 + 36 = 660, so the page is closed and that line
               // opens a new one with height reset to 12.
               if (height + 3.0 * lineHeight  <= pageHeight){
                   page.addLine(line);
               } else {
                   pages.add(page);
                   page = new SummaryPage(EPWCompleteStep.this);
                   page.addLine(line);
                   height = layout.getAscent() + layout.getDescent();
               }
           }

           // Adds the last partly filled page. The identity check stops a page being added twice.
           if (pages.isEmpty() || pages.lastElement() != page)
               pages.add(page);
           return pages.size();
       }
   }

   /**
    * One printed page: the lines getPageCount assigned to it, drawn top to bottom with one
    * TextLayout per line.
    */
   static class SummaryPage extends ArrayList {
       private Vector lines;
       private final EPWCompleteStep owner;

       SummaryPage(EPWCompleteStep owner) {
           this.owner = owner;
           lines = new Vector();
       }

       public void addLine(String line) {
           lines.add(line);
       }

       public void print(Graphics2D g2, PageFormat pf) {
           float startx = 0f;
           // The first baseline sits at half the imageable Y offset, measured from the origin
           // already moved to the imageable area; each later line moves down by its ascent plus
           // descent, the same height getPageCount counted.
           float starty = (float)pf.getImageableY() / 2f;
           FontRenderContext context = g2.getFontRenderContext(); 
           Font textFont = g2.getFont();
           
           Iterator itr = lines.iterator();

           while (itr.hasNext()) {
               String line = (String)itr.next();
               TextLayout layout=new TextLayout(line, textFont, context);
               layout.draw(g2, startx, starty);
               starty += layout.getAscent() + layout.getDescent();
           }
       }
   }
    
   /**
    * Navigation entry for this step: blue when it is the current step, black otherwise. "&nbsp"
    * has no semicolon and depends on the HTML renderer accepting it.
    */
   public String getFormattedStepName(boolean isCurrentStep) {
	       StringBuffer string = new StringBuffer();
	       
	       string.append("&nbsp");
	       	       	       
	       if (isCurrentStep) {
	           string.append("<b><font color=blue>");
	           string.append(EZSetupConstants.SWCLP_stepName);
	       } else {
	    	   string.append("<b><font color=black>");
	    	   string.append(EZSetupConstants.SWCLP_stepName);
	       }	    	 
	       string.append("</font></b>");
	       string.append("<br><br>");
	       return string.toString();
   }
   public static void main(String[] args) { }
}
