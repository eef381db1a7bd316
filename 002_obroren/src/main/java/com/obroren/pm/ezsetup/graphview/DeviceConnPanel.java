/*
 * Builds a Swing panel with a device connection view in the centre and, below it, a legend and a
 * port usage box, plus a message line in display-only mode. The panel owns one DeviceConnView
 * built from the shared model. The nested legend and usage panels hold a reference back to this
 * panel and read its onlyDisplay and fixedZoning flags. setFixedZoningEnabled keeps the model's
 * validation, the usage box, the message text and the legend in step with each other.
 */
package com.obroren.pm.ezsetup.graphview;

import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.switchview.PortModuleView;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DeviceConnPanel extends JPanel implements EZSetupConstants {
	private DeviceConnView dcv;
	private DeviceConnModel dcm;
	private LegendPanel legend;
	private PortUsagePanel usage;
	/**
	 * LegendPanel.init reads this through its owner reference, so it must be set before the legend
	 * is constructed.
	 */
	private boolean onlyDisplay = false;
	private FlexTextLabel msgLabel;
	/**
	 * Starts true; LegendPanel.change reads it to decide which legend entries show.
	 */
	private boolean fixedZoning = true;
	public DeviceConnPanel(DeviceConnModel model, int swPos) {
		this(model,swPos,false);
	}
	public DeviceConnPanel(DeviceConnModel model, int swPos, boolean onlyDisplay) {
		super();
		// Assigned before the legend is built a few lines down, because the legend's init decides
		// from it whether to add the missing-connection entry.
		this.onlyDisplay = onlyDisplay;
		setLayout(new BorderLayout());
		dcm = model;
		dcv = new DeviceConnView(dcm, swPos);
		dcv.setBorder(new EmptyBorder(12,12,12,12));
		legend = new LegendPanel(this);
		// The view must exist first, since its constructor loads the port images; the legend gets
		// the first module's no-port image and the bounds of module 0.
		legend.setPortImage(dcv.getPortImage(), dcm.getDrawModel().getModuleBounds()[0]);
		usage = new PortUsagePanel(this);
		msgLabel = new FlexTextLabel("", SwingConstants.LEFT);
		JPanel bottom = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int y = 0;
		Insets insets = new Insets(5,5,5,5);
		// The message row is added only in display-only mode, and only then is y advanced, so the
		// legend and usage row is row 1 in that mode and row 0 otherwise.
		if (onlyDisplay)
			LayoutHelper.addComp(bottom, msgLabel, gbc, 0,y++,4,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 1.0, 1.0);
		// The legend spans columns 0 to 2 and the usage box takes column 3 of the same row, so
		// together they match the message's 4-column span.
		LayoutHelper.addComp(bottom, legend, gbc, 0,y,3,1,
		GridBagConstraints.WEST,
		GridBagConstraints.BOTH,
		insets, 1.0, 1.0);
		LayoutHelper.addComp(bottom, usage, gbc, 3,y++,1,1,
		GridBagConstraints.WEST,
		GridBagConstraints.BOTH,
		insets, 1.0, 1.0);
		add(dcv, BorderLayout.CENTER);
		add(bottom,BorderLayout.SOUTH);
	}
	public void setHostPorts(String ports) { usage.setHostPorts(ports); }
	public void setStoragePorts(String ports) { usage.setStoragePorts(ports); }
	/**
	 * When the panel is not display-only, the label is never added to the layout, so the text set
	 * here is not shown.
	 */
	public void setMessage(String msg) { msgLabel.setText(msg); }
	/**
	 * Enabled turns model validation on, shows the usage box and sets the fixed zoning message;
	 * disabled turns validation off, hides the box and clears the message. The legend is updated
	 * last so that it reads the new flag value.
	 */
	public void setFixedZoningEnabled(boolean enable) {
		fixedZoning = enable;
		if (fixedZoning) {
			dcm.setValidationEnabled(true);
			usage.setVisible(true);
			this.setMessage(CDEV_fixedZoningMsg);
		} else {
			dcm.setValidationEnabled(false);
			usage.setVisible(false);
			this.setMessage("");
		}
		legend.change();
	}
	/**
	 * Two label and value rows for host and storage ports; labels get weight 0.1 and values 1.0,
	 * so most extra width goes to the values.
	 */
	static class PortUsagePanel extends JPanel {
		public FlexTextLabel hostLabel;
		public FlexTextLabel hostField;
		public FlexTextLabel storageLabel;
		public FlexTextLabel storageField;
		private final DeviceConnPanel owner;
		public PortUsagePanel(DeviceConnPanel owner) {
			this.owner = owner;
			hostLabel = new FlexTextLabel(EP_HostPorts, SwingConstants.LEFT);
			hostField = new FlexTextLabel("", SwingConstants.LEFT);
			storageLabel = new FlexTextLabel(EP_StoragePorts, SwingConstants.LEFT);
			storageField = new FlexTextLabel("", SwingConstants.LEFT);
			setLayout(new GridBagLayout());
			setBorder(new TitledBorder(new EtchedBorder(), EP_PortUsage));
			GridBagConstraints gbc = new GridBagConstraints();
			int y = 0;
			Insets insets = new Insets(5,5,5,5);
			LayoutHelper.addComp(this, hostLabel, gbc, 0,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.1, 1.0);
			LayoutHelper.addComp(this, hostField, gbc, 1,y++,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 1.0, 1.0);
			LayoutHelper.addComp(this, storageLabel, gbc, 0,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.1, 1.0);
			LayoutHelper.addComp(this, storageField, gbc, 1,y++,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 1.0, 1.0);
		}
		/**
		 * A null string is shown as empty text instead of being passed to the label.
		 */
		public void setHostPorts(String pstr) {
			if (pstr != null) hostField.setText(pstr);
			else hostField.setText("");
		}
		public void setStoragePorts(String pstr) {
			if (pstr != null) storageField.setText(pstr);
			else storageField.setText("");
		}
	}
	/**
	 * Shows a sample image for licensed and unlicensed ports, and a sample line for each
	 * connection state drawn by DeviceConnView.drawConnLine, so the legend matches the main view.
	 */
	static class LegendPanel extends JPanel {
		Image portImage;
		Image nolicensedPortImage;
		Rectangle portBounds;
		private boolean onlyForDisplay = false;
		private FlexTextLabel validLabel;
		private FlexTextLabel invalidLabel;
		private FlexTextLabel missLabel;
		private FlexTextLabel licLabel;
		private FlexTextLabel unlicLabel;
		private JPanel validConn;
		private JPanel invalidConn;
		private JPanel missConn;
		private JPanel licImage;
		private JPanel unlicImage;
		private final DeviceConnPanel owner;
		public LegendPanel(DeviceConnPanel owner) {
			this.owner = owner;
			portImage = null;
			nolicensedPortImage = null;
			portBounds = null;
			onlyForDisplay = false;
			init();
		}
		private void init() {
			validLabel = new FlexTextLabel(CDEV_validConn);
			invalidLabel = new FlexTextLabel(CDEV_invalidConn);
			missLabel = new FlexTextLabel(CDEV_missConn);
			licLabel = new FlexTextLabel(CDEV_licPort);
			unlicLabel = new FlexTextLabel(CDEV_unlicPort);
			// connection states: 1 invalid, 2 valid, 3 missing
			validConn = new JPanel() {
				public void paint(Graphics g) {
					super.paint(g);
					Dimension d = getSize();
					// The sample runs horizontally across the middle of the cell; a 40x20 cell
					// gives a line from (2,10) to (36,10).
					int x1 = 2, y1 = d.height/2, x2 = d.width - 4, y2 = y1;
					DeviceConnView.drawConnLine(g, 2,
					x1,y1,x2,y2);
				}
			};
			invalidConn = new JPanel() {
				public void paint(Graphics g) {
					super.paint(g);
					Dimension d = getSize();
					int x1 = 2, y1 = d.height/2, x2 = d.width - 4, y2 = y1;
					DeviceConnView.drawConnLine(g, 1,
					x1,y1,x2,y2);
				}
			};
			missConn = new JPanel() {
				public void paint(Graphics g) {
					super.paint(g);
					Dimension d = getSize();
					int x1 = 2, y1 = d.height/2, x2 = d.width - 4, y2 = y1;
					DeviceConnView.drawConnLine(g, 3,
					x1,y1,x2,y2);
				}
			};
			licImage = new JPanel() {
				public void paint(Graphics g) {
					super.paint(g);
					if (portImage != null)
						g.drawImage(portImage, 2, 2, this);
				}
			};
			unlicImage = new JPanel() {
				public void paint(Graphics g) {
					super.paint(g);
					// The unlicensed image is rebuilt on every paint from the current portImage
					// and portBounds, so a later setPortImage call is reflected in the next
					// repaint.
					nolicensedPortImage = PortModuleView.getNolicensedImage(
					portImage,
					portBounds, this);
					g.drawImage(nolicensedPortImage, 2, 2, this);
				}
			};
			// Row 0 holds the two port samples and row 1 the connection samples; each sample sits
			// in its own cell after its label.
			setBorder(new TitledBorder(new EtchedBorder(), CDEV_legend));
			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			int y = 0, x = 0;
			Insets insets = new Insets(5,2,2,2);
			Insets insets2 = new Insets(2,2,2,5);
			LayoutHelper.addComp(this, licLabel, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.0, 0.1);
			LayoutHelper.addComp(this, licImage, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets2, 0.1, 0.1);
			LayoutHelper.addComp(this, unlicLabel, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.0, 0.1);
			LayoutHelper.addComp(this, unlicImage, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets2, 0.1, 0.1);
			// Two glue cells pad row 0 to six columns so that its cells line up with row 1, which
			// has six cells unless the missing entry is left out.
			LayoutHelper.addComp(this, Box.createHorizontalGlue(),gbc,
			x++,y,1,1,GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.0, 0.1);
			LayoutHelper.addComp(this, Box.createHorizontalGlue(),gbc,
			x++,y,1,1,GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets2, 0.1, 0.1);
			x = 0;
			y++;
			LayoutHelper.addComp(this, validLabel, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.0, 0.1);
			LayoutHelper.addComp(this, validConn, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets2, 0.1, 0.1);
			LayoutHelper.addComp(this, invalidLabel, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets, 0.0, 0.1);
			LayoutHelper.addComp(this, invalidConn, gbc, x++,y,1,1,
			GridBagConstraints.WEST,
			GridBagConstraints.BOTH,
			insets2, 0.1, 0.1);
			// The missing-connection sample is left out in display-only mode.
			if (!owner.onlyDisplay) {
				LayoutHelper.addComp(this, missLabel, gbc, x++,y,1,1,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				insets, 0.0, 0.1);
				LayoutHelper.addComp(this, missConn, gbc, x++,y,1,1,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				insets2, 0.1, 0.1);
			}
		}
		/**
		 * In fixed zoning the invalid sample is shown and the valid entry uses the
		 * valid-connection text; otherwise the invalid sample is hidden and the entry uses the
		 * plain connection text.
		 */
		public void change() {
			if (owner.fixedZoning) {
				invalidLabel.setVisible(true);
				invalidConn.setVisible(true);
				validLabel.setText(CDEV_validConn);
			} else {
				invalidLabel.setVisible(false);
				invalidConn.setVisible(false);
				validLabel.setText(CDEV_conn);
			}
		}
		/**
		 * revalidate and repaint make the image cells redraw with the new image and bounds.
		 */
		public void setPortImage(Image portImage, Rectangle bounds) {
			this.portImage = portImage;
			portBounds = bounds;
			revalidate();
			repaint();
		}
	}
	public static void main(String[] args) {
	}
}
