/*
 * Draws one graph node on a GUIDrawCanvas as a circle, a polygon or an image with a centered
 * label. It turns mouse presses, drags and releases into moves, selections and label edits,
 * according to the tool stored for the node. All node state lives in a GUINodeInfo: the public
 * setters take a clone through GetInfo, change it and hand it back through PutInfo, which clones
 * again, while most getters read the held object directly. A move runs as a press that records the
 * grab offset, drags that recenter the node (snapping to the canvas grid when it is enabled), and
 * a release that clears the flag and reports the move to the canvas. A label edit starts on a
 * press with the values tool and ends on Enter or when the mouse leaves the node.
 */
package giden.GUI;

import giden.CORE.UiNode;
import giden.CORE.UiNodeInfo;
import giden.GRDS.Node;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * This is the GUI class (and corresponding GUI information class) for the
 * nodes in a GUI graph.
 */
public class GUINode
	extends Component
implements UiNode, ActionListener, MouseListener, MouseMotionListener {

/**
 * Style codes exposed to callers; drawing itself switches on GUINodeInfo.shape, not on these
 * values.
 */
public static final int DEFAULT_NODE_STYLE = 0;
public static final int IMAGE_NODE_STYLE = 1;
public static final int SMALL_NODE_STYLE = 2;
public static final int STAR_NODE_STYLE = 3;

/**
 * Current state, replaced as a whole by PutInfo rather than edited in place by the setters, so a
 * copy obtained earlier from GetInfo does not see later field assignments.
 */
public GUINodeInfo gui_node_info;

/**
 * Registers the node for its own mouse and motion events and shows a hand cursor over it; every
 * other constructor runs this first.
 */
GUINode() {
    addMouseListener(this);
    addMouseMotionListener(this);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
}

/**
 * Stores a clone of the given info, so later field assignments on the caller's object do not reach
 * this node.
 */
GUINode(GUINodeInfo gui_node_info_ign) {
    this();
    PutInfo(gui_node_info_ign);
}

/**
 * Builds a circle node; the tool currently active on the canvas is copied in so that mouse
 * handling matches it from the start, and with no canvas the tool keeps its default value.
 */
GUINode(GUIController gui_controller_ign, GUIDrawCanvas canvas_ign,
	int radius_ign, boolean visible_ign, Font font_ign, String label_ign,
	Color color_ign, int x_ign, int y_ign) {

    this();
    PutInfo(new GUINodeInfo(gui_controller_ign, canvas_ign, radius_ign,
		visible_ign, font_ign, label_ign, color_ign, x_ign, y_ign));
    if (canvas_ign != null)
	updateTool(canvas_ign.getTool());
}

GUINode(GUIController gui_controller_ign, GUIDrawCanvas canvas_ign,
	GUIImageComponent image_component_ign, boolean visible_ign,
	Font font_ign, String label_ign, Color color_ign,
	int x_ign, int y_ign) {

    this();
    PutInfo(new GUINodeInfo(gui_controller_ign, canvas_ign,
		image_component_ign, visible_ign, font_ign, label_ign,
		color_ign, x_ign, y_ign));
    if (canvas_ign != null)
	updateTool(canvas_ign.getTool());
}

GUINode(GUIController gui_controller_ign, GUIDrawCanvas canvas_ign,
	Polygon p, boolean visible_ign, Font font_ign, String label_ign,
	Color color_ign, int x_ign, int y_ign) {

    this();
    // The polygon arrives relative to the node center and is moved here to absolute canvas
    // coordinates; translate changes the caller's Polygon object itself, so passing the same
    // object for a second node would shift it twice and share it.
    p.translate(x_ign, y_ign);
    PutInfo(new GUINodeInfo(gui_controller_ign, canvas_ign, p, visible_ign,
		font_ign, label_ign, color_ign, x_ign, y_ign));
    if (canvas_ign != null)
	updateTool(canvas_ign.getTool());
}

/**
 * Keeps a clone, never the caller's object; Object.clone is shallow, so the polygon, font, canvas,
 * image and text field objects are shared between the stored info and the caller's copy.
 */
synchronized public void PutInfo(GUINodeInfo gui_node_info_ign) {
    GUINodeInfo nodeinfo = gui_node_info_ign.Clone();

    /* only overwrite the current info if a clone was, in fact, made */
    if (nodeinfo != null)
	gui_node_info = nodeinfo;
}

/**
 * Hands out a clone; the usual update pattern in this class is GetInfo, change fields, then
 * PutInfo.
 */
synchronized public GUINodeInfo GetInfo() {
    return gui_node_info.Clone();
}

/**
 * Copies only the six fields shared with UiNodeInfo onto a clone of the current info, so shape,
 * polygon, tool, node link and edit state survive the update.
 */
synchronized public void PutUiInfo(UiNodeInfo ui_node_info_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    gui_node_info_ign.color = ui_node_info_ign.color;
    gui_node_info_ign.label = ui_node_info_ign.label;
    gui_node_info_ign.visible = ui_node_info_ign.visible;
    gui_node_info_ign.radius = ui_node_info_ign.radius;
    gui_node_info_ign.x = ui_node_info_ign.x;
    gui_node_info_ign.y = ui_node_info_ign.y;
    PutInfo(gui_node_info_ign);
}

synchronized public UiNodeInfo GetUiInfo() {
    return (gui_node_info.UiClone());
}

/**
 * Mouse handlers read current_tool to decide what a press, drag or release does, so this must be
 * called whenever the canvas switches tools.
 */
synchronized public void updateTool(int new_tool_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    gui_node_info_ign.current_tool = new_tool_ign;
    PutInfo(gui_node_info_ign);
}

synchronized public Point getCenter() {
    return getCenterPoint();
}

/**
 * The center is the stored x and y; for a polygon node it is the point the polygon was translated
 * by when built, not a centroid computed from its vertices.
 */
synchronized public Point getCenterPoint() {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return null;

    return new Point(gui_node_info_ign.x, gui_node_info_ign.y);
}

synchronized public Node GetNode() {
    return getNode(gui_node_info);
}

synchronized private Node getNode(GUINodeInfo gui_node_info_ign) {
    return gui_node_info_ign.node;
}

/**
 * Like the other public setters, this works on a clone and stores it back, so the whole change
 * reaches gui_node_info in a single PutInfo.
 */
synchronized public void PutNode(Node node_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    PutNode(node_ign, gui_node_info_ign);
    PutInfo(gui_node_info_ign);
}

synchronized private void PutNode(Node node_ign, GUINodeInfo gui_node_info_ign)  {
    gui_node_info_ign.node = node_ign;
}

/**
 * Returns the held Polygon itself, not a copy, so translating it moves both the drawn node and its
 * hit area.
 */
synchronized public Polygon getPolygon() {
    return getPolygon(gui_node_info);
}

synchronized private Polygon getPolygon(GUINodeInfo gui_node_info_ign) {
    return gui_node_info_ign.p;
}

synchronized public void setPolygon(Polygon p_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    setPolygon(p_ign, gui_node_info_ign);
    PutInfo(gui_node_info_ign);
}

synchronized private void setPolygon(Polygon p_ign,
	GUINodeInfo gui_node_info_ign) {
    gui_node_info_ign.p = p_ign;
}

synchronized public boolean isVisible() {
    return isVisible(gui_node_info);
}

synchronized private boolean isVisible(GUINodeInfo gui_node_info_ign) {
    return gui_node_info_ign.visible;
}

synchronized public void setVisible(boolean visible_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    setVisible(visible_ign, gui_node_info_ign);
    PutInfo(gui_node_info_ign);
}

synchronized private void setVisible(boolean visible_ign,
	GUINodeInfo gui_node_info_ign) {
    gui_node_info_ign.visible = visible_ign;
}

synchronized public Font getFont() {
    return getFont(gui_node_info);
}

synchronized private Font getFont(GUINodeInfo gui_node_info_ign) {
    return gui_node_info_ign.font;
}

synchronized public void setFont(Font font_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    setFont(font_ign, gui_node_info_ign);
    PutInfo(gui_node_info_ign);
}

synchronized private void setFont(Font font_ign,
	GUINodeInfo gui_node_info_ign) {
    gui_node_info_ign.font = font_ign;
}

/**
 * Returns a new String with the same text, so callers never hold the stored label object.
 */
synchronized public String getLabel() {
    return getLabel(gui_node_info);
}

synchronized private String getLabel(GUINodeInfo gui_node_info_ign) {
    return new String(gui_node_info_ign.label);
}

synchronized public void setLabel(String label_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    setLabel(label_ign, gui_node_info_ign);
    PutInfo(gui_node_info_ign);
}

synchronized private void setLabel(String label_ign,
	GUINodeInfo gui_node_info_ign) {
    gui_node_info_ign.label = new String(label_ign);
}

synchronized public Color getColor() {
    return getColor(gui_node_info);
}

synchronized private Color getColor(GUINodeInfo gui_node_info_ign) {
    return gui_node_info_ign.color;
}

synchronized public void setColor(Color color_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    setColor(color_ign, gui_node_info_ign);
    PutInfo(gui_node_info_ign);
}

synchronized private void setColor(Color color_ign,
	GUINodeInfo gui_node_info_ign) {
    gui_node_info_ign.color = color_ign;
}

/**
 * Paints nothing for an invisible node or an unknown shape; otherwise the shape is filled in the
 * node color and outlined in black, and then either the label or the open edit panel is placed on
 * top.
 */
synchronized public void draw(Graphics paint_brush_ign) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    if (gui_node_info_ign.visible != true)
	return; /* non-visible nodes are not painted */

    switch(gui_node_info_ign.shape) {
	case GUINodeInfo.POLYGON_SHAPE: {
	    paint_brush_ign.setColor(gui_node_info_ign.color);
            paint_brush_ign.fillPolygon(gui_node_info_ign.p); 
	    paint_brush_ign.setColor(Color.black);
	    paint_brush_ign.drawPolygon(gui_node_info_ign.p); 
	    break;
	}
	case GUINodeInfo.IMAGE_SHAPE: {
	    int iheight = gui_node_info_ign.image_component.getHeight();
	    int iwidth = gui_node_info_ign.image_component.getWidth();

	    // Node image components supply an image tinted to the node color, while other image
	    // components are drawn unchanged; both are centered on x and y, so a 20 by 10 image at
	    // (100, 50) is drawn from (90, 45).
	    if (gui_node_info_ign.image_component instanceof GUINodeImageComponent) {
		paint_brush_ign.drawImage(((GUINodeImageComponent) gui_node_info_ign.image_component).getImage(gui_node_info_ign.color), gui_node_info_ign.x - iwidth/2, gui_node_info_ign.y - iheight/2, this);
	    } else
		paint_brush_ign.drawImage(gui_node_info_ign.image_component.getImage(), gui_node_info_ign.x - iwidth/2, gui_node_info_ign.y - iheight/2, this);
	    break;
	}
	case GUINodeInfo.CIRCLE_SHAPE: {
	    paint_brush_ign.setColor(gui_node_info_ign.color);
	    // The oval's bounding box is the square of side 2*radius around the center: radius 10 at
	    // (100, 50) gives the box (90, 40, 20, 20).
	    paint_brush_ign.fillOval(gui_node_info_ign.x - gui_node_info_ign.radius, gui_node_info_ign.y - gui_node_info_ign.radius, 2 * gui_node_info_ign.radius, 2 * gui_node_info_ign.radius);
	    paint_brush_ign.setColor(Color.black);
	    paint_brush_ign.drawOval(gui_node_info_ign.x - gui_node_info_ign.radius, gui_node_info_ign.y - gui_node_info_ign.radius, 2 * gui_node_info_ign.radius, 2 * gui_node_info_ign.radius);
	    break;
	}
	default:
	    return;
    }

    // An open edit panel replaces the painted label, so the text is not shown twice.
    if (gui_node_info_ign.textfield_panel != null)
	drawLabelEditPanel(paint_brush_ign, gui_node_info_ign);
    else
	drawLabel(paint_brush_ign, gui_node_info_ign);
}

