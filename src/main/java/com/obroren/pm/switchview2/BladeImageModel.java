/*
 * Caches blade images per thread, loading each one from a code-base URL on first request and
 * keying it by blade id. getInstance keeps one instance for each calling thread's hash code, so a
 * URL passed on later calls from the same thread is ignored. cleanUp drops the entry for the
 * calling thread. getImage checks the map and falls back to loadImage, which stores only images
 * that were found, so a missing image is fetched again on each request.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

public class BladeImageModel {

    public static final int BLADE_ABSENT = 0;
    // cache of loaded blade images keyed by blade id
    private HashMap imageMap = new HashMap();
    
    // URL where BladeImageModel takes images.
    private URL urlCodeBase;

    private static int gid = 0;
    private int id = getID();


    private static synchronized int getID() {
       int rid = gid;
       gid++;
       return rid;
    }
    
    /**
     * Keys are thread hash codes, so two threads with equal hash codes share one instance.
     */
    private static Hashtable instances = new Hashtable();

    private BladeImageModel(URL urlCodeBase) {
       this.urlCodeBase = urlCodeBase;
       Debug.print("created BladeImageModel "+id);
    }
   
    private static final String  MODELNAME = "Blade Image Model";
    
    public static synchronized BladeImageModel getInstance(URL urlCodeBase) {
       Integer key = new Integer( Thread.currentThread().hashCode());
       if (instances.containsKey(key)) {
           return (BladeImageModel) instances.get(key);
       } else {
           BladeImageModel instance = new BladeImageModel(urlCodeBase);
           instances.put(key, instance);
           return instance;
       }
    }

    public static synchronized void cleanUp() {
       Integer key = new Integer( Thread.currentThread().hashCode());
       instances.remove(key);
    }

    protected String getName() { return MODELNAME; }

    /**
     * Blade id 0 stands for an absent blade, so this fetches bladeid_0.gif.
     */
    public synchronized Image getAbsent(){
        return getImage(BLADE_ABSENT);
    }

    public synchronized Image getImage(int bladeId){
        Image im = (Image) imageMap.get(new Integer(bladeId));
        if(im==null)
            im = loadImage(bladeId);
        else
           Debug.print("returning cached blade image for blade "+bladeId);
        return im;
    }
    
    //loading images on demand
    public synchronized Image loadImage(int bladeId){
        // The file name is built from the id; for example, blade id 5 gives bladeid_5.gif,
        // resolved against urlCodeBase.
        String name = "bladeid_"+bladeId+".gif";
        Debug.print("loading blade image "+name);
        Image im = ImageDownLoader.getSingleImage(urlCodeBase, name);
        if (im==null)
            System.out.println("ERROR -- missing image "+ name);
        else
            imageMap.put(new Integer(bladeId), im );
        return im;
    }
    
}
