package giden.GUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

/**
 * Generic image component class.
 *
 * @see         GUIComponent
 *
 */

public class GUIImageComponent extends Component implements Serializable {
    /**
     * Resource path resolved against this class, so it is relative to this package unless it
     * starts with "/".
     */
    private String filename = "";

	protected Dimension imageDim;
	protected transient Image image = null;
	protected int transparentPixel = -1;
	protected byte [] pixels = null;

/**
 * Generic way of creating visual components.
 *
 * @param s   Name of the image resource.
 */
    GUIImageComponent(String s) {
		filename = new String(s);
		initialize();
    }

/**
 * Load the image and set up its parameters.
 *
 */

	protected void initialize(){
		initializeImage(filename);
		setupInfo(image);
	}

/**
 * Check image status (returns to initialize()).
 *
 */
	protected void checkInitialization(){
		// The image field is transient, so after deserialization it is null and the first query
		// reloads it.
		if(image == null) {
			initialize();
		}
	}

/**
 * Initialize image process. 
 *
 */
    protected void initializeImage(String s) {
		MediaTracker tracker = new MediaTracker(this);
		
		image = getToolkit().getImage(getClass().getResource(s));

		tracker.addImage(image, 1);
		try {
			// A failed wait ends the whole program, not just this component.
			tracker.waitForAll();
		} catch(Exception e) { 
			e.printStackTrace(); 
			System.exit(1); 
		}
    }

/**
 * Set image parameters.
 *
 * @param i  Image
 */

	protected void setupInfo(Image i){
		PixelGrabber pg = new PixelGrabber(i, 0, 0, -1, -1, false);
		pg.startGrabbing();
	
		try {
			pg.grabPixels();
		} catch (Exception e ){
			e.printStackTrace();
		}
	
		imageDim = new Dimension(pg.getWidth(),pg.getHeight());

		// Per-pixel hits are only possible for indexed images; otherwise pixels stays null and the
		// whole box counts.
		if (pg.getColorModel() instanceof IndexColorModel) {
			pixels = (byte [])pg.getPixels();
			transparentPixel = ((IndexColorModel)pg.getColorModel()).getTransparentPixel();
		}
	}

/**
 * Image pixel detection.
 *
 * @param x 	x-coordinate
 * @param y 	y-coordinate
 * @param x_c 	x-coordinate of parent image
 * @param y_c 	y-coordinate of parent image
 * 
 * @see         GUIPort
 */

    public boolean contains(int x, int y, int x_c, int y_c) {
		checkInitialization();
		// The image is centred on (x_c,y_c). Example: width 20, x_c 100 gives x_min 90, so x 90 to
		// 109 is inside.
		int x_min = x_c-imageDim.width/2;
		int y_min = y_c-imageDim.height/2;
		if((x < x_min)||(x >= x_min+imageDim.width)||
		   (y < y_min)||(y >= y_min+imageDim.height)) {
			return false;
		} else if (pixels != null) {
			// pixel indices are unsigned
			if((pixels[(x-x_min)+(y-y_min)*imageDim.width] & 0xff) == transparentPixel) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
    }

/**
 * Query image height.
 *
 */
   public int getHeight() { 
		checkInitialization(); 
		return imageDim.height; 
    }

/**
 * Query image width.
 *
 */
   public int getWidth() { 
		checkInitialization(); 
		return imageDim.width; 
    }
   
/**
 * Query image.
 *
 */
   public Image getImage() {
		checkInitialization();
		return image;
    }


}
