/*
 * Loads an image by name from the classpath root through the default AWT toolkit, using a private
 * singleton only to reach a Class for resource lookup.
 */
package com.obroren.util;

import java.awt.Image;
import java.awt.Toolkit;

public class ImageUtil {
	
	private static ImageUtil instance = new ImageUtil();
	
	// private constructor
	private ImageUtil() {
		
	}

	public static Image createImage(String imageName) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image switchImg = null;
		try {
			// The leading slash makes the name absolute from the classpath root instead of
			// relative to this class's package.
			switchImg = tk.createImage(instance.getClass().getResource("/" + imageName));
		}
		catch (NullPointerException npe) {
			System.out.println("fails to load image for "+imageName);
			npe.printStackTrace();
			// Rethrows after logging, so callers still see the failure.
			throw npe;
		}
		return switchImg;
		
	}
}