/**
 * Bounding rectangle matching what draw paints for each shape; missing info yields (-1, -1, -1,
 * -1) and an unknown shape yields (1, 1, 1, 1).
 */
public Rectangle getBounds() {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return (new Rectangle(-1, -1, -1, -1));

    switch(gui_node_info_ign.shape) {
	case GUINodeInfo.POLYGON_SHAPE:
	    return ((gui_node_info_ign.p).getBounds());
	case GUINodeInfo.IMAGE_SHAPE: {
	    int iheight = gui_node_info_ign.image_component.getHeight();
	    int iwidth = gui_node_info_ign.image_component.getWidth();
	    return (new Rectangle(gui_node_info_ign.x - iwidth/2, gui_node_info_ign.y - iheight/2, iwidth, iheight));
	}
	case GUINodeInfo.CIRCLE_SHAPE:
	    return (new Rectangle(gui_node_info_ign.x - gui_node_info_ign.radius, gui_node_info_ign.y - gui_node_info_ign.radius, 2 * gui_node_info_ign.radius, 2 * gui_node_info_ign.radius));
	default:
	    break;

    }
    return (new Rectangle(1, 1, 1, 1));
}

public boolean contains(Point p) {
    return (contains(p.x, p.y));
}

/**
 * Hit test per shape: polygon containment, the image component's own test around the center, or
 * distance from the center for a circle; an unknown shape never contains a point.
 */
