package giden.GUI;

import giden.CORE.UiNodeInfo;
import giden.GRDS.Node;

import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.TextField;
import java.io.Serializable;

/**
 * This class defines all of the GUI-specific data stored in a GUI node.
 */
public class GUINodeInfo
	extends UiNodeInfo
implements Cloneable, Serializable {

public static final int UNDEFINED_SHAPE = -1;
public static final int CIRCLE_SHAPE = 0;
public static final int POLYGON_SHAPE = 1;
public static final int IMAGE_SHAPE = 2;

/**
 * Not serialized, so both are null after deserialization and must be set again before drawing or
 * editing.
 */
public transient GUIController gui_controller;
public transient GUIDrawCanvas canvas;

public Node node = null;

/**
 * Shape that this node will use (from above set).
 */
public int    shape;

/**
 * Polygon for this node if shape has a polygon representation (such as a
 * shape of POLYGON_SHAPE).  If no polygon shape is defined, then 'p' will
 * be null.
 */
public Polygon p;

/**
 * Optional image component for this node if shape has an image representation
 * (such as a shape of IMAGE_SHAPE).  If no image is defined, then
 * 'image_component' will be null.
 */
public GUIImageComponent image_component;

/**
 * Font used to label this node in the GUI and its label.
 */
public Font   font;

/**
 * Textfield for editing this node's label.
 */
public TextField textfield = null;

/**
 * Panel for containing this node's editable textfield.
 */
public Panel     textfield_panel = null;

/**
 * Flag indicating whether or not to draw the node textfield.
 */
public boolean           show_textfield = false;

/**
 * Edit tool that is currently in effect on this Node.  For example, if
 * the move tool is engaged, then current_tool should be set to Move.
 * -1 means that no tool is set.
 */
public int current_tool        = GUIController.UNKNOWN_TOOL;

/**
 * Flag indicating if this Node is currently selected.
 */
public boolean selected        = false;

/** The following offset values are to be used for moving nodes **/
/** Offset (between grab point and centerpoint on X-axis) when grabbed **/
public int sel_offset_X        = 0;
/** Offset (between grab point and centerpoint on Y-axis) when grabbed **/
public int sel_offset_Y        = 0;

/**
 * Flag indicating whether or not a group selection is currently in progress.
 */
public boolean in_group_selection = false;

/**
 * shape keeps the int default 0, which is CIRCLE_SHAPE, not UNDEFINED_SHAPE; p and image_component
 * stay null.
 */
GUINodeInfo() {
    super("", GUIDrawCanvas.defaultItemColor);
}

/**
 * Constructs a new GUINodeInfo object of type CIRCLE_SHAPE.
 *
 * @param canvas_ign GUIDrawCanvas that this node is currently displayed on.
 */
GUINodeInfo(GUIController gui_controller_ign, GUIDrawCanvas canvas_ign,
	int radius_ign, boolean visible_ign, Font font_ign,
	String label_ign, java.awt.Color color_ign, int x_ign, int y_ign) {
    /* First initialize all data fields of our superclass (UiNodeInfo) */

    super(label_ign, color_ign);

    /* Initialize data fields of this, our subclass (GUINodeInfo) */
    shape = CIRCLE_SHAPE;
    // A circle has no polygon or image; radius alone sets its size.
    p = null;
    radius = radius_ign;
    image_component = null;
    gui_controller = gui_controller_ign;
    canvas = canvas_ign;
    visible = visible_ign;
    font = font_ign;
    label = label_ign;
    color = color_ign;
    x = x_ign;
    y = y_ign;
}

/**
 * Constructs a new GUINodeInfo object of type IMAGE_SHAPE.
 *
 * @param canvas_ign GUIDrawCanvas that this node is currently displayed on.
 */
GUINodeInfo(GUIController gui_controller_ign, GUIDrawCanvas canvas_ign,
	GUIImageComponent image_component_ign, boolean visible_ign,
	Font font_ign, String label_ign, java.awt.Color color_ign,
	int x_ign, int y_ign) {
    /* First initialize all data fields of our superclass (UiNodeInfo) */

    super(label_ign, color_ign);

    /* Initialize data fields of this, our subclass (GUINodeInfo) */
    shape = IMAGE_SHAPE;
    p = null;
    // Radius is unused for images; size and hit-testing come from the image component.
    radius = 0;
    image_component = image_component_ign;
    gui_controller = gui_controller_ign;
    canvas = canvas_ign;
    visible = visible_ign;
    font = font_ign;
    label = label_ign;
    color = color_ign;
    x = x_ign;
    y = y_ign;
}

/**
 * Constructs a new GUINodeInfo object of type POLYGON_SHAPE.
 *
 * @param canvas_ign GUIDrawCanvas that this node is currently displayed on.
 */
GUINodeInfo(GUIController gui_controller_ign, GUIDrawCanvas canvas_ign,
	Polygon p_ign, boolean visible_ign, Font font_ign,
	String label_ign, java.awt.Color color_ign, int x_ign, int y_ign) {
    /* First initialize all data fields of our superclass (UiNodeInfo) */

    super(label_ign, color_ign);

    /* Initialize data fields of this, our subclass (GUINodeInfo) */
    shape = POLYGON_SHAPE;
    // The polygon is kept as given; when built through GUINode it is already in canvas
    // coordinates.
    radius = 0;
    p = p_ign;
    image_component = null;
    gui_controller = gui_controller_ign;
    canvas = canvas_ign;
    visible = visible_ign;
    font = font_ign;
    label = label_ign;
    color = color_ign;
    x = x_ign;
    y = y_ign;
}

/**
 * Returns a newly cloned copy of this GUINodeInfo object.
 */
synchronized GUINodeInfo Clone() {
    GUINodeInfo gui_node_info_ign = null;

    try {
        // Object.clone is shallow. The node, polygon, font, image component and edit widgets are
        // shared with the copy, so translating p in a copy also moves the original.
        gui_node_info_ign = (GUINodeInfo) this.clone();
    } catch(CloneNotSupportedException e) {
        GIDEN.out.println("GUINodeInfo.Clone() failed");
        // Failure ends the process, so Clone never returns null.
        System.exit(1);
    }

    return (gui_node_info_ign);
}
}
