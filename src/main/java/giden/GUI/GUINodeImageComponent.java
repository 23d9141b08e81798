package giden.GUI;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

/**
 * This class is a node-specific image component class. Its 'getImage(Color)'
 * method performs conversion to the specified color appropriate for the 
 * contained base image.
 */
public class GUINodeImageComponent
	extends GUIImageComponent {

protected transient Image newimage = null;
protected GUIColorFilter imgf = new GUIColorFilter();

GUINodeImageComponent(String base_image_associated_file_name_ign) {
    super(base_image_associated_file_name_ign);
}

/**
 * Builds the recoloured copy of the base image and waits until it is fully loaded. A failed wait
 * ends the process.
 */
synchronized private void filterImage() {
    ImageProducer sp = image.getSource();
    FilteredImageSource fis = new FilteredImageSource(sp, imgf);
    newimage = getToolkit().createImage(fis);
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(newimage, 1);
    try { mt.waitForAll();
    } catch(Exception e) {
	e.printStackTrace();
	System.exit(1);
    }

    UTILITIES.Repaint(this, "filterImage");
}

protected void checkInitialization() {
    super.checkInitialization();

    // newimage is transient, so it is also null after deserialization and is rebuilt here.
    if (newimage == null) {
	/** then we have not yet (attempted to) load(ed) the image **/
	imgf = new GUIColorFilter();
	filterImage();
    }
}

public Image getImage(Color usercolor) {
    checkInitialization();

    /** check whether we need to re-initialize the color filter **/
    if (usercolor.equals(imgf.getBaseColor()) != true) {
	imgf.setBaseColor(usercolor);
	filterImage();
    }

    return newimage;
}
}
