package giden.GUI;

import giden.CORE.GUIEdgeListIter;
import giden.CORE.GUINetwork;
import giden.CORE.GUINodeListIter;
import giden.CORE.UiEdgeArray;
import giden.CORE.UiEdgeInfo;
import giden.CORE.UiNetwork;
import giden.CORE.UiNodeArray;
import giden.CORE.UiNodeInfo;
import giden.GRDS.Edge;
import giden.GRDS.Index;
import giden.GRDS.IndexArray;
import giden.GRDS.Network;
import giden.GRDS.Node;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The drawing area of a network window. It draws the GUIEdges and GUINodes of the window's
 * network, passes its mouse events (in canvas coordinates) to the GUINode under the mouse, and
 * carries out the tools: nodes and edges are made and deleted through the window's UiNet, so the
 * network, its ids and its data arrays stay in step with the drawing.
 */
public class GUIDrawCanvas extends Panel
implements ActionListener, MouseListener, MouseMotionListener {

static Color defaultItemColor = Color.gray;

private static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
private static final int defaultRadius = 12;
// distance between an item and its copy when pasted into the window it was copied from
private static final int pasteOffset = 20;

/**
 * Grid drawn under the network (when visible) and snapped to (when enabled). Both start off.
 */
public GUICanvasGrid canvas_grid;

private GUINetworkWindow window;
private GUIController controller;
private int current_tool;
private boolean solver_mode = false;
private boolean directed;

// names of the arrays whose values the node and edge labels show
private String node_data_field = UiNetwork.NodeIdString;
private String edge_data_field = UiNetwork.EdgeIdString;

private Vector nodes = new Vector();
private Vector edges = new Vector();
private Vector selected_nodes = new Vector();
private Vector selected_edges = new Vector();

// first node of the edge being drawn with the New/Trail/Star Edge tools, and the mouse position
private GUINode edge_start = null;
private Point mouse_point = null;

// node and edge the current press went to
private GUINode pressed_node = null;
private boolean group_drag = false;
private int group_offset_X, group_offset_Y;
private GUIEdge pressed_edge = null;
private Point press_point = null;
private boolean hit_label = false;

private Point band_start = null;
private Rectangle rubber_band = null;

private GUIEdge edited_edge = null;

private Image offscreen = null;

/**
 * Endpoints of the edges last put on the clipboard (GUIEdgeInfo -> Node[2]); a cut detaches the
 * edges from their nodes, so the ends are kept here for pasting, in this or another window.
 */
private static Hashtable clipboard_ends = new Hashtable();

public GUIDrawCanvas(GUINetworkWindow window, GUIController controller) {
    this.window = window;
    this.controller = controller;
    setLayout(null);
    setBackground(Color.white);
    canvas_grid = new GUICanvasGrid(this);
    canvas_grid.setEnabled(false);
    canvas_grid.setVisible(false);
    current_tool = (controller != null ? controller.getCurrentTool() : GUIController.UNKNOWN_TOOL);
    directed = (window.UiNet != null ? window.UiNet.GetDirected() : true);
    addMouseListener(this);
    addMouseMotionListener(this);
}

public Dimension getPreferredSize() {
    return new Dimension(600, 450);
}

//----------------------------------------------------------------
// State set by the window
//----------------------------------------------------------------

public void setTool(int tool) {
    if (edited_edge != null)
	processEdgeEditPanel();
    current_tool = tool;
    edge_start = null;
    mouse_point = null;
    rubber_band = null;

    Object ns[] = nodes.toArray();
    for (int i = 0; i < ns.length; i++)
	((GUINode) ns[i]).updateTool(tool);
    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++) {
	GUIEdgeInfo info = ((GUIEdge) es[i]).GetInfo();
	info.current_tool = tool;
	((GUIEdge) es[i]).PutInfo(info);
    }
    repaint();
}

int getTool() {
    return current_tool;
}

public void setSolverMode(boolean mode) {
    if (edited_edge != null)
	processEdgeEditPanel();
    solver_mode = mode;
    edge_start = null;
    rubber_band = null;
    repaint();
}

boolean inSolverMode() {
    return solver_mode;
}

/**
 * New edges get the direction; existing edges are switched to it.
 */
public void setDirected(boolean directed) {
    this.directed = directed;
    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++) {
	GUIEdgeInfo info = ((GUIEdge) es[i]).GetInfo();
	info.directed = directed;
	((GUIEdge) es[i]).PutInfo(info);
    }
    repaint();
}

/**
 * Attaches every GUINode and GUIEdge of the window's network (made by a reader before there was a
 * canvas) to this canvas, labels them and computes the edges' Euclidean lengths.
 */