public boolean contains(int x, int y) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return false;

    switch(gui_node_info_ign.shape) {
	case GUINodeInfo.POLYGON_SHAPE:
	    if ((gui_node_info_ign.p).contains(x, y) == true)
		return true;
	    return false;
	case GUINodeInfo.IMAGE_SHAPE:
	    return (gui_node_info_ign.image_component.contains(x, y, gui_node_info_ign.x, gui_node_info_ign.y));
	case GUINodeInfo.CIRCLE_SHAPE:
	    /* check whether or not point lies inside of the bounding circle */
	    int x1 = gui_node_info_ign.x - x;
	    int y1 = gui_node_info_ign.y - y;
	    // The boundary counts as inside: with center (100, 50), radius 10 and point (106, 58),
	    // sqrt(36 + 64) = 10, so the point is contained.
	    if (Math.sqrt(x1*x1 + y1*y1) <= gui_node_info_ign.radius)
		return true;
	    return false;
	default:
	    break;

    }
    return false;
}

/**
 * Moves the node by a delta; a polygon node's polygon is translated by the same amount so that the
 * outline and the center stay together.
 */
public void shiftCenter(int dx, int dy) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    if (gui_node_info_ign.shape == GUINodeInfo.POLYGON_SHAPE)
	(gui_node_info_ign.p).translate(dx, dy);
    gui_node_info_ign.x += dx;
    gui_node_info_ign.y += dy;
    PutInfo(gui_node_info_ign);
}

