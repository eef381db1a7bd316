/*
 * Draws a switch with its port modules, host icons above and storage icons below, and a line from
 * each device to its switch port, colored by connection state. The constructor loads the images,
 * builds one LicModuleView per module slot, sizes the panel and registers with the
 * DeviceConnModel, so model events trigger a repaint. Each paint centers the switch, moves the
 * module views to match, then draws the ports, the devices and the connections. paintHosts and
 * paintStorages fill hostPoints and storagePoints, which paintConnections reads, so they must run
 * first. The fixed-zoning flag and the per-port HBA and storage flags only change which port image
 * is drawn.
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
import java.awt.RenderingHints;

public class DeviceConnView extends SwitchView implements DeviceConnListener {


    /**
     * One color per connection state drawn by drawConnLine: invalid (state 1), valid (states 2 and
     * 4) and missing (state 3).
     */
    private static final Color INVALID_CONNECTION_COLOR =  new Color(239, 86, 57);
    private static final Color VALID_CONNECTION_COLOR = new Color(30, 165, 85);
    private static final Color MISSING_CONNECTION_COLOR =new Color(51, 153, 204);
    private static final int    LINE_THICKNESS = 2;
    /**
     * Dash pattern for missing connections: 5 pixels drawn, then a 3 pixel gap.
     */
    private static final float  DASH[] = {5.0f, 3.0f};
    private static final BasicStroke INVALID_STROKE = new BasicStroke(LINE_THICKNESS);
    private static final BasicStroke VALID_STROKE = new BasicStroke(LINE_THICKNESS);
    private static final BasicStroke MISS_STROKE = new BasicStroke(LINE_THICKNESS,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 10.0f, DASH, 0.0f);
    private static final int inset = 5;
    /**
     * One view per module slot from the draw model; adjustPortModules and the update methods index
     * it by user port number.
     */
    private LicModuleView modules[];
    private DeviceConnModel model;
    private Image hostImage;
    private Image storageImage;
    private Image portImage;
    private Image nolicensedPortImage;
    /**
     * Line end points for each host, rebuilt on every paint by paintHosts and read by
     * paintConnections; index i matches the i-th host connection.
     */
    private Point hostPoints[];
    /**
     * Same as hostPoints, but for storage connections, filled by paintStorages.
     */
    private Point storagePoints[];

    /**
     * When set, port images show whether the port is marked as HBA or storage.
     */
    private boolean fixedZoningEnabled;



    /**
     * Draws one connection line by state; any other state draws nothing. Antialiasing is switched
     * on for the line and then set to off, not back to its earlier value.
     */
    public static void drawConnLine(Graphics g,int connState, int x1,int y1, int x2,int y2) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        switch(connState){
        case 1: // invalid: solid line with a crossed circle in the middle
            {
                g2.setStroke(INVALID_STROKE);
                g2.setColor(INVALID_CONNECTION_COLOR);
                g2.drawLine(x1,y1,x2,y2);
                // The circle is centered on the midpoint: for (0,0) to (100,40), t1 = 0+50-6 = 44
                // and t2 = 0+20-6 = 14, so the 12 pixel circle spans 44..56 and 14..26 around
                // (50,20), and the white diagonal crosses it.
                int   r = 12;
                int   t1 = x1+(x2-x1)/2-r/2;
                int   t2 = y1+(y2-y1)/2-r/2;
                g2.fillOval(t1,t2,r,r);
                g2.setColor(Color.WHITE);
                g2.drawOval(t1,t2,r,r);
                g2.drawLine(t1,t2,t1+r,t2+r);
                break;
            }
        case 2:
        case 4:
            g2.setStroke(VALID_STROKE);
            g2.setColor(VALID_CONNECTION_COLOR);
            g2.drawLine(x1,y1,x2,y2);
            break;
        case 3: // missing: dashed line

            g2.setStroke(MISS_STROKE);
            g2.setColor(MISSING_CONNECTION_COLOR);
            g2.drawLine(x1,y1,x2,y2);
            break;
        default:
            break;
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    public DeviceConnView(DeviceConnModel model,int swPos) {
        // The draw model comes from the connection model, so both views of the switch share one
        // layout of module bounds.
        super(model.getDrawModel(),swPos);
        bgColor = getBackground();
        this.model=model;
        // Registering here makes modelChanged revalidate and repaint whenever the model fires an
        // event.
        model.addListener(this);
        setLayout(null);
        Debug.setDebug(false);
        // Host and storage images must be loaded before the size math below, which reads their
        // width and height.
        loadBackgroundImages();
        loadHostImage();
        loadStorageImage();
        loadPortImages();

        Dimension swd = model.getDrawModel().getBackgroundImageSizes()[0];
        int swWidth = swd.width+10;

        int swHeight = swd.height+10;
        int hWidth = hostImage.getWidth(this)+15;
        int hHeight = hostImage.getHeight(this)+15;
        int sWidth = storageImage.getWidth(this)+15;
        int sHeight = storageImage.getHeight(this)+15;
        // Width fits either the switch or a row of 16 host icons, whichever is wider: a 600 pixel
        // switch gives 610, a 40 pixel host gives 16*55 = 880, so 880 wins.
        int width = swWidth>16*hWidth?swWidth:16*hWidth;
        // Room for one host row plus two rows of host and storage, never less than 200: with 30
        // pixel icons, 45 + 2*(45+45) = 225.
        int height = hHeight+2*(hHeight+sHeight);
        height = Math.max(200,height);
        Dimension d=new Dimension(width,height);
        Debug.print("DeviceConn","DeviceConnView.size="+d);
        setMinimumSize(d);
        setPreferredSize(d);
    }


    /**
     * The view draws the same whether or not editable is asked for.
     */
    public DeviceConnView(DeviceConnModel model, int swPos, boolean editable) {
        this(model, swPos);
    }

    /**
     * Same effect as modelChanged, for callers outside the listener path.
     */
    public void refreshView() {
        revalidate();
        repaint();
    }

    public void paintComponent(Graphics g) {
        Debug.print("DeviceConn","paint view");
        Dimension cvsize = getSize();

        Dimension swsize = drawModel.getBackgroundImageSizes()[0];

        // Centers the switch image in the panel, with the 10 pixel margin also used in the
        // constructor.
        int sw_x = (cvsize.width -swsize.width-10)/2;
        int sw_y = (cvsize.height -swsize.height-10)/2;

        int host_x = 5;
        int host_y = 5;
        int storage_x = 5;
        // The storage row sits near the bottom edge and is placed using the host image height.
        int storage_y = cvsize.height-model.getHostImageSize().height-20;
        // Module views are laid out as children with null layout, so their bounds must follow the
        // switch origin before the ports are painted.
        adjustPortModules(sw_x,sw_y);
        setBackgroundColor(g,bgColor);
        paintSwitchImage(g,sw_x,sw_y);
        paintPorts(g);
        paintHosts(g,host_x,host_y);
        paintStorages(g,storage_x,storage_y);
        // Needs the hostPoints and storagePoints just built by the two calls above.
        paintConnections(g,sw_x,sw_y);
        // Hosts and storages are drawn again so their icons cover the line ends.
        paintHosts(g,host_x,host_y);
        paintStorages(g,storage_x,storage_y);
    }

    public void setFixedZoningEnabled(boolean enable) {
        fixedZoningEnabled = enable;
        repaint();
    }

    public boolean getFixedZoningEnabled() {
        return fixedZoningEnabled;
    }



    /**
     * Shifts every module view from its draw-model bounds by the switch origin, then copies each
     * port's licensed flag to the module with its user port number. Unlicensed modules are added
     * as child components.
     */
    protected void adjustPortModules(int x,int y) {
        if(modules ==null)
            return;

        Rectangle r[]=model.getDrawModel().getModuleBounds();
        for(int i=0;i<modules.length;i++) {
            modules[i].setBounds(r[i].x+x,r[i].y+y,r[i].width,r[i].height);
        }

        Ports ports = model.getSwitch().getPorts();
        if(ports== null)
            return;
        Port p;
        for(int i=0;i<ports.size();i++) {
            p = ports.getPort(i);
            modules[p.getUserPortNumber()].setLicensed(p.getLicensed());
            if(!p.getLicensed())
                add(modules[p.getUserPortNumber()]);
        }

    }

    /**
     * Clears the HBA flag on the module of every switch port, then sets it on the module of each
     * port in ps. A null ps leaves all flags cleared; a null port list leaves them unchanged.
     */
    public synchronized void updateHBAPorts(Port[] ps) {
        Ports ports = model.getSwitch().getPorts();
        if(ports== null)
            return;
        Port p;
        for(int i=0;i<ports.size();i++) {
            p = ports.getPort(i);
            modules[p.getUserPortNumber()].setHBA(false);
        }

        if(ps == null)
            return;

        for(int idx=0;idx<ps.length;idx++) {
            modules[ps[idx].getUserPortNumber()].setHBA(true);
        }
    }

        /**
         * Works like updateHBAPorts, for the storage flag.
         */
        public synchronized void updateStoragePorts(Port[] ps) {
        Ports ports = model.getSwitch().getPorts();
        if(ports== null)
            return;
        Port p;
        for(int i=0;i<ports.size();i++) {
            p = ports.getPort(i);
            modules[p.getUserPortNumber()].setStorage(false);
        }

        if(ps == null)
            return;

        for(int idx=0;idx<ps.length;idx++) {
            modules[ps[idx].getUserPortNumber()].setStorage(true);
        }
    }


    protected void paintPorts(Graphics g) {
        int x=0,y=0;
        for(int i=0;i<modules.length;i++) {
            if(modules[i]==null)
                continue;
            // With fixed zoning, the HBA or storage marking is shown; otherwise getImage gives the
            // plain image for licensed modules and the no-license image for the rest.
            if(this.fixedZoningEnabled)
                g.drawImage(modules[i].getDeviceTypeImage(),
                            modules[i].getBounds().x,
                            modules[i].getBounds().y,this);
            else
                g.drawImage(modules[i].getImage(),
                        modules[i].getBounds().x,
                        modules[i].getBounds().y,this);
        }
    }


    /**
     * Places one host icon per current host connection, above the switch port it uses, and records
     * a line end point for each.
     */
    protected void paintHosts(Graphics g,int x,int y) {
        Debug.print("DeviceConn","paint host");
        int hostsCnt;
        if(hostImage!=null){
            hostsCnt =model.getCurrentHostConnsNumber();
            DevicePortConn[] hostConns = model.getHostConns();

            Debug.print("DeviceConn","hostcnt="+hostsCnt);
            // The array is rebuilt even when the count is zero, so paintConnections then finds no
            // points and draws no host lines.
            hostPoints = new Point[hostsCnt];
            if(hostsCnt==0)
                return;

            Dimension cvsize = getSize();
            int delta =(cvsize.width-10)/(hostsCnt<16?hostsCnt:16);
            int dx = model.getHostImageSize().width/2;
            int dy = model.getHostImageSize().height/2;
            Rectangle[] bounds =model.getDrawModel().getModuleBounds();
            int j;
            for(int i=0;i<hostsCnt;i++) {
                // The icon position comes from the module bounds of the connection's port number,
                // without the switch offset.
                j = hostConns[i].getPortNumber();
                int x1=bounds[j].x;
                int y1=bounds[j].y;
                // Odd ports move 25 pixels down. Modules outside the first row move 200 pixels
                // down. For port 3 at (120,40) in the first row, y1 becomes 65.
                if(j%2!=0)
                    y1 = y1+25;
                if(bounds[j].y!= bounds[0].y)
                    y1=y1+200;

                // The 17th connection (index 16) goes to the given x,y corner, one icon height
                // plus 20 below y.
                if(i!=16) {
                    g.drawImage(hostImage,x1,y1+8,this);
                }
                else {
                    x1=x;
                    y1=y+20+model.getHostImageSize().height;
                    g.drawImage(hostImage,x1,y1+8,this);
                }
                // The line end is 8 pixels right of the icon's top-left corner: for port 3 above,
                // the image is at (120,73) and the point is (128,73).
                hostPoints[i] = new Point(x1+8,y1+8);
            }

        }
        else
            Debug.print("DeviceConn","Hostimage is null");
    }


    /**
     * Places storage icons like paintHosts, but odd ports move 25 pixels up, and index 16 goes one
     * icon height plus 5 above y.
     */
    protected void paintStorages(Graphics g,int x,int y) {
        Debug.print("DeviceConn","paint storage");
        int storagesCnt;
        if(storageImage!=null){
            storagesCnt =model.getCurrentStorageConnsNumber();
            DevicePortConn[] storageConns = model.getStorageConns();
            Debug.print("DeviceConn","storagecnt="+storagesCnt);
            storagePoints = new Point[storagesCnt];
            if(storagesCnt==0)
                return;
            Dimension cvsize = getSize();
            int delta =(cvsize.width-10)/(storagesCnt<16?storagesCnt:16);
            int dx = model.getStorageImageSize().width/2;
            int dy = model.getStorageImageSize().height/2;
            Rectangle[] bounds =model.getDrawModel().getModuleBounds();
            int j;
            for(int i=0;i<storagesCnt;i++) {
                j = storageConns[i].getPortNumber();
                int x1=bounds[j].x;
                int y1=bounds[j].y;
                if(j%2!=0)
                    y1 = y1-25;
                if(bounds[j].y!= bounds[0].y)
                    y1=y1+200;

                if(i!=16)
                    g.drawImage(storageImage,x1,y1+8,this);
                else{
                    x1=x;
                    y1=y-5-model.getStorageImageSize().height;
                    g.drawImage(storageImage,x1,y1+8,this);
                }
                storagePoints[i] = new Point(x1+8,y1+8);
            }

        }
        else
            Debug.print("DeviceConn","Storageimage is null");
    }

    /**
     * Draws a line from each port to the point recorded for its device. hostPoints and
     * storagePoints must already be built by this paint; their lengths bound the loops over the
     * connection arrays.
     */
    protected void paintConnections(Graphics g,int sw_x,int sw_y) {
        Debug.print("DeviceConn","paint connection");
        int x,y;
        // The local array holds draw-model rectangles and hides the field of module views.
        Rectangle[] modules =drawModel.getModuleBounds();

        if(modules  == null)
            return;

        int dx = modules[0].width/2;
        int dy = modules[0].height/2;

        DevicePortConn[] hostConns =  model.getHostConns();
        int uport;
        for(int i=0;i< hostPoints.length;i++) {
            if(hostConns[i] !=null) {
                uport = hostConns[i].getPort().getUserPortNumber();
                if(modules[uport] == null)
                    continue;
                // The port end adds the switch origin to the module bounds, and the device end
                // does not. With sw_x 100 and a module at x 120, the line runs from x 228 to x
                // 128.
                x=sw_x+modules[uport].x+8;
                y=sw_y+modules[uport].y+8;
                drawConnLine(g,hostConns[i].getState(),x,y,hostPoints[i].x,hostPoints[i].y);
            }
        }
        DevicePortConn[] storageConns =  model.getStorageConns();
        for(int i=0;i< storagePoints.length;i++) {
            if(storageConns[i] !=null) {
                uport = storageConns[i].getPort().getUserPortNumber();
                if(modules[uport] == null)
                    continue;
                x=sw_x+modules[uport].x+8;
                y=sw_y+modules[uport].y+8;
                drawConnLine(g,storageConns[i].getState(),x,y,storagePoints[i].x,storagePoints[i].y);
            }
        }
    }


    public void modelChanged(DeviceConnEvent e) {
        revalidate();
        repaint();
    }

    /**
     * The image name comes from the model; a null result makes paintStorages skip drawing and
     * leaves storagePoints unset.
     */
    protected void loadStorageImage() {
        storageImage = ImageUtil.createImage(model.getStorageImageName());
    }

    protected void loadHostImage() {
        hostImage = ImageUtil.createImage(model.getHostImageName());
    }


    protected void loadPortImages() {
        // One view per module slot. Each gets its own image model chosen by the slot's shape.
        modules = new LicModuleView[model.getDrawModel().getMaxModules()];
        Rectangle[] moduleBounds = drawModel.getModuleBounds();
        PortModuleImageModel portModuleImageModel = null;
        final int[] moduleShapes = drawModel.getModuleShapes();

        for(int i=0;i<model.getDrawModel().getMaxModules();i++) {
            portModuleImageModel =
                    PortModuleImageModelFactory.getInstance(moduleShapes[i]);
            portModuleImageModel.loadImages(null);
            // The first module's no-port image is kept for getPortImage.
            if(portImage==null)
                portImage =portModuleImageModel.getNoPort();
            modules[i] = new LicModuleView(this,portModuleImageModel);
            Rectangle r=moduleBounds[i];
            // These bounds have no switch offset yet; adjustPortModules shifts them on every
            // paint.
            modules[i].setBounds(r.x,r.y,r.width,r.height);
            Debug.print("DeviceConn","port["+i+"]="+modules[i].getBounds());
        }

    }

    /**
     * Returns the no-port image of the first module, or null if the draw model has no modules.
     */
    public Image getPortImage() {
        return portImage;
    }



    /**
     * Module view that tracks licensing and the HBA and storage marks and picks its image from
     * them. It reads the fixed-zoning flag from the owning view at draw time.
     */
    static class LicModuleView extends PortModuleView{

        public boolean licensed;
        private boolean isHBA;
        private boolean isStorage;
        private final DeviceConnView deviceConnView;

        public LicModuleView(final DeviceConnView deviceConnView, PortModuleImageModel moduleImageModel) {
            super(moduleImageModel);
            this.deviceConnView = deviceConnView;
            // Modules count as licensed until adjustPortModules reads the port's flag.
            licensed = true;
        }

        public void setLicensed(boolean lic) {
            licensed = lic;
        }
        
        public void setHBA(boolean b) {
            isHBA = b;
        }

        public boolean isHBA() {
            return isHBA;
        }
        public void setStorage(boolean b) {
                isStorage = b;
            }

            public boolean isStorage() {
                return isStorage;
            }

        /**
         * Licensed modules get the device-type image and ignore img; unlicensed ones get the
         * no-license version of img.
         */
        protected Image decorateImage(Image img) {
            if(licensed)
                return getDeviceTypeImage();
            else
                return PortModuleView.getNolicensedImage(img,getBounds(),this);
        }

        /**
         * Unlicensed always wins. For licensed modules with fixed zoning on, HBA is checked before
         * storage, so a port marked as both shows as HBA.
         */
        public Image getDeviceTypeImage() {
            Image img = getModuleImage();
            if(licensed) {
                if(deviceConnView.getFixedZoningEnabled()) {
                    if(isHBA)
                        return PortModuleView.getHBAPortImage(img,getBounds(),this);
                    if(isStorage)
                        return PortModuleView.getStoragePortImage(img,getBounds(),this);
                    return img;
                }
                else {
                    return img;
                }
            }
            else
                return PortModuleView.getNolicensedImage(img,getBounds(),this);
        }

        public Image getImage() {
            return decorateImage(getModuleImage());
        }

    }


    public static void main(String [] args) {
    }
}