public void showNetwork() {
    GUINetwork net = window.UiNet;
    nodes.removeAllElements();
    edges.removeAllElements();
    selected_nodes.removeAllElements();
    selected_edges.removeAllElements();
    edge_start = null;
    pressed_node = null;
    pressed_edge = null;
    if (net == null)
	return;

    GUINodeListIter nit = net.GetNodeListIter();
    for (GUINode node = nit.GetFirstNode(); node != null; node = nit.GetNextNode())
	addNode(node);

    directed = net.GetDirected();
    GUIEdgeListIter eit = net.GetEdgeListIter();
    for (GUIEdge edge = eit.GetFirstEdge(); edge != null; edge = eit.GetNextEdge()) {
	// the file stores the direction with the edges
	if (edges.isEmpty())
	    directed = edge.GetInfo().directed;
	addEdge(edge);
    }
    repaint();
}

/**
 * Binds a node of the window's network to this canvas and labels it.
 */
private void addNode(GUINode node) {
    GUINodeInfo info = node.GetInfo();
    info.canvas = this;
    info.gui_controller = controller;
    info.current_tool = current_tool;
    if (info.font == null)
	info.font = defaultFont;
    node.PutInfo(info);
    node.setLabel(nodeDataString(node));
    nodes.addElement(node);
}

/**
 * Binds an edge of the window's network to this canvas, labels it and stores its length.
 */
private void addEdge(GUIEdge edge) {
    GUIEdgeInfo info = edge.GetInfo();
    info.canvas = this;
    info.gui_controller = controller;
    info.current_tool = current_tool;
    if (info.font == null)
	info.font = defaultFont;
    info.label = edgeDataString(edge);
    edge.PutInfo(info);
    edges.addElement(edge);
    updateEdgeLength(edge);
}

public void showNodeDataField(String arrayName) {
    node_data_field = arrayName;
    Object ns[] = nodes.toArray();
    for (int i = 0; i < ns.length; i++)
	((GUINode) ns[i]).setLabel(nodeDataString((GUINode) ns[i]));
    repaint();
}

public void showEdgeDataField(String arrayName) {
    edge_data_field = arrayName;
    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++)
	setEdgeLabel((GUIEdge) es[i], edgeDataString((GUIEdge) es[i]));
    repaint();
}

//----------------------------------------------------------------
// Items made and removed by the network (UiNetwork, GUINetwork)
//----------------------------------------------------------------

public UiNodeInfo getDefaultUiNodeInfo() {
    return new GUINodeInfo(controller, this, defaultRadius, true, defaultFont, "",
	    defaultItemColor, 0, 0);
}

public UiEdgeInfo getDefaultUiEdgeInfo() {
    return new GUIEdgeInfo(controller, this, directed, true, defaultFont, "",
	    defaultItemColor, 1);
}

/**
 * Draws a node that is already in the network and binds it (id) to a new GUINode. A plain
 * UiNodeInfo gives its colour, label, visibility, radius and position to a default one.
 */
public GUINode createNode(Node node, UiNodeInfo ui_info) {
    boolean plain = !(ui_info instanceof GUINodeInfo);
    GUINodeInfo info = (GUINodeInfo) (plain ? getDefaultUiNodeInfo() : ((GUINodeInfo) ui_info).Clone());
    info.textfield = null;
    info.textfield_panel = null;
    info.selected = false;
    info.in_group_selection = false;

    GUINode gui_node = new GUINode(info);
    if (plain && ui_info != null)
	gui_node.PutUiInfo(ui_info);
    window.UiNet.CreateNodeX(node, gui_node);
    addNode(gui_node);
    repaint();
    return gui_node;
}

/**
 * Draws an edge that is already in the network and binds it (id) to a new GUIEdge, which takes the
 * canvas's direction. Its Euclidean length is stored at once.
 */
public GUIEdge createEdge(Edge edge, UiEdgeInfo ui_info) {
    boolean plain = !(ui_info instanceof GUIEdgeInfo);
    GUIEdgeInfo info = (GUIEdgeInfo) (plain ? getDefaultUiEdgeInfo() : ((GUIEdgeInfo) ui_info).Clone());
    info.directed = directed;
    info.textfield = null;
    info.textfield_panel = null;
    info.label_selected = false;
    info.spline_selected = false;
    info.in_group_selection = false;

    GUIEdge gui_edge = new GUIEdge(info);
    if (plain && ui_info != null)
	gui_edge.PutUiInfo(ui_info);
    window.UiNet.CreateEdgeX(edge, gui_edge);
    addEdge(gui_edge);
    repaint();
    return gui_edge;
}

