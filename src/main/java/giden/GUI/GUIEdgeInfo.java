package giden.GUI;

import giden.CORE.UiEdgeInfo;
import giden.GRDS.Edge;

import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;
import java.io.Serializable;

/**
 * Per-edge drawing state. canvas and gui_controller are transient, so they are not serialized and
 * must be set again after reading.
 */
public class GUIEdgeInfo extends UiEdgeInfo implements Cloneable, Serializable
{
  //---- PERSISTENT
  // The edge the UiEdgeInfo is associated with
  public Edge edge = null;

  // Is the edge directed?
  public boolean directed;

  // The font of the label for the edge
  public Font font;

  // The thickness of the edge
  public int thickness;

  //---- TRANSIENTS
  public transient GUIDrawCanvas canvas;
  public transient GUIController gui_controller;
  
  // The text field the user uses to changge the edge labels
  public TextField textfield = null;
  public Panel textfield_panel = null;
  public boolean show_textfield = false;

  public int current_tool = GUIController.UNKNOWN_TOOL;
  
  //Arrow fields
  public double arrow_rotation_angle;
  public int arrowX;
  public int arrowY;
  
  // label_selected == true when user is moving Label
  public boolean label_selected = false;
  
  // spline_selected == true when the user is adjusting the curve of arcs/spline
  // with the Move Items Tool
  public boolean spline_selected = false;
  
  // When a label is being moved (using any tool) the offset stores the amount the 
  // label should be offset from the original position on the screen.  These 
  // values (x and y) must be negated before each drawing operation to get the 
  // proper result.
  public int sel_offset_X = 0;
  public int sel_offset_Y = 0;
  
  public boolean in_group_selection = false;

  /**
   * Builds an edge info with an empty label and the canvas default color; all other fields keep
   * their declared defaults.
   */
  GUIEdgeInfo()
  {
    super("", GUIDrawCanvas.defaultItemColor);
  }
  
  GUIEdgeInfo(
    GUIController gui_controller,
    GUIDrawCanvas canvas, 
    boolean directed,
    boolean visible,
    Font font,
    String label, 
    Color color, 
    int thickness
  )
  {
    super(label, color);
    this.gui_controller = gui_controller;
    this.canvas = canvas;
    this.directed = directed;
    this.visible = visible;
    this.font = font;
    this.thickness = thickness;
  }
  
  /**
   * The copy comes from clone(). If cloning fails, the whole process exits with status 1 rather
   * than returning null.
   */
  synchronized GUIEdgeInfo Clone()
  {
    GUIEdgeInfo geiv = null;
    
    try
    {
      geiv = (GUIEdgeInfo)clone();
    }
    catch (CloneNotSupportedException cnse)
    {
      GIDEN.out.println("GUIEdgeInfo.Clone() failed");
      System.exit(1);
    }
    
    return geiv;
  } // end Clone()

} // end GUIEdgeInfo class