synchronized private void setCenterPoint(int mouse_x, int mouse_y) {
    setCenter(mouse_x, mouse_y);
    return;
}

/**
 * Moves the node to an absolute point; the polygon is translated by the distance from the old
 * center, so moving from (100, 50) to (130, 40) shifts it by (30, -10).
 */
synchronized private void setCenter(int mouse_x, int mouse_y) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    if (gui_node_info_ign.shape == GUINodeInfo.POLYGON_SHAPE)
	(gui_node_info_ign.p).translate(mouse_x - gui_node_info_ign.x, mouse_y - gui_node_info_ign.y);
    gui_node_info_ign.x = mouse_x;
    gui_node_info_ign.y = mouse_y;
    PutInfo(gui_node_info_ign);
}

/**
 * Ends a label edit: reads the typed text, removes the panel from the canvas and clears both
 * references, and stores that before asking the canvas to apply the text, so the node no longer
 * counts as editing when setNodeDataField runs.
 */
private void processLabelEditPanel() {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    String new_label = (gui_node_info_ign.textfield).getText();
    (gui_node_info_ign.canvas).remove(gui_node_info_ign.textfield_panel);
    gui_node_info_ign.textfield = null;
    gui_node_info_ign.textfield_panel = null;
    PutInfo(gui_node_info_ign);
    (gui_node_info_ign.canvas).setNodeDataField(this, new_label, gui_node_info_ign);
    // Stores the same object again after the canvas call, so any field set on it during that call
    // is kept.
    PutInfo(gui_node_info_ign);
    UTILITIES.Repaint(gui_node_info_ign.canvas, " -- GUINode:processLabelEditPanel");
}

/**
 * Opens a label edit: a one-cell panel holding a TextField with the current label goes onto the
 * canvas, sized in columns to the label length, or 2 for an empty label. Storing the info with
 * textfield_panel set makes draw lay out the panel instead of painting the label, and Enter
 * reaches actionPerformed through the listener added here.
 */