/**
 * Only takes the node off the drawing; the network is changed by the caller. Safe to call twice.
 */
public void removeGUINodeFromCanvas(GUINode node) {
    nodes.removeElement(node);
    deselect(node);
    if (edge_start == node)
	edge_start = null;
    if (pressed_node == node)
	pressed_node = null;
    GUINodeInfo info = node.GetInfo();
    if (info.textfield_panel != null)
	remove(info.textfield_panel);
    repaint();
}

public void removeGUIEdgeFromCanvas(GUIEdge edge) {
    edges.removeElement(edge);
    selected_edges.removeElement(edge);
    if (pressed_edge == edge)
	pressed_edge = null;
    if (edited_edge == edge) {
	remove(edge.GetInfo().textfield_panel);
	edited_edge = null;
    }
    repaint();
}

//----------------------------------------------------------------
// Calls from GUINode
//----------------------------------------------------------------

void registerSolverModeMouseSelection(GUINode node, int modifiers) {
    window.registerSolverModeMouseSelection(node, modifiers);
}

/**
 * A press on a node with an edge tool, Delete Item or Select Item.
 */
void registerNodeSelection(GUINode node, int modifiers) {
    switch (current_tool) {
	case GUIController.NEW_EDGE_TOOL:
	case GUIController.TRAIL_EDGE_TOOL:
	case GUIController.STAR_EDGE_TOOL:
	    if (edge_start == null)
		edge_start = node;
	    else if (edge_start == node)
		edge_start = null;
	    else {
		newEdge(edge_start, node);
		// a trail goes on from the new target, a star from the same node
		if (current_tool == GUIController.TRAIL_EDGE_TOOL)
		    edge_start = node;
		else if (current_tool == GUIController.NEW_EDGE_TOOL)
		    edge_start = null;
	    }
	    mouse_point = null;
	    break;
	case GUIController.DELETE_ITEM_TOOL:
	    deleteNode(node);
	    break;
	case GUIController.SELECT_ITEM_TOOL:
	    if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
		if (selected_nodes.contains(node))
		    deselect(node);
		else
		    select(node);
	    } else {
		clearSelection();
		select(node);
	    }
	    break;
	default:
	    break;
    }
    repaint();
}

/**
 * Node ID is changed through the network (refused when another node has the id); other arrays
 * store the text, or an Integer when they hold Integers (a text that is no integer is refused).
 */
void setNodeDataField(GUINode node, String value, GUINodeInfo info) {
    GUINetwork net = window.UiNet;
    if (node_data_field.equals(UiNetwork.NodeIdString)) {
	if (net.PutNodeId(node, value) != true)
	    GIDEN.out.println("Node ID \"" + value + "\" is already in use!");
    } else {
	UiNodeArray array = net.GetNodeArray(node_data_field);
	Object data = dataValue(net.GetNet().GetNodeArray(node_data_field), value);
	if (array != null && data != null)
	    array.Put(node, data);
    }
    // GUINode stores this info after the call
    info.label = nodeDataString(node);
}

boolean displayedNodeDataIsEditable() {
    return window.UiNet.GetNodeArray(node_data_field) != null;
}

void registerNodeMove(GUINode node) {
    updateEdgeLengths();
    repaint();
}

/**
 * Moves the selected nodes, and the curve points of the selected edges and of the edges between
 * selected nodes.
 */
void moveSelectedItems(int dx, int dy) {
    if (dx == 0 && dy == 0)
	return;
    Object ns[] = selected_nodes.toArray();
    for (int i = 0; i < ns.length; i++)
	((GUINode) ns[i]).shiftCenter(dx, dy);
    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++) {
	GUIEdge edge = (GUIEdge) es[i];
	GUIEdgeInfo info = edge.GetInfo();
	if (info.spline_positioned && (selected_edges.contains(edge)
		|| (selected_nodes.contains(sourceOf(edge)) && selected_nodes.contains(targetOf(edge))))) {
	    info.splineX += dx;
	    info.splineY += dy;
	    edge.PutInfo(info);
	}
    }
    updateEdgeLengths();
    repaint();
}

//----------------------------------------------------------------
// Clipboard
//----------------------------------------------------------------

/**
 * Puts the selected nodes and the edges between them on the controller's clipboard; a cut then
 * deletes those nodes (and so their edges).
 */
