package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.util.ImageUtil;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for downloading images by name, either
 * synchronously or on a background thread, and reporting them to its
 * image listeners.
 */
public class ImageDownLoader implements Runnable{
    /**
     * Listener vectors are replaced, never mutated, so firing code can iterate a snapshot without
     * holding the lock.
     */
    private transient Vector imageListeners;
    private transient Vector imageNames;
    //runnable that gets called by invokeLater
    private transient Runnable runnable;
    //image event
    private ImageEvent imageEvent;
    //image url given to the constructor or to loadImages
    private URL url;
    //background thread that loads the images
    private Thread thread;
    //downloaded flag
    private boolean imageDownloaded=false;

    //generate a unique id for image downloaded/thread/runnable
    private static int gid=0;
    private int id;
    /**
     * Synchronized so two downloaders never get the same id.
     */
    private static synchronized int getID()
    {
        int rid = gid;
        gid++;
        return rid;
    }

    /**
     * Constructs a ImageDownLoader
     */
    public ImageDownLoader() {
        super();
        try {
            id=getID();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Constructs a ImageDownLoader
     *
     * @param url an image url
     * @param l an image listener
     */
    public ImageDownLoader(URL url,ImageListener l) {
        super();
        try {
            id=getID();
            this.url = url;
            addImageListener(l);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes the ImageDownLoader variables.
     */
    private void jbInit() throws Exception {
        imageEvent = new ImageEvent(this);
        imageNames = new Vector();
        runnable =  new Runnable() {
                public void run(){
                    fireImageFullyLoaded(imageEvent);
                }
            };

    }

    /**
     * adds an image name to downloader
     *
     * @param imageName an image name to be added to be downloaded
     *  add those images you want to download by loadImages()
     */
    public synchronized void addImageName(String imageName){
        imageNames.add(imageName);
    }

    /**
     * adds an array of image name to downloader
     *
     * @param names a array of image name to be added to be downloaded
     *  add those images you want to download by loadImages()
     */
    public synchronized void addImageNames(String[] names){
        for(int i=0;i<names.length;i++){
        imageNames.add(names[i]);
        }
    }

    /**
     * download all the images added to downloader
     *  images are downloaded  and reported back to the image listeners
     */
    public synchronized void loadImages(){
         // Only the first call starts a thread; later calls re-fire the event once loading
         // finished, and do nothing while it is still running.
         if(thread == null) {
            thread = new Thread(this);
            thread.setName("ImageDownLoader id " + id);
            thread.start();
        } else {
            if(imageDownloaded) {
                SwingUtilities.invokeLater(runnable);
            }
        }
    }

    /**
     * download all the images added to downloader
     *  images are downloaded on the calling thread and the
     *  listeners are notified immediately.
     */
    public synchronized void loadImagesSync(){
            getImages();

            // The flag is set before firing, so listeners may call loadImages and get a re-fire.
            imageDownloaded = true;
            fireImageFullyLoaded(imageEvent);
    }

    /**
     * adds image Listener and download all the images
     *
     * @param url an image url
     * @param l an image listener
     *
     *  images are downloaded  asynchronously and callback is
     *  notified when download is complete
     */
    public synchronized void loadImages(URL url,ImageListener l){
        addImageListener(l);

        // The URL is only taken on the first call; later URLs are ignored once a thread exists.
        if(thread == null) {
            this.url = url;
            thread = new Thread(this);
            thread.setName("ImageDownLoader id " + id);
            thread.start();
        } else {
            if(imageDownloaded) {
                SwingUtilities.invokeLater(runnable);
            }
        }
    }

    /**
     * Downloads the images added to this downloader.
     * SwingUtilities.invokeLater is used to post a
     * callback to the the client.
     */
    public void run() {

        getImages();

        // Written under the lock because loadImages reads the flag under the same lock.
        synchronized (this) {
            imageDownloaded = true;
        }
        // note that ImageEvent is not thread safe
        SwingUtilities.invokeLater(runnable);
    }

    private void getImages() {

        // One slot per name; a null or empty name leaves a null slot, keeping positions aligned
        // with the names.
        Image[] images = new Image[imageNames.size()];
        long bt = System.currentTimeMillis();
        // MediaTracker needs a component; a throwaway panel serves only that role.
        MediaTracker tracker = new MediaTracker(new JPanel());
        for(int i=0;i< images.length;i++) {
            String imageName=(String)imageNames.elementAt(i);
            if(imageName != null && imageName.length() > 0){
                images[i] = ImageUtil.createImage(imageName);
                tracker.addImage(images[i],0);
            }else {
                if(imageName == null) {
                    System.out.println("!!!! imagename is null");
                }else if(imageName.length() == 0) {
                    System.out.println("!!!! imagename is empty, skipped");
                }
                images[i] = null;
            }
        }
        try{
            // Blocks until every image with id 0 is loaded or has failed; on interrupt the images
            // may be only partly loaded.
            tracker.waitForID(0);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        long et = System.currentTimeMillis();
        Debug.print("time to get images (ms) " + (et - bt));
        imageEvent.setImages(images);
    }

    /**
     * Downloads a single image by name.
     * @param urlCodeBase source codeBase
     * @param imageName image name
     * @return the loaded image
     */
    public static synchronized Image getSingleImage(URL urlCodeBase,String imageName){
        long bt = System.currentTimeMillis();
        MediaTracker tracker = new MediaTracker(new JPanel());
        Image img = ImageUtil.createImage(imageName);
        tracker.addImage(img,0);
        try{
            tracker.waitForID(0);
        } catch(InterruptedException e) {
            e.printStackTrace();
            return img;
        }
        long et = System.currentTimeMillis();
        Debug.print("time to get single image (ms) " + (et - bt) + ", " + imageName);
        return img;
    }

    /**
     * utility method to download images
     * @param urlCodeBase source codeBase
     * @param imageNames string array of image names to get
     * @return an image for each image name
     */
    public static Image[] getImages(URL urlCodeBase,String[] imageNames){
        // Unlike getImages(), this does not wait for the images to finish loading.
        Image[] images = new Image[imageNames.length];

        for(int i = 0;i< imageNames.length;i++) {
                images[i] = ImageUtil.createImage(imageNames[i]);
        }
        return images;
    }

     /**
     * Removes the image listener specified.
     * @param l The image listener to be removed
     */
   public synchronized void removeImageListener(ImageListener l) {
        if ((imageListeners != null) && imageListeners.contains(l)) {
            // Copy-on-write: a firing thread still holding the old vector is not disturbed.
            Vector v = (Vector) imageListeners.clone();
            v.removeElement(l);
            imageListeners = v;
        }
    }

     /**
     * Adds the image listener specified.
     * @param l The image listener to be added
     */
    public synchronized void addImageListener(ImageListener l) {
        Vector v = (imageListeners == null) ? new Vector(2) : (Vector) imageListeners.clone();

        // Duplicates are ignored, and the field is replaced only when something was added.
        if (!v.contains(l)) {
            v.addElement(l);
            imageListeners = v;
        }
    }

     /**
     * fires imageFullyLoaded event to the listeners
     * @param e The ImageEvent containing images downloaded.
     */
    protected void fireImageFullyLoaded(ImageEvent e) {
        Vector listeners = null;

        // make sure we synchronize access to the listener
        // lists
        synchronized (this) {
            if (imageListeners != null) {
                // Snapshot under the lock; listeners are then called without it, so they may add
                // or remove listeners.
                listeners = (Vector) imageListeners.clone();
            }
        }

        // now fire out events to everyone
        if (listeners != null) {
            ImageListener l;
            int count = listeners.size();

            for (int i = 0; i < count; i++) {
                l = (ImageListener) listeners.elementAt(i);
                l.imageFullyLoaded(e);
            }
        }
    }
}