synchronized private void buildLabelEditPanel(GUINodeInfo gui_node_info_ign) {
    if (gui_node_info_ign == null)
	return;

    (gui_node_info_ign).textfield_panel = new Panel();
    (gui_node_info_ign.textfield_panel).setLayout(new GridLayout(1, 1));

    (gui_node_info_ign).textfield = new TextField(gui_node_info_ign.label, (gui_node_info_ign.label.length() > 0 ? gui_node_info_ign.label.length() : 2));
    (gui_node_info_ign.textfield).addActionListener(this);

    (gui_node_info_ign).textfield_panel.add(gui_node_info_ign.textfield);
    (gui_node_info_ign.canvas).add(gui_node_info_ign.textfield_panel);
    PutInfo(gui_node_info_ign);
    UTILITIES.Repaint(gui_node_info_ign.canvas, " -- GUINode:buildLabelEditPanel");
}

synchronized private void drawLabel(Graphics paint_brush_ign,
	GUINodeInfo gui_node_info_ign) {
    paint_brush_ign.setColor(Color.black);
    paint_brush_ign.setFont(gui_node_info_ign.font);
    FontMetrics metrics = paint_brush_ign.getFontMetrics();
    // Centers the text on the node: the start moves left by half the string width and the baseline
    // down by half the ascent, so a label 30 pixels wide at x = 100 starts at 85.
    paint_brush_ign.drawString(gui_node_info_ign.label, gui_node_info_ign.x - metrics.stringWidth(gui_node_info_ign.label)/2, gui_node_info_ign.y + metrics.getAscent()/2);
}

/**
 * On every paint, sizes the panel to its preferred size and centers it on the node, then selects
 * all the text and asks for focus so that typing replaces the label.
 */
synchronized private void drawLabelEditPanel(Graphics paint_brush_ign,
	GUINodeInfo gui_node_info_ign) {
    Color old_color = paint_brush_ign.getColor();
    paint_brush_ign.setColor(Color.black);

    (gui_node_info_ign).textfield_panel.setFont(gui_node_info_ign.font);

    (gui_node_info_ign).textfield_panel.doLayout();

    Dimension dimension = (gui_node_info_ign).textfield_panel.getPreferredSize();

    (gui_node_info_ign).textfield_panel.setSize(dimension);
    (gui_node_info_ign).textfield_panel.setLocation((gui_node_info_ign).x - dimension.width / 2, gui_node_info_ign.y - dimension.height / 2);

    (gui_node_info_ign).textfield.setCaretPosition(0);
    (gui_node_info_ign).textfield.selectAll();
    (gui_node_info_ign).textfield.requestFocus();

    paint_brush_ign.setColor(old_color);
}

/**
 * Keeps keyboard focus traversal from stopping on node components.
 */
public boolean isFocusTraversable() {
    return false;
}

/**
 * Enter in the edit field commits the label; clones share the TextField object, so the held info's
 * field is the one built in buildLabelEditPanel.
 */
public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();

    if (source.equals(gui_node_info.textfield)) {
	if (gui_node_info.textfield_panel != null)
	    processLabelEditPanel();
    }
}

public void mouseClicked(MouseEvent me) {
}

public void mouseEntered(MouseEvent me) {
}

/**
 * Leaving the node's shape while an edit is open commits the typed text, the same as pressing
 * Enter.
 */
public void mouseExited(MouseEvent me) {
    if ((contains(me.getX(), me.getY()) != true)

	    && (gui_node_info.textfield_panel != null))
	processLabelEditPanel();
}

/**
 * In solver mode the canvas takes every press and no tool is applied. Otherwise the node's current
 * tool decides: move records the grab offset, the edge, trail, star and delete tools report the
 * node as selected, values opens the label editor when the canvas allows editing, and select
 * records the offset for a group drag.
 */