public void copySelection(boolean cut) {
    Object ns[] = selected_nodes.toArray();
    if (ns.length == 0)
	return;
    GUINodeInfo node_infos[] = new GUINodeInfo[ns.length];
    for (int i = 0; i < ns.length; i++)
	node_infos[i] = ((GUINode) ns[i]).GetInfo();

    clipboard_ends.clear();
    Vector edge_infos = new Vector();
    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++) {
	GUIEdge edge = (GUIEdge) es[i];
	GUINode source = sourceOf(edge);
	GUINode target = targetOf(edge);
	if (selected_nodes.contains(source) && selected_nodes.contains(target)) {
	    GUIEdgeInfo info = edge.GetInfo();
	    edge_infos.addElement(info);
	    clipboard_ends.put(info, new Node[] { source.GetNode(), target.GetNode() });
	}
    }
    GUIEdgeInfo ei[] = new GUIEdgeInfo[edge_infos.size()];
    edge_infos.copyInto(ei);
    controller.setClipboardItems(node_infos, node_infos.length, ei, ei.length);

    if (cut) {
	for (int i = 0; i < ns.length; i++)
	    if (nodes.contains(ns[i]))
		deleteNode((GUINode) ns[i]);
    }
}

/**
 * Makes new nodes for the clipboard's nodes and new edges for its edges between them, with the
 * values of the data arrays both networks have; the copies become the selection.
 */
public void pasteClipboard() {
    GUINodeInfo node_infos[] = controller.getClipboardGUINodeInfo();
    GUIEdgeInfo edge_infos[] = controller.getClipboardGUIEdgeInfo();
    GUINetwork net = window.UiNet;
    Hashtable copies = new Hashtable();

    clearSelection();
    for (int i = 0; i < node_infos.length; i++) {
	GUINodeInfo info = node_infos[i].Clone();
	int offset = (node_infos[i].canvas == this ? pasteOffset : 0);
	info.x += offset;
	info.y += offset;
	if (info.p != null) {
	    info.p = new Polygon(info.p.xpoints, info.p.ypoints, info.p.npoints);
	    info.p.translate(offset, offset);
	}
	Node node = net.GetNet().CreateNode();
	net.CreateNode(node, info);
	GUINode gui_node = net.Node2GUINode(node);
	copyValues(node_infos[i].canvas, node_infos[i].node, node, true);
	gui_node.setLabel(nodeDataString(gui_node));
	if (node_infos[i].node != null)
	    copies.put(node_infos[i].node, gui_node);
	select(gui_node);
    }

    for (int i = 0; i < edge_infos.length; i++) {
	Node ends[] = (Node[]) clipboard_ends.get(edge_infos[i]);
	if (ends == null && edge_infos[i].edge != null)
	    ends = new Node[] { edge_infos[i].edge.GetSource(), edge_infos[i].edge.GetTarget() };
	if (ends == null || ends[0] == null || ends[1] == null)
	    continue;
	GUINode source = (GUINode) copies.get(ends[0]);
	GUINode target = (GUINode) copies.get(ends[1]);
	if (source == null || target == null)
	    continue;

	GUIEdgeInfo info = edge_infos[i].Clone();
	int offset = (edge_infos[i].canvas == this ? pasteOffset : 0);
	info.splineX += offset;
	info.splineY += offset;
	Edge edge = net.GetNet().CreateEdge(source.GetNode(), target.GetNode());
	net.CreateEdge(edge, info);
	GUIEdge gui_edge = net.Edge2GUIEdge(edge);
	copyValues(edge_infos[i].canvas, edge_infos[i].edge, edge, false);
	setEdgeLabel(gui_edge, edgeDataString(gui_edge));
	selected_edges.addElement(gui_edge);
    }
    repaint();
}

/**
 * Gives the copy of a node (node true) or edge the values it had in the arrays both networks have,
 * by name; ids and Euclidean lengths are the copy's own.
 */
private void copyValues(GUIDrawCanvas from, Index old_item, Index new_item, boolean node) {
    if (from == null || old_item == null)
	return;
    Network source = from.window.UiNet.GetNet();
    Network net = window.UiNet.GetNet();
    // the names are read first: the network has one name cursor
    Vector names = new Vector();
    for (String s = (node ? net.GetFirstNodeArrayName() : net.GetFirstEdgeArrayName()); s != null;
	    s = (node ? net.GetNextNodeArrayName() : net.GetNextEdgeArrayName()))
	names.addElement(s);
    for (int i = 0; i < names.size(); i++) {
	String name = (String) names.elementAt(i);
	if (name.equals(node ? UiNetwork.NodeIdString : UiNetwork.EdgeIdString)
		|| (!node && name.equals(UiNetwork.EuclideanLengthString)))
	    continue;
	IndexArray from_array = (node ? source.GetNodeArray(name) : source.GetEdgeArray(name));
	IndexArray to_array = (node ? net.GetNodeArray(name) : net.GetEdgeArray(name));
	// a value of another type than the field's is not copied: the copy keeps the fill value
	if (from_array != null && to_array != null
		&& (from_array.GetObj(old_item) instanceof Integer) == (to_array.FillObject instanceof Integer))
	    to_array.PutObj(new_item, from_array.GetObj(old_item));
    }
}

