/*
 * Loads the application's GIF icons from the classpath once, into public fields of a single shared
 * instance created by the first getInstance call. The static getImage does the loading and can
 * also be used on its own for other resource paths.
 */
package com.obroren.pm.framework;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * This class is used to retrieve images.
 */

public class ImageFactory {
    private static ImageFactory instance = null;

    // Global images loaded once by the shared instance to avoid duplicates
    public ImageIcon m_iconLogo = null;

    public ImageIcon m_iconBack = null;

    public ImageIcon m_iconBackDisabled = null;

    public ImageIcon m_iconNext = null;

    public ImageIcon m_iconNextDisabled = null;

    public ImageIcon m_iconRefresh = null;

    public ImageIcon m_iconRefreshDisabled = null;

    public ImageIcon m_iconHelp = null;

    public ImageIcon m_iconHelpDisabled = null;

    // Orbit images, set up for 10 different images each.
    public ImageIcon[] m_iconOrbit = null;

    public ImageIcon[] m_iconOrbitRed = null;

    public ImageIcon m_iconClose = null;

    /**
     * The instance is created lazily, so the first call loads every image and later calls reuse
     * them.
     */
    public static ImageFactory getInstance() {
        if (instance == null)
            instance = new ImageFactory();
        return instance;
    }

    private ImageFactory() {
        m_iconLogo = getImage("/images/switch_manager.gif");

        m_iconBack = getImage("/images/back.gif");
        m_iconBackDisabled = getImage("/images/back_disabled.gif");

        m_iconNext = getImage("/images/next.gif");
        m_iconNextDisabled = getImage("/images/next_disabled.gif");

        m_iconRefresh = getImage("/images/refresh.gif");
        m_iconRefreshDisabled = getImage("/images/refresh_disabled.gif");

        m_iconHelp = getImage("/images/help.gif");
        m_iconHelpDisabled = getImage("/images/help_disabled.gif");

        m_iconOrbit = new ImageIcon[10];
        m_iconOrbitRed = new ImageIcon[10];
        // Files orbit0.gif to orbit9.gif and orbit_red0.gif to orbit_red9.gif fill indices 0 to 9,
        // so index i matches the number in the file name.
        for (int i = 0; i < 10; i++) {
            m_iconOrbit[i] = getImage("/images/orbit" + i + ".gif");
            m_iconOrbitRed[i] = getImage("/images/orbit_red" + i + ".gif");
        }

        m_iconClose = getImage("/images/close_out.gif");
    }

    public static ImageIcon getImage(String path) {
        // The leading slash in each path makes getResource resolve it from the classpath root
        // rather than from this class's package.
        URL url = ImageFactory.class.getResource(path);
        Image im = Toolkit.getDefaultToolkit().getImage(url);
        return new ImageIcon(im);

    }
}
