/*
 * Holds the layout of a switch drawing: rectangles for modules, LEDs, power supplies, status areas
 * and indicators, plus integer shape codes, image names and background sizes. load reads all of
 * these from a properties resource. Every array field starts empty, so the count and array getters
 * return zero and empty arrays before load runs. load passes each key through one of four static
 * parsers, which split a comma-separated value and turn the pieces into strings, ints,
 * width-height pairs or x-y-width-height quadruples. It then fills default shape arrays for any
 * the file left empty.
 */
package com.obroren.pm.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class DrawModelAdapter implements DrawModel 
{
	/**
	 * Starting every array at length zero means no getter returns null, whether load has not run
	 * or the file lacks a key.
	 */
	protected Rectangle[] powerBounds = new Rectangle[0];
	protected Rectangle[] statusBounds = new Rectangle[0];
	protected Rectangle[] moduleBounds = new Rectangle[0];
	protected Rectangle[] speedLedBounds = new Rectangle[0];
	protected Rectangle[] activeLedBounds = new Rectangle[0];
	protected Rectangle[] ethernetStatusBounds = new Rectangle[0];
	protected Rectangle[] ethernetSpeedLedBounds = new Rectangle[0];

	protected int[] ledShapes = new int[0];
	protected int[] ethernetLedShapes = new int[0];
	protected int[] moduleShapes = new int[0];
	protected int[] statusShapes = new int[0];

	protected Rectangle[] bladeBounds = new Rectangle[0];
	protected Rectangle[] ledBounds = new Rectangle[0];

	// for active CP indicator icon position and image
	protected Rectangle[] activeCPIndBounds = new Rectangle[0];
	protected String[] activeCPIndImageNames = new String[0];

	// for power supply images
	protected String[] powerImageNames = new String[0];

	protected String[] backgroundImageNames = new String[0];
	protected Dimension[] backgroundImageSizes = new Dimension[0];

	/**
	 * Each getMax method reports the length of one array. getMaxModules counts moduleBounds
	 * entries, not moduleShapes entries.
	 */
	public int getMaxModules()
	{
		return this.moduleBounds.length;
	}

	public int getMaxLeds()
	{
		return this.ledBounds.length;
	}

	public int getMaxLedShapes()
	{
		return this.ledShapes.length;
	}

	public int getMaxEthernetLedShapes()
	{
		return this.ethernetLedShapes.length;
	}

	public int getMaxModuleShapes()
	{
		return this.moduleShapes.length;
	}

	public int getMaxStatusShapes()
	{
		return this.statusShapes.length;
	}

	public int getMaxEthernetSpeedLeds()
	{
		return this.ethernetSpeedLedBounds.length;
	}

	public int getMaxSpeedLeds()
	{
		return this.speedLedBounds.length;
	}

	public int getMaxActiveLeds()
	{
		return this.activeLedBounds.length;
	}

	public int getMaxPowers()
	{
		return this.powerBounds.length;
	}

	public int getMaxStatus()
	{
		return this.statusBounds.length;
	}

	public int getMaxEthernetStatus()
	{
		return this.ethernetStatusBounds.length;
	}

	public int getMaxActiveCPInd()
	{
		return this.activeCPIndBounds.length;
	}

	/**
	 * The getters return the adapter's own arrays, not copies, so a caller that writes into one
	 * changes the model for every later reader.
	 */
	public int[] getLedShapes()
	{
		return this.ledShapes;
	}

	public int[] getStatusShapes()
	{
		return this.statusShapes;
	}

	public int[] getEthernetLedShapes()
	{
		return this.ethernetLedShapes;
	}

	public int[] getModuleShapes()
	{
		return this.moduleShapes;
	}

	public Rectangle[] getLedBounds()
	{
		return this.ledBounds;
	}

	public Rectangle[] getPowerBounds() 
	{
		return powerBounds;
	}

	public Rectangle[] getStatusBounds() 
	{
		return statusBounds;
	}

	public Rectangle[] getEthernetStatusBounds()
	{
		return ethernetStatusBounds;
	}

	public Rectangle[] getModuleBounds() 
	{
		return moduleBounds;
	}

	public Rectangle[] getSpeedLedBounds() 
	{
		return this.speedLedBounds;
	}

	public Rectangle[] getEthernetSpeedLedBounds()
	{
		return this.ethernetSpeedLedBounds;
	}

	public Rectangle[] getActiveLedBounds()
	{
		return activeLedBounds;
	}

	public Rectangle[] getActiveCPIndBounds()
	{
		return this.activeCPIndBounds;
	}

	public String[] getActiveCPIndImageNames()
	{
		return this.activeCPIndImageNames;
	}

	public String[] getPowerImageNames()
	{
		return this.powerImageNames;
	}

	public String[] getBackgroundImageNames()
	{
		return backgroundImageNames;
	}

	public Dimension[] getBackgroundImageSizes()
	{
		return backgroundImageSizes;
	}

	/**
	 * Splits a value on commas and trims each piece, so "a, b" gives {"a", "b"}. A missing key
	 * gives an empty array.
	 */
	private static String[] parseStringArray(Properties prop, String key)
	throws NumberFormatException 
	{
		String[] strArray = null;

		String str = prop.getProperty(key);
		Debug.print("SwitchView", "Parse string array:" + key + "=" + str);
		if (str != null) {
			ArrayList list = new ArrayList();
			// StringTokenizer treats adjacent commas as one separator, so "a,,b" yields two
			// entries, not three.
			StringTokenizer tk = new StringTokenizer(str, ",");
			while (tk.hasMoreTokens()) {
				list.add(tk.nextToken().trim());
			}
			int size = list.size();
			strArray = new String[size];
			for (int i = 0; i < size; i++) {
				strArray[i] = (String)list.get(i);
			}
		} else {
			strArray = new String[0];
		}
		return strArray;
	}

	/**
	 * Parses the same way as parseStringArray, except that each trimmed piece must be a decimal
	 * integer. For example, "1, 2" gives {1, 2}.
	 */
	private static int[] parseIntArray(Properties prop, String key)
	throws NumberFormatException 
	{

		int[] intArray = null;

		String str = prop.getProperty(key);
		Debug.print("SwitchView", "Parse int array:" + key + "=" + str);
		if (str != null) {
			ArrayList list = new ArrayList();
			StringTokenizer tk = new StringTokenizer(str, ",");
			while (tk.hasMoreTokens()) {
				list.add(tk.nextToken().trim());
			}
			int size = list.size();
			intArray = new int[size];
			for (int i = 0; i < size; i++) {
				// A piece that is not an integer, such as "x", makes Integer.parseInt throw
				// NumberFormatException. That exception leaves this method and then load.
				intArray[i] = Integer.parseInt((String)list.get(i));
			}
		} else {
			intArray = new int[0];
		}
		return intArray;
	}

	/**
	 * Reads the numbers in pairs as width and height, so "10,20,30,40" gives two Dimensions, 10x20
	 * and 30x40.
	 */
	private static Dimension[] parseDimensionArray(Properties prop, String key)
	throws NumberFormatException 
	{
		Dimension[] dimArray = null;

		String str = prop.getProperty(key);
		Debug.print("SwitchView", "Parse dimension array:" + key + "=" + str);
		if (str != null) {
			// construct a tokenizer
			ArrayList list = new ArrayList();
			StringTokenizer tk = new StringTokenizer(str, ",");
			while (tk.hasMoreTokens()) {
				list.add(tk.nextToken().trim());
			}
			// An odd count, such as three numbers, throws IllegalArgumentException carrying the
			// raw property value. This check runs before any number is parsed.
			if (list.size() % 2 != 0) {
				throw new IllegalArgumentException(prop.getProperty(key));
			}
			int size = list.size() / 2;
			dimArray = new Dimension[size];
			for (int i = 0; i < size; i++) {
				int index = i * 2;
				int x = Integer.parseInt((String)list.get(index));
				int y = Integer.parseInt((String)list.get(index + 1));
				dimArray[i] = new Dimension(x, y);
				Debug.print("SwitchView", "dim=" + dimArray[i]);
			}
		} else {
			dimArray = new Dimension[0];
		}
		return dimArray;
	}

	/**
	 * Reads the numbers in groups of four as x, y, width and height. "0,0,5,5,10,0,5,5" gives two
	 * rectangles, at x 0 and at x 10.
	 */
	private static Rectangle[] parseRectangleArray(Properties prop,
		String key)
	throws NumberFormatException 
	{

		Rectangle[] rectArray = null;

		String str = prop.getProperty(key);
		Debug.print("SwitchView", "Parse rectangle array:" + key + "=" + str);
		if (str != null) {
			// construct a tokenizer
			ArrayList list = new ArrayList();
			StringTokenizer tk = new StringTokenizer(str, ",");
			while (tk.hasMoreTokens()) {
				list.add(tk.nextToken().trim());
			}
			// A count that is not a multiple of four, such as six numbers, throws
			// IllegalArgumentException with the raw value, before any rectangle is built.
			if (list.size() % 4 != 0) {
				throw new IllegalArgumentException(prop.getProperty(key));
			}
			int size = list.size() / 4;
			rectArray = new Rectangle[size];
			// Rectangle i takes list entries 4i to 4i+3, so i = 1 reads entries 4, 5, 6 and 7.
			for (int i = 0; i < size; i++) {
				int index = i * 4;
				int x = Integer.parseInt((String)list.get(index));
				int y = Integer.parseInt((String)list.get(index + 1));
				int width = Integer.parseInt((String)list.get(index + 2));
				int height = Integer.parseInt((String)list.get(index + 3));
				rectArray[i] = new Rectangle(x, y, width, height);
				Debug.print("SwitchView", "rectangle=" + rectArray[i]);
			}
		} else {
			rectArray = new Rectangle[0];
		}
		return rectArray;
	}
	
	/**
	 * @param fileName the properties file name
	 * @exception Exception
	 */
	public void load(String fileName)
	throws Exception
	{
		Debug.print("SwitchView", "Loading draw prop file:" + fileName);
		// The name is resolved from the classpath root with the .properties suffix added, so a
		// name n is read as /n.properties.
		InputStream in = getClass().getResourceAsStream(
			"/" + fileName + ".properties");
		Properties prop = new Properties();
		// The keys below are parsed and assigned one at a time. If one throws, the fields already
		// assigned keep their new values and the rest keep their previous ones.
		prop.load(in);
		// load
		this.ledShapes = parseIntArray(prop, "ledShapes");
		this.ethernetLedShapes = parseIntArray(prop, "ethernetLedShapes");
		this.moduleShapes = parseIntArray(prop, "moduleShapes");
		this.statusShapes = parseIntArray(prop, "statusShapes");
		this.ledBounds = parseRectangleArray(prop, "ledBounds");
		this.speedLedBounds = 
			parseRectangleArray(prop, "speedLedBounds");
		this.activeLedBounds = 
			parseRectangleArray(prop, "activeLedBounds");
		this.moduleBounds = parseRectangleArray(prop, "moduleBounds");
		this.powerBounds = parseRectangleArray(prop, "powerBounds");
		this.statusBounds = parseRectangleArray(prop, "statusBounds");
		this.powerImageNames = parseStringArray(prop,
			"powerImageNames");
		this.backgroundImageNames =
			parseStringArray(prop, "backgroundImageNames");
		this.backgroundImageSizes =
			parseDimensionArray(prop, "backgroundImageSizes");

		// for active CP indicator begin
		this.activeCPIndBounds = 
			parseRectangleArray(prop, "activeCPIndBounds");
		this.activeCPIndImageNames =
			parseStringArray(prop, "activeCPIndImageNames");
		// for active CP indicator end

		// for ethernet begin
		this.ethernetSpeedLedBounds =
			parseRectangleArray(prop, "ethernetSpeedBounds");
		// The ethernet speed LED bounds just above come from the key ethernetSpeedBounds, not
		// ethernetSpeedLedBounds, so a properties file must use that spelling.
		this.ethernetStatusBounds =
			parseRectangleArray(prop, "ethernetStatusBounds");
		// for ethernet end

		// default shapes when the properties file gives none

		if ((this.ledShapes.length == 0) && (this.moduleBounds.length > 0)) {
			// The defaults run after all bounds are parsed because their sizes come from them.
			// With four module bounds and no usable ledShapes value, ledShapes becomes {0, 0, 0,
			// 0}.
			this.ledShapes = new int[this.moduleBounds.length];
			for (int i = 0; i < this.ledShapes.length; i++) {
				this.ledShapes[i] = 0;
			}
		}

		// The ethernet LED shapes default to one entry per ethernet speed LED rectangle, each set
		// to 3.
		if ((this.ethernetLedShapes.length == 0) && 
			(this.ethernetSpeedLedBounds.length > 0)) {
			this.ethernetLedShapes = new int[this.ethernetSpeedLedBounds.length];
			for (int i = 0; i < this.ethernetLedShapes.length; i++) {
				this.ethernetLedShapes[i] = 3;
			}
		}

		// The module shapes default to zeros, one per module rectangle, only when the file gave no
		// moduleShapes values.
		if ((this.moduleShapes.length == 0) && (this.moduleBounds.length > 0)) {
			this.moduleShapes = new int[this.moduleBounds.length];
			for (int i = 0; i < this.moduleShapes.length; i++) {
				this.moduleShapes[i] = 0;
			}
		}

		// The status shapes follow the same rule, sized by statusBounds. If both arrays are empty
		// the shapes stay empty.
		if ((this.statusShapes.length == 0) && (this.statusBounds.length > 0)) {
			this.statusShapes = new int[this.statusBounds.length];
			for (int i = 0; i < this.statusShapes.length; i++) {
				this.statusShapes[i] = 0;
			}
		}
	}
}