//----------------------------------------------------------------
// Changes to the network
//----------------------------------------------------------------

private GUINode newNode(int x, int y) {
    Point p = new Point(x, y);
    if (canvas_grid.isEnabled())
	p = canvas_grid.getNearestGridPoint(p);
    UiNodeInfo info = getDefaultUiNodeInfo();
    info.x = p.x;
    info.y = p.y;
    Node node = window.UiNet.GetNet().CreateNode();
    window.UiNet.CreateNode(node, info);
    return window.UiNet.Node2GUINode(node);
}

private GUIEdge newEdge(GUINode source, GUINode target) {
    Edge edge = window.UiNet.GetNet().CreateEdge(source.GetNode(), target.GetNode());
    window.UiNet.CreateEdge(edge, getDefaultUiEdgeInfo());
    return window.UiNet.Edge2GUIEdge(edge);
}

/**
 * The network tells its SolverServices, which releases the ids of the node and its edges and takes
 * them off this canvas (GUINetwork.DeleteNodeX, DeleteEdgeX).
 */
private void deleteNode(GUINode node) {
    window.UiNet.DeleteNode(node);
}

private void deleteEdge(GUIEdge edge) {
    window.UiNet.DeleteEdge(edge);
}

private void updateEdgeLengths() {
    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++)
	updateEdgeLength((GUIEdge) es[i]);
}

private void updateEdgeLength(GUIEdge edge) {
    GUINode source = sourceOf(edge);
    GUINode target = targetOf(edge);
    UiEdgeArray lengths = window.UiNet.GetEdgeArray(UiNetwork.EuclideanLengthString);
    if (source == null || target == null || lengths == null)
	return;
    lengths.Put(edge, (int) Math.round(source.getCenterPoint().distance(target.getCenterPoint())));
    if (edge_data_field.equals(UiNetwork.EuclideanLengthString))
	setEdgeLabel(edge, edgeDataString(edge));
}

/**
 * The text, or the Integer it reads as for an array that holds Integers; null, after the notice,
 * when it is no integer.
 */
private Object dataValue(IndexArray array, String value) {
    if (array != null && array.FillObject instanceof Integer) {
	try {
	    return Integer.valueOf(value.trim());
	} catch (NumberFormatException nfe) {
	    new GUIModalMessageDialog(window, GUIModalMessageDialog.NOTICE,
		    "Specified value is not a valid integer.");
	    return null;
	}
    }
    return value;
}

private void setEdgeDataField(GUIEdge edge, String value) {
    GUINetwork net = window.UiNet;
    if (edge_data_field.equals(UiNetwork.EdgeIdString)) {
	if (net.PutEdgeId(edge, value) != true)
	    GIDEN.out.println("Edge ID \"" + value + "\" is already in use!");
    } else {
	UiEdgeArray array = net.GetEdgeArray(edge_data_field);
	Object data = dataValue(net.GetNet().GetEdgeArray(edge_data_field), value);
	if (array != null && data != null)
	    array.Put(edge, data);
    }
    setEdgeLabel(edge, edgeDataString(edge));
}

//----------------------------------------------------------------
// Labels, ends, selection
//----------------------------------------------------------------

private String nodeDataString(GUINode node) {
    UiNodeArray array = window.UiNet.GetNodeArray(node_data_field);
    Object value = (array != null ? array.GetObj(node) : null);
    return (value != null ? value.toString() : "");
}

private String edgeDataString(GUIEdge edge) {
    UiEdgeArray array = window.UiNet.GetEdgeArray(edge_data_field);
    Object value = (array != null ? array.GetObj(edge) : null);
    return (value != null ? value.toString() : "");
}

private void setEdgeLabel(GUIEdge edge, String label) {
    GUIEdgeInfo info = edge.GetInfo();
    info.label = label;
    edge.PutInfo(info);
}

private GUINode sourceOf(GUIEdge edge) {
    Edge e = edge.GetEdge();
    return (e != null ? window.UiNet.Node2GUINode(e.GetSource()) : null);
}

