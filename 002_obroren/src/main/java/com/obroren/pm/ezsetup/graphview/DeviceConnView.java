/*
 * Draws a switch with its port modules, rows of host and storage icons, and a line from each
 * device to its switch port, styled by connection state. The constructor registers with the
 * DeviceConnModel, loads the images and sizes itself from the switch and device icons.
 * paintComponent centres the switch, moves and licenses the modules, then paints the host and
 * storage rows. Those steps record the icon centres in hostPoints and storagePoints, and
 * paintConnections reads both arrays, so it has to run after them in the same paint. A model
 * change only triggers revalidate and repaint.
 */
package com.obroren.pm.ezsetup.graphview;

import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.ezsetup.somImpl.Ports;
import com.obroren.pm.switchview.PortModuleImageModel;
import com.obroren.pm.switchview.PortModuleImageModelFactory;
import com.obroren.pm.switchview.PortModuleView;
import com.obroren.pm.switchview.SwitchView;
import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public class DeviceConnView extends SwitchView implements DeviceConnListener {
	private static final Color INVALID_COLOR = Color.red;
	private static final Color VALID_COLOR = Color.green;
	private static final Color MISS_COLOR = Color.blue;
	private static final BasicStroke INVALID_STROKE = new BasicStroke(2);
	private static final BasicStroke VALID_STROKE = new BasicStroke(1);
	private static final BasicStroke MISS_STROKE =
	new BasicStroke((float)1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (float)10,
	new float[] {5},0);
	private static final int inset = 5;
	private LicModuleView[] modules;
	private DeviceConnModel model;
	private Image hostImage;
	private Image storageImage;
	private Image portImage;
	private Image nolicensedPortImage;
	private Point[] hostPoints;
	private Point[] storagePoints;
	// connection states: 1 invalid, 2 and 4 valid, 3 missing
	public static void drawConnLine(Graphics g,
	int connState,
	int x1,
	int y1,
	int x2,
	int y2) {
		// The cast is needed because strokes can only be set on Graphics2D.
		Graphics2D g2 = (Graphics2D) g;
		switch (connState) {
			case 1:
				g2.setStroke(INVALID_STROKE);
				g2.setColor(INVALID_COLOR);
				g2.drawLine(x1, y1, x2, y2);
				// A circle 10 px across is centred on the midpoint; for (0,0) to (40,20) its
				// bounding box starts at (20-5, 10-5) = (15,5).
				int r = 10;
				int t1 = x1 + (x2-x1)/2 - r/2;
				int t2 = y1 + (y2-y1)/2 - r/2;
				g2.draw(new Ellipse2D.Double(t1,t2,r,r));
				break;
			case 2:
			case 4:
				g2.setStroke(VALID_STROKE);
				g2.setColor(VALID_COLOR);
				g2.drawLine(x1, y1, x2, y2);
				break;
			case 3:
				g2.setStroke(MISS_STROKE);
				g2.setColor(MISS_COLOR);
				g2.drawLine(x1, y1, x2, y2);
				break;
			// Any other state draws nothing and leaves the stroke and colour unchanged.
			default:
				break;
		}
	}
	public DeviceConnView(DeviceConnModel model, int swPos) {
		super(model.getDrawModel(), swPos);
		bgColor = getBackground();
		this.model = model;
		model.addListener(this);
		setLayout(null);
		loadBackgroundImages();
		loadHostImage();
		loadStorageImage();
		loadPortImages();
		Dimension swd = model.getDrawModel().getBackgroundImageSizes()[0];
		// Switch size gets 10 px of margin and each icon 15 px. The width is at least 16 host
		// slots, so a 40 px host icon gives 55*16 = 880 unless the switch is wider. The height
		// allows one host row plus two rows each of host and storage.
		int swWidth = swd.width + 10;
		int swHeight = swd.height + 10;
		int hWidth = hostImage.getWidth(this) + 15;
		int hHeight = hostImage.getHeight(this) + 15;
		int sWidth = storageImage.getWidth(this) + 15;
		int sHeight = storageImage.getHeight(this) + 15;
		int width = (swWidth > hWidth * 16) ? swWidth : hWidth * 16;
		int height = hHeight + 2*(hHeight + sHeight);
		Dimension d = new Dimension(width,height);
		Debug.print("DeviceConn", "DeviceConnView.size="+d);
		setMinimumSize(d);
		setPreferredSize(d);
	}
	public void paintComponent(Graphics g) {
		Debug.print("DeviceConn", "paint view");
		Dimension cvsize = getSize();
		Dimension swsize = drawModel.getBackgroundImageSizes()[0];
		// Centres the switch and its 10 px margin; a 900 px wide view with a 600 px switch gives
		// sw_x = (900-610)/2 = 145.
		int sw_x = (cvsize.width - swsize.width - 10)/2;
		int sw_y = (cvsize.height - swsize.height - 10)/2;
		int host_x = 5;
		int host_y = 5;
		int storage_x = 5;
		// The storage row is placed up from the bottom edge, using the host icon height and 20 px
		// of margin.
		int storage_y = cvsize.height - model.getHostImageSize().height - 20;
		adjustPortModules(sw_x, sw_y);
		setBackgroundColor(g, bgColor);
		paintSwitchImage(g, sw_x, sw_y);
		paintPorts(g);
		paintHosts(g, host_x, host_y);
		paintStorages(g, storage_x, storage_y);
		paintConnections(g, sw_x, sw_y);
	}
	/**
	 * Offsets come from the model's module bounds on each call, so repeated paints do not
	 * accumulate the shift. Each port's licensed flag is then copied to the module at its user
	 * port number, and unlicensed modules are added as child components of this null-layout view.
	 */
	protected void adjustPortModules(int x, int y) {
		if (modules == null) return;
		Rectangle[] bounds = model.getDrawModel().getModuleBounds();
		for (int i = 0; i < modules.length; i++) {
			Rectangle r = bounds[i];
			modules[i].setBounds(r.x + x, r.y + y, r.width, r.height);
		}
		Ports ports = model.getSwitch().getPorts();
		if (ports == null) return;
		for (int i = 0; i < ports.size(); i++) {
			Port p = ports.getPort(i);
			modules[p.getUserPortNumber()].setLicensed(p.getLicensed());
			if(!(p.getLicensed()))add(modules[p.getUserPortNumber()]);
		}
	}
	protected void paintPorts(Graphics g) {
		int x = 0;
		int y = 0;
		// Each module draws through getImage, so unlicensed modules appear decorated.
		for (int i = 0; i < modules.length; i++) {
			if(modules[i] != null)
			g.drawImage(modules[i].getImage(),modules[i].getBounds().x,modules[i].getBounds().y, this);
		}
	}
	protected void paintHosts(Graphics g, int x, int y) {
		Debug.print("DeviceConn", "paint host");
		if (hostImage != null) {
			int hostsCnt = model.getCurrentHostConnsNumber();
			Debug.print("DeviceConn", "hostcnt="+hostsCnt);
			// The array is rebuilt on every paint with the current count; with zero hosts it stays
			// empty and the connection loop skips hosts.
			hostPoints = new Point[hostsCnt];
			if (hostsCnt == 0) return;
			Dimension cvsize = getSize();
			// Slots share the width minus 10 px, divided by the count up to 16; a width of 890
			// with 5 hosts gives 880/5 = 176 px per slot.
			int delta = (cvsize.width - 10)/(hostsCnt < 16 ? hostsCnt : 16);
			int dx = model.getHostImageSize().width/2;
			int dy = model.getHostImageSize().height/2;
			int x1 = x;
			int y1 = y;
			for (int i = 0; i < hostsCnt; i++) {
				// Index 16 starts a second row below the first, 20 px lower; later indices
				// continue along that row. Each recorded point is the icon centre.
				if (i != 16) {
					g.drawImage(hostImage, x1, y1, this);
				} else {
					x1 = x;
					y1 = y + 20 + model.getHostImageSize().height;
					g.drawImage(hostImage, x1, y1, this);
				}
				hostPoints[i] = new Point(x1+dx,y1+dy);
				x1 += delta;
			}
		} else {
			Debug.print("DeviceConn", "Hostimage is null");
		}
	}
	protected void paintStorages(Graphics g, int x, int y) {
		Debug.print("DeviceConn", "paint storage");
		if (storageImage != null) {
			int storagesCnt = model.getCurrentStorageConnsNumber();
			Debug.print("DeviceConn", "storagecnt="+storagesCnt);
			storagePoints = new Point[storagesCnt];
			if (storagesCnt == 0) return;
			Dimension cvsize = getSize();
			int delta = (cvsize.width - 10)/(storagesCnt < 16 ? storagesCnt : 16);
			int dx = model.getStorageImageSize().width/2;
			int dy = model.getStorageImageSize().height/2;
			int x1 = x;
			int y1 = y;
			for (int i = 0; i < storagesCnt; i++) {
				if (i != 16) {
					g.drawImage(storageImage, x1, y1, this);
				} else {
					x1 = x;
					// Unlike hosts, the second storage row grows upward, above the first row.
					y1 = y - 5 - model.getStorageImageSize().height;
					g.drawImage(storageImage, x1, y1, this);
				}
				storagePoints[i] = new Point(x1+dx,y1+dy);
				x1 += delta;
			}
		} else {
			Debug.print("DeviceConn", "Storageimage is null");
		}
	}
	protected void paintConnections(Graphics g, int sw_x, int sw_y) {
		Debug.print("DeviceConn", "paint connection");
		Rectangle modules[] = drawModel.getModuleBounds();
		if (modules == null) return;
		// Half of module 0's size is used as the centre offset for every module.
		int dx = modules[0].width/2;
		int dy = modules[0].height/2;
		DevicePortConn[] hostConns = model.getHostConns();
		// The loop bound is the count from the latest paintHosts, and hostConns is read with the
		// same index, so host i connects to hostPoints[i].
		for (int i = 0; i < hostPoints.length; i++) {
			if (hostConns[i] != null) {
				int uport = hostConns[i].getPort().getUserPortNumber();
                if (modules[uport] != null) {
					int x = sw_x + modules[uport].x + dx;
					int y = sw_y + modules[uport].y + dy;
					drawConnLine(g, hostConns[i].getState(),
					x,y,
					hostPoints[i].x,hostPoints[i].y);
				}
			}
		}
		DevicePortConn[] storageConns = model.getStorageConns();
		for (int i = 0; i < storagePoints.length; i++) {
			if (storageConns[i] != null) {
				int uport = storageConns[i].getPort().getUserPortNumber();
                if (modules[uport] != null) {
					int x = sw_x + modules[uport].x + dx;
					int y = sw_y + modules[uport].y + dy;
					drawConnLine(g, storageConns[i].getState(),
					x,y,
					storagePoints[i].x,storagePoints[i].y);
				}
			}
		}
	}
	/**
	 * Called by the model on any change.
	 */
	public void modelChanged(DeviceConnEvent e) {
		revalidate();
		repaint();
	}
	protected void loadStorageImage() {
		storageImage = ImageUtil.createImage(model.getStorageImageName());
	}
	protected void loadHostImage() {
		hostImage = ImageUtil.createImage(model.getHostImageName());
	}
	protected void loadPortImages() {
		// One LicModuleView per possible module, each with an image model chosen by that module's
		// shape. portImage keeps the first no-port image, which the panel passes to its legend.
		modules = new LicModuleView[model.getDrawModel().getMaxModules()];
		Rectangle moduleBounds[] = drawModel.getModuleBounds();
		PortModuleImageModel portModuleImageModel = null;
		int[] moduleShapes = drawModel.getModuleShapes();
		for (int i = 0; i < model.getDrawModel().getMaxModules(); i++) {
			portModuleImageModel = PortModuleImageModelFactory.getInstance(moduleShapes[i]);
			portModuleImageModel.loadImages(null);
			if(portImage == null) portImage = portModuleImageModel.getNoPort();
			modules[i] = new LicModuleView(this,portModuleImageModel);
			Rectangle r = moduleBounds[i];
			// These bounds are unshifted; adjustPortModules adds the switch offset during paint.
			modules[i].setBounds(r.x , r.y , r.width, r.height);
			Debug.print("DeviceConn","port["+i+"]="+modules[i].getBounds());
		}
	}
	/**
	 * A port module view that returns the normal image while licensed and the image from
	 * PortModuleView.getNolicensedImage otherwise.
	 */
	static class LicModuleView extends PortModuleView {
		public boolean licensed;
		private final DeviceConnView owner;
		public LicModuleView(DeviceConnView owner,PortModuleImageModel moduleImageModel) {
			super(moduleImageModel);
			this.owner = owner;
			licensed = true;
		}
		public void setLicensed(boolean lic) { licensed = lic; }
		protected Image decorateImage(Image img) {
			if (licensed)
				return img;
			else
				return PortModuleView.getNolicensedImage(img, getBounds(), this);
		}
		/**
		 * The licensed check happens on each call, so a setLicensed change shows on the next
		 * paint.
		 */
		public Image getImage() { return decorateImage(getModuleImage()); }
	}
	public Image getPortImage(){ return portImage;
	}
	public static void main(String[] args) {
	}
}
