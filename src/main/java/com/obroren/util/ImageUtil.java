/*
 * Loads images from classpath resources through the default AWT toolkit, returning them raw or
 * wrapped in a Swing ImageIcon.
 */
package com.obroren.util;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class ImageUtil {
	private static ImageUtil instance = new ImageUtil();
	private ImageUtil() {}
	
	public static Image createImage(String imageName) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image image = null;
		try {
			// The leading slash resolves the name from the classpath root instead of this class's
			// package.
			image = tk.createImage(instance.getClass().getResource("/" + imageName));
		} catch (NullPointerException e) {
			System.out.println("fails to load image for " + imageName);
			e.printStackTrace();
			// The failing name is printed first, then the same exception reaches the caller.
			throw e;
		}
		return image;
	}
	
	public static ImageIcon loadImage(String imgName) {
		return new ImageIcon(createImage(imgName));
	}
}