private GUINode targetOf(GUIEdge edge) {
    Edge e = edge.GetEdge();
    return (e != null ? window.UiNet.Node2GUINode(e.GetTarget()) : null);
}

private void select(GUINode node) {
    if (selected_nodes.contains(node) != true)
	selected_nodes.addElement(node);
    GUINodeInfo info = node.GetInfo();
    info.in_group_selection = true;
    node.PutInfo(info);
}

private void deselect(GUINode node) {
    selected_nodes.removeElement(node);
    GUINodeInfo info = node.GetInfo();
    info.in_group_selection = false;
    node.PutInfo(info);
}

private void clearSelection() {
    Object ns[] = selected_nodes.toArray();
    for (int i = 0; i < ns.length; i++)
	deselect((GUINode) ns[i]);
    selected_edges.removeAllElements();
}

private GUINode nodeAt(int x, int y) {
    Object ns[] = nodes.toArray();
    for (int i = ns.length - 1; i >= 0; i--) {
	GUINode node = (GUINode) ns[i];
	if (node.isVisible() && node.contains(x, y))
	    return node;
    }
    return null;
}

/**
 * Labels are hit before lines; hit_label tells which was hit.
 */
private GUIEdge edgeAt(int x, int y) {
    Object es[] = edges.toArray();
    for (int i = es.length - 1; i >= 0; i--) {
	if (((GUIEdge) es[i]).labelContains(x, y)) {
	    hit_label = true;
	    return (GUIEdge) es[i];
	}
    }
    hit_label = false;
    for (int i = es.length - 1; i >= 0; i--) {
	GUIEdge edge = (GUIEdge) es[i];
	if (edge.lineContains(x, y, sourceOf(edge), targetOf(edge)))
	    return edge;
    }
    return null;
}

//----------------------------------------------------------------
// Edge label editor (Edit Values)
//----------------------------------------------------------------

private void buildEdgeEditPanel(GUIEdge edge) {
    if (edge_data_field.equals(UiNetwork.EuclideanLengthString)
	    || window.UiNet.GetEdgeArray(edge_data_field) == null) {
	GIDEN.out.println("Displayed edge data is not editable!");
	return;
    }
    GUIEdgeInfo info = edge.GetInfo();
    String label = (info.label != null ? info.label : "");
    info.textfield_panel = new Panel();
    info.textfield_panel.setLayout(new GridLayout(1, 1));
    info.textfield = new TextField(label, (label.length() > 0 ? label.length() : 2));
    info.textfield.addActionListener(this);
    info.textfield_panel.add(info.textfield);
    info.textfield_panel.setFont(info.font);
    add(info.textfield_panel);

    Dimension dimension = info.textfield_panel.getPreferredSize();
    Point anchor = edge.getLabelAnchor(sourceOf(edge), targetOf(edge));
    info.textfield_panel.setBounds(anchor.x - dimension.width / 2, anchor.y - dimension.height / 2,
	    dimension.width, dimension.height);
    info.textfield_panel.validate();
    edge.PutInfo(info);
    edited_edge = edge;
    info.textfield.selectAll();
    info.textfield.requestFocus();
    repaint();
}

private void processEdgeEditPanel() {
    GUIEdge edge = edited_edge;
    edited_edge = null;
    GUIEdgeInfo info = edge.GetInfo();
    String value = info.textfield.getText();
    remove(info.textfield_panel);
    info.textfield = null;
    info.textfield_panel = null;
    edge.PutInfo(info);
    setEdgeDataField(edge, value);
    repaint();
}

public void actionPerformed(ActionEvent ae) {
    if (edited_edge != null && ae.getSource() == edited_edge.GetInfo().textfield)
	processEdgeEditPanel();
}

//----------------------------------------------------------------
// Drawing
//----------------------------------------------------------------

public void update(Graphics g) {
    paint(g);
}

/**
 * Grid, edges, nodes, then the line of an edge being drawn and the rubber band, drawn off screen
 * first. Selected items and the start of a new edge are marked in red.
 */