public void mousePressed(MouseEvent me) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    if (gui_node_info_ign.canvas.inSolverMode() == true) {
	(gui_node_info_ign.canvas).registerSolverModeMouseSelection(this, me.getModifiers());
	return;
    }

    /* no tool set */
    if (gui_node_info_ign.current_tool == GUIController.UNKNOWN_TOOL) {
	return;
    }

    int mouse_x = me.getX();
    int mouse_y = me.getY();

    /* move tool */
    if (gui_node_info_ign.current_tool == GUIController.MOVE_SELECTED_TOOL) {
	gui_node_info_ign.selected = true;
	// The offset from the center to the grab point keeps that point under the cursor during the
	// drag: center (100, 50) grabbed at (105, 48) stores (5, -2).
	gui_node_info_ign.sel_offset_X = mouse_x - gui_node_info_ign.x;
	gui_node_info_ign.sel_offset_Y = mouse_y - gui_node_info_ign.y;
	PutInfo(gui_node_info_ign);
    }

    /* tools that select the node on the canvas */
    else if ((gui_node_info_ign.current_tool == GUIController.NEW_EDGE_TOOL)

	    || (gui_node_info_ign.current_tool == GUIController.TRAIL_EDGE_TOOL)

	    || (gui_node_info_ign.current_tool == GUIController.STAR_EDGE_TOOL)

	    || (gui_node_info_ign.current_tool == GUIController.DELETE_ITEM_TOOL)) {

	(gui_node_info_ign.canvas).registerNodeSelection(this, me.getModifiers());
    }

    /* label tool */
    else if (gui_node_info_ign.current_tool == GUIController.EDIT_VALUES_TOOL) {
	if ((gui_node_info_ign.canvas).displayedNodeDataIsEditable() == true)
	    buildLabelEditPanel(gui_node_info_ign);
	else
	    /** indicate that the current data cannot be edited **/
	    GIDEN.out.println("Displayed node data is not editable!");
    }

    /* group selection tool */
    else if (gui_node_info_ign.current_tool == GUIController.SELECT_ITEM_TOOL) {
	gui_node_info_ign.sel_offset_X = mouse_x - gui_node_info_ign.x;
	gui_node_info_ign.sel_offset_Y = mouse_y - gui_node_info_ign.y;
	PutInfo(gui_node_info_ign);

	// A plain press selects the node; with the middle button or Ctrl held, the press is left for
	// dragging the current group, which mouseDragged handles.
	if (((me.getModifiers() & me.BUTTON2_MASK) == 0) && ((me.getModifiers() & me.CTRL_MASK) == 0))
	    (gui_node_info_ign.canvas).registerNodeSelection(this, me.getModifiers());
    }
}

/**
 * Only the move tool acts on release: the drag ends and the canvas is told that the node has a new
 * position.
 */
public void mouseReleased(MouseEvent me) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    if (gui_node_info_ign.current_tool == GUIController.UNKNOWN_TOOL)
	return;
    else if (gui_node_info_ign.current_tool == GUIController.MOVE_SELECTED_TOOL) {
	gui_node_info_ign.selected = false;
	PutInfo(gui_node_info_ign);
	(gui_node_info_ign.canvas).registerNodeMove(this);
    }
}

public void mouseMoved(MouseEvent me) {
}

public void mouseDragged(MouseEvent me) {
    GUINodeInfo gui_node_info_ign = GetInfo();
    if (gui_node_info_ign == null)
	return;

    if (gui_node_info_ign.current_tool == GUIController.MOVE_SELECTED_TOOL) {
	if (gui_node_info_ign.selected) {
	    // Continuing the example, with offset (5, -2) a drag to (120, 60) puts the center at (115,
	    // 62); the grid, when it is enabled, then snaps that to its nearest point.
	    Point new_center = new Point(me.getX() - gui_node_info_ign.sel_offset_X, me.getY() - gui_node_info_ign.sel_offset_Y);
	    if ((gui_node_info_ign.canvas).canvas_grid.isEnabled())
		new_center = (gui_node_info_ign.canvas).canvas_grid.getNearestGridPoint(new_center);

	    setCenter(new_center.x, new_center.y);
	    UTILITIES.Repaint(gui_node_info_ign.canvas, "GUINode:mouseDragged");
	}

    } else if (gui_node_info_ign.current_tool == GUIController.SELECT_ITEM_TOOL) {
        // A group drag needs a group selection in progress plus the middle button or Ctrl; the
        // node does not move itself but passes the delta between its snapped new center and its
        // current one to moveSelectedItems on the canvas.
        if (gui_node_info_ign.in_group_selection) {
	    if (((me.getModifiers() & me.BUTTON2_MASK) != 0) || ((me.getModifiers() & me.CTRL_MASK) != 0)) {
		Point new_center = new Point(me.getX() - gui_node_info_ign.sel_offset_X, me.getY() - gui_node_info_ign.sel_offset_Y);
		if ((gui_node_info_ign.canvas).canvas_grid.isEnabled())
		    new_center = (gui_node_info_ign.canvas).canvas_grid.getNearestGridPoint(new_center);
		int dx = new_center.x - gui_node_info_ign.x;
		int dy = new_center.y - gui_node_info_ign.y;
		(gui_node_info_ign.canvas).moveSelectedItems(dx, dy);
	    }
	}
    }
}
}
