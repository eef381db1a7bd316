package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows the temperature state of a ThermoModel as an image button.
 */
public class ThermoView extends JPanel implements ModelChangeListener
{

	/**
	 * Indexed by state minus 1, in the order of the STATE_ constants from 1 to 4.
	 */
	private String[] tempStatus = new String[4];
	private String toolTip;

	//////////////////////////////////////////////////
	// name of the images
	private static final String[] imageNames =
			{
					"healthy.gif",
					"marginal.gif",
					"critical.gif",
					"unmonitored.gif" };

	// store all loaded images here
	private Image[] images = new Image[imageNames.length];
	//	 root URL to images
	private URL imageUrl = null;
	// reference to model
	private ThermoModel model = null;
	//display red, green or gray LED
	JButton jThermo = new JButton(ResManager.getString("ThermoView.button.text"));
	GridLayout gridLayout1 = new GridLayout();

	public ThermoView()
	{
		try
		{
			setModel( new ThermoModel( 0 ) );
			createTempStatusStrings();
			jbInit();
		} catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public ThermoView( ThermoModel newThermoModel )
	{
		try
		{
			setModel( newThermoModel );
			createTempStatusStrings();
			jbInit();
		} catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		jThermo.setMargin( new Insets( 1, 2, 1, 2 ) );
		jThermo.addMouseListener( new MouseAdapter()
		{
			public void mouseEntered( MouseEvent e )
			{
				int k = model.getState();
				// The state is read when the mouse enters, so the tooltip shows the current
				// status. A state outside 1 to 4 would index past tempStatus.
				jThermo.setToolTipText(
						ToolTipUtil.formatToolTip( toolTip, tempStatus[k - 1] ) );
			}
		} );
		setLayout( gridLayout1 );
		add( jThermo, null );
	}

	private void createTempStatusStrings()
	{
		String ok = ResManager.getString("ThermoView.tempStatus.ok");
		String warning = ResManager.getString("ThermoView.tempStatus.warning");
		String alert = ResManager.getString("ThermoView.tempStatus.alert");
		String unmonitored = ResManager.getString("ThermoView.tempStatus.unmonitored");
		toolTip=ResManager.getString("ThermoView.tempStatus.toolTip");

		tempStatus[ 0 ] = ok;
		tempStatus[ 1 ] = warning;
		tempStatus[ 2 ] = alert;
		tempStatus[ 3 ] = unmonitored;
	}

	//////////////////////////////////////////////////////////////
	// This method actually loads the image when new URL was set
	private void loadImages()
	{
		// The state is converted to a 0-based image index. Index 1 (marginal.gif) is always used
		// as the disabled icon.
		loadImagesToButtons( model.getState() - 1, 1 );
	}

	private void loadImagesToButtons( int normal, int disabled )
	{
		// Out-of-range indices are ignored, so the button keeps its current icons.
		if( normal < 0 || normal >= imageNames.length )
			return;
		if( disabled < 0 || disabled >= imageNames.length )
			return;

		// Images are cached per index and loaded at most once per view. A failed load stays null
		// and is tried again on the next call.
		if( images[ normal ] == null )
		{
			images[ normal ] = loadSingleImage( imageNames[ normal ] );
		}
		// set normal state image
		if( images[ normal ] != null )
		{
			jThermo.setIcon( new ImageIcon( images[ normal ] ) );
		}
		// set disabled state image
		if( images[ disabled ] == null )
		{
			images[ disabled ] = loadSingleImage( imageNames[ disabled ] );
		}

		if( images[ disabled ] != null )
		{
			jThermo.setDisabledIcon( new ImageIcon( images[ disabled ] ) );
		}
	}

	private Image loadSingleImage( String imageName )
	{
		Image img = null;
		// Before an image URL is set, no image is loaded and the button shows only its text.
		if( imageUrl != null )
		{
			img = ImageDownLoader.getSingleImage( imageUrl, imageName );
		}
		return img;
	}

	/**
	 * sets the image root URL and loads the images
	 */
	public void setImageUrl( URL newImageUrl )
	{
		imageUrl = newImageUrl; // store URL-context
		loadImages();
	}

	@Override
	public void modelChanged( ModelChangeEvent e )
	{
		loadImages();
	}
	/**
	 * registers this view as a listener on the new model and removes it from the old one
	 */
	public void setModel( ThermoModel newModel )
	{

		// The view is detached from the old model first, so events from it no longer reload this
		// view's images.
		if( model != null )
		{
			model.removeModelChangeListener( this );
		}
		if( newModel != null )
		{
			newModel.addModelChangeListener( this );
		}
		model = newModel;
	}

	/**
	 * returns the Model
	 */
	public ThermoModel getModel()
	{
		return model;
	}

	public void addActionListener( ActionListener l )
	{
		if( l != null )
		{
			jThermo.addActionListener( l );
		}
	}

	public void removeActionListener( ActionListener l )
	{
		if( l != null )
		{
			jThermo.removeActionListener( l );
		}
	}
}