public void paint(Graphics g) {
    Dimension d = getSize();
    if (d.width <= 0 || d.height <= 0)
	return;
    if (offscreen == null || offscreen.getWidth(null) != d.width || offscreen.getHeight(null) != d.height)
	offscreen = createImage(d.width, d.height);
    Graphics og = offscreen.getGraphics();
    ((Graphics2D) og).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    og.setColor(getBackground());
    og.fillRect(0, 0, d.width, d.height);
    canvas_grid.draw(og);

    Object es[] = edges.toArray();
    for (int i = 0; i < es.length; i++) {
	GUIEdge edge = (GUIEdge) es[i];
	edge.draw(og, sourceOf(edge), targetOf(edge), selected_edges.contains(edge));
    }

    GUINode start = edge_start;
    if (start != null && mouse_point != null) {
	Point c = start.getCenterPoint();
	og.setColor(Color.red);
	og.drawLine(c.x, c.y, mouse_point.x, mouse_point.y);
    }

    Object ns[] = nodes.toArray();
    for (int i = 0; i < ns.length; i++) {
	GUINode node = (GUINode) ns[i];
	node.draw(og);
	if (node.isVisible() && (node == start || selected_nodes.contains(node))) {
	    Rectangle b = node.getBounds();
	    og.setColor(Color.red);
	    og.drawRect(b.x - 3, b.y - 3, b.width + 6, b.height + 6);
	}
    }

    Rectangle band = rubber_band;
    if (band != null) {
	og.setColor(Color.black);
	og.drawRect(band.x, band.y, band.width, band.height);
    }
    og.dispose();
    g.drawImage(offscreen, 0, 0, this);
}

//----------------------------------------------------------------
// Mouse
//----------------------------------------------------------------

/**
 * GUINode commits an open editor when the mouse leaves it.
 */
private void leaveNodeEditors(MouseEvent me) {
    Object ns[] = nodes.toArray();
    for (int i = 0; i < ns.length; i++)
	if (((GUINode) ns[i]).gui_node_info.textfield_panel != null)
	    ((GUINode) ns[i]).mouseExited(me);
}

public void mousePressed(MouseEvent me) {
    int x = me.getX();
    int y = me.getY();
    if (edited_edge != null)
	processEdgeEditPanel();
    leaveNodeEditors(me);

    GUINode node = nodeAt(x, y);
    if (solver_mode) {
	if (node != null)
	    node.mousePressed(me);
	else
	    window.registerSolverModeMouseSelection(edgeAt(x, y), me.getModifiers());
	return;
    }

    if (node != null) {
	pressed_node = node;
	if (current_tool == GUIController.MOVE_SELECTED_TOOL && node.gui_node_info.in_group_selection) {
	    // Move Item on a selected node drags the whole selection
	    Point c = node.getCenterPoint();
	    group_drag = true;
	    group_offset_X = x - c.x;
	    group_offset_Y = y - c.y;
	} else
	    node.mousePressed(me);
	return;
    }

    GUIEdge edge = edgeAt(x, y);
    if (edge != null) {
	edgePressed(edge, me);
	return;
    }

    switch (current_tool) {
	case GUIController.NEW_NODE_TOOL:
	    newNode(x, y);
	    break;
	case GUIController.NEW_EDGE_TOOL:
	case GUIController.TRAIL_EDGE_TOOL:
	case GUIController.STAR_EDGE_TOOL:
	    edge_start = null;
	    break;
	case GUIController.SELECT_ITEM_TOOL:
	    if ((me.getModifiers() & InputEvent.SHIFT_MASK) == 0)
		clearSelection();
	    band_start = new Point(x, y);
	    rubber_band = new Rectangle(x, y, 0, 0);
	    break;
	default:
	    break;
    }
    repaint();
}

private void edgePressed(GUIEdge edge, MouseEvent me) {
    switch (current_tool) {
	case GUIController.REVERSE_EDGE_TOOL:
	    window.UiNet.ReverseEdge(edge);
	    break;
	case GUIController.DELETE_ITEM_TOOL:
	    deleteEdge(edge);
	    break;
	case GUIController.EDIT_VALUES_TOOL:
	    buildEdgeEditPanel(edge);
	    break;
	case GUIController.SELECT_ITEM_TOOL:
	    if ((me.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
		clearSelection();
		selected_edges.addElement(edge);
	    } else if (selected_edges.contains(edge))
		selected_edges.removeElement(edge);
	    else
		selected_edges.addElement(edge);
	    break;
	case GUIController.MOVE_SELECTED_TOOL: {
	    // the label is moved, or the curve point of the line
	    GUIEdgeInfo info = edge.GetInfo();
	    info.label_selected = hit_label;
	    info.spline_selected = !hit_label;
	    info.sel_offset_X = 0;
	    info.sel_offset_Y = 0;
	    edge.PutInfo(info);
	    pressed_edge = edge;
	    press_point = me.getPoint();
	    break;
	}
	default:
	    break;
    }
    repaint();
}

public void mouseDragged(MouseEvent me) {
    if (solver_mode)
	return;
    int x = me.getX();
    int y = me.getY();

    if (pressed_node != null) {
	if (group_drag) {
	    Point new_center = new Point(x - group_offset_X, y - group_offset_Y);
	    if (canvas_grid.isEnabled())
		new_center = canvas_grid.getNearestGridPoint(new_center);
	    Point c = pressed_node.getCenterPoint();
	    moveSelectedItems(new_center.x - c.x, new_center.y - c.y);
	} else
	    pressed_node.mouseDragged(me);
	if (edge_start != null) {
	    mouse_point = me.getPoint();
	    repaint();
	}
	return;
    }

    if (pressed_edge != null) {
	GUIEdgeInfo info = pressed_edge.GetInfo();
	if (info.label_selected) {
	    info.sel_offset_X = press_point.x - x;
	    info.sel_offset_Y = press_point.y - y;
	} else if (info.spline_selected) {
	    Point p = new Point(x, y);
	    if (canvas_grid.isEnabled())
		p = canvas_grid.getNearestGridPoint(p);
	    info.setSplinePoint(p);
	}
	pressed_edge.PutInfo(info);
	repaint();
	return;
    }

    if (rubber_band != null) {
	rubber_band = new Rectangle(Math.min(x, band_start.x), Math.min(y, band_start.y),
		Math.abs(x - band_start.x), Math.abs(y - band_start.y));
	repaint();
    }
}

public void mouseReleased(MouseEvent me) {
    if (solver_mode)
	return;
    int x = me.getX();
    int y = me.getY();

    if (pressed_node != null) {
	GUINode node = pressed_node;
	pressed_node = null;
	if (group_drag)
	    group_drag = false;
	else
	    node.mouseReleased(me);
	// an edge can also be drawn by dragging from node to node
	if (edge_start == node) {
	    GUINode target = nodeAt(x, y);
	    if (target != null && target != node)
		registerNodeSelection(target, me.getModifiers());
	}
	mouse_point = null;
	repaint();
	return;
    }

    if (pressed_edge != null) {
	GUIEdge edge = pressed_edge;
	pressed_edge = null;
	GUIEdgeInfo info = edge.GetInfo();
	if (info.label_selected) {
	    if (x == press_point.x && y == press_point.y) {
		// a click moves the label round: north, south, east, west
		info.label_position = info.label_position % 4 + 1;
	    } else {
		// a drag puts it on the side of the line the mouse was let go on
		Point a = edge.getLabelAnchor(sourceOf(edge), targetOf(edge));
		int dx = x - a.x;
		int dy = y - a.y;
		if (Math.abs(dx) > Math.abs(dy))
		    info.label_position = (dx > 0 ? GUIEdgeInfo.LABEL_EAST : GUIEdgeInfo.LABEL_WEST);
		else
		    info.label_position = (dy > 0 ? GUIEdgeInfo.LABEL_SOUTH : GUIEdgeInfo.LABEL_NORTH);
	    }
	    info.label_selected = false;
	    info.sel_offset_X = 0;
	    info.sel_offset_Y = 0;
	} else if (info.spline_selected) {
	    info.spline_selected = false;
	    // a curve point let go on the straight line makes the edge straight again
	    Point s = sourceOf(edge).getCenterPoint();
	    Point t = targetOf(edge).getCenterPoint();
	    if (info.spline_positioned
		    && Line2D.ptSegDist(s.x, s.y, t.x, t.y, info.splineX, info.splineY) <= 3)
		info.spline_positioned = false;
	}
	edge.PutInfo(info);
	repaint();
	return;
    }

    if (rubber_band != null) {
	Rectangle band = rubber_band;
	rubber_band = null;
	Object ns[] = nodes.toArray();
	for (int i = 0; i < ns.length; i++) {
	    GUINode node = (GUINode) ns[i];
	    if (node.isVisible() && band.contains(node.getCenterPoint()))
		select(node);
	}
	Object es[] = edges.toArray();
	for (int i = 0; i < es.length; i++) {
	    GUIEdge edge = (GUIEdge) es[i];
	    if (selected_nodes.contains(sourceOf(edge)) && selected_nodes.contains(targetOf(edge))
		    && selected_edges.contains(edge) != true)
		selected_edges.addElement(edge);
	}
	repaint();
    }
}

public void mouseMoved(MouseEvent me) {
    leaveNodeEditors(me);
    if (edge_start != null && solver_mode != true) {
	mouse_point = me.getPoint();
	repaint();
    }
}

public void mouseClicked(MouseEvent me) {
}

public void mouseEntered(MouseEvent me) {
}

public void mouseExited(MouseEvent me) {
}
}
