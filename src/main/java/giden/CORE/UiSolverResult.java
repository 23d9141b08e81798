/*
 * Shows a frame of solver result rows above a row of buttons, and blocks in Interact until a
 * dialog button is pressed; Interact then returns that button's bit code. Callers add rows with
 * AddRow and adjust the button mask with AddButtons or RemoveButtons before calling Interact.
 * Interact sizes every row to shared column widths, then waits on the services event queue. Node
 * and edge requests from row buttons are routed back to the requesting row and the wait repeats;
 * any other event ends it. actionPerformed stores the pressed button in ResultCode, and Interact
 * returns it after terminating each row and hiding the frame.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.Node;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class UiSolverResult extends Frame implements ActionListener,
  MouseMotionListener, MouseListener
{

  public static final String STRING_CANCEL = "Cancel";
  /**
   * Button codes are distinct powers of two so any set can be combined with | into ButtonMode; for
   * example BUTTON_CANCEL | BUTTON_ACCEPT is 3. Single values are reused as results in ResultCode.
   */
  public static final int BUTTON_NONE = 0;
  public static final int BUTTON_ACCEPT = 1;
  public static final int BUTTON_CANCEL = 2;
  public static final int BUTTON_SAVE = 4;
  public static final int BUTTON_BACK = 8;
  public static final int BUTTON_INCREMENT = 16;
  public static final int BUTTON_DECREMENT = 32;

  /**
   * Column widths and the common row height are maxima over all rows, set by GetMaxSizes; they
   * start at zero and are never lowered, so a later Interact keeps earlier maxima.
   */
  int NameWidth;
  int InfoWidth;
  int ClickWidth;
  int HelpWidth;
  int Height;
  Button Cancel, Accept, Save, Back, Increment, Decrement;
  /**
   * Fixed capacity of RowMax (10) slots; RowCount is the number filled.
   */
  UiSolverResultRow[] Rows;
  int RowCount, RowMax;
  Panel ButtonPanel;
  UserBase UserInfo;
  /**
   * The row and prompt are stored by UserMouseNodeInput or UserMouseEdgeInput so Interact knows
   * which row receives the pick; only the latest request is kept.
   */
  UiSolverResultNode NodeClickResult;
  String NodeMessage;
  UiSolverResultEdge EdgeClickResult;
  String EdgeMessage;
  /**
   * Code of the last pressed dialog button; it stays BUTTON_NONE until one is pressed.
   */
  int ResultCode;
  /**
   * Bit mask of the buttons that AddComponents places in ButtonPanel.
   */
  int ButtonMode;
  Panel SolverPanel;

  public UiSolverResult(String name, UserBase UB)
  {
    super(name);
    UserInfo = UB;

    RowMax = 10;
    Rows = new UiSolverResultRow[RowMax];
    RowCount = 0;
    NameWidth = 0;
    InfoWidth = 0;
    ClickWidth = 0;
    HelpWidth = 0;
    Height = 0;
    ResultCode = BUTTON_NONE;

    ButtonMode = BUTTON_NONE;
    // This only sets mask bits, so it can run before the Button objects below exist; by default
    // the dialog shows Cancel and Accept.
    AddButtons(BUTTON_CANCEL | BUTTON_ACCEPT);

    Cancel = new Button(STRING_CANCEL);
    Accept = new Button("Accept");
    Save = new Button("Save");
    Back = new Button("Back");

    Increment = new Button(" > ");
    Decrement = new Button(" < ");

    Cancel.addActionListener(this);
    Accept.addActionListener(this);
    Save.addActionListener(this);
    Back.addActionListener(this);
    Increment.addActionListener(this);
    Decrement.addActionListener(this);

    SolverPanel = new Panel();
    // Mouse events from the row panel and the button panel go to this frame's listener methods.
    add(SolverPanel);
    SolverPanel.addMouseMotionListener(this);
    SolverPanel.addMouseListener(this);

    ButtonPanel = new Panel();
    ButtonPanel.addMouseListener(this);

    setLocation(UB.GetTopRight());
  }

  public UiSolverResult(String name, UserBase UB, int ButtonBitField)
  {
    super(name);
    UserInfo = UB;

    RowMax = 10;
    Rows = new UiSolverResultRow[RowMax];
    RowCount = 0;
    NameWidth = 0;
    InfoWidth = 0;
    ClickWidth = 0;
    HelpWidth = 0;
    Height = 0;
    ResultCode = BUTTON_NONE;

    ButtonMode = BUTTON_NONE;
    // Same setup as the two-argument constructor, except that the caller chooses the initial
    // button mask.
    AddButtons(ButtonBitField);

    Cancel = new Button(STRING_CANCEL);
    Accept = new Button("Accept");
    Save = new Button("Save");
    Back = new Button("Back");

    Increment = new Button(" > ");
    Decrement = new Button(" < ");

    Cancel.addActionListener(this);
    Accept.addActionListener(this);
    Save.addActionListener(this);
    Back.addActionListener(this);
    Increment.addActionListener(this);
    Decrement.addActionListener(this);

    SolverPanel = new Panel();
    add(SolverPanel);
    SolverPanel.addMouseMotionListener(this);
    SolverPanel.addMouseListener(this);

    ButtonPanel = new Panel();
    ButtonPanel.addMouseListener(this);

    setLocation(UB.GetTopRight());
  }

  /**
   * Builds the row's widgets before storing it; at most RowMax rows fit, and an eleventh call
   * would index past the array.
   */
  public void AddRow(UiSolverResultRow Row)
  {
    Row.Build();
    Rows[RowCount++] = Row;
  }

  public void AddButtons(int NewButtons)
  {
    ButtonMode |= NewButtons;
  }

  /**
   * Example: with mask 3 (Cancel and Accept), RemoveButtons(BUTTON_ACCEPT) leaves 2, and
   * AddButtons(BUTTON_SAVE) then gives 6.
   */
  public void RemoveButtons(int ButtonsToRemove)
  {
    ButtonMode &= ~ButtonsToRemove;
  }

  /**
   * Example: bounds at (100, 50) with height 200 give (100, 250); rows use this to place their
   * help windows just below the dialog.
   */
  public Point GetBottomLeft()
  {
    Rectangle Bounds;
    Point CurrentPoint;

    Bounds = getBounds();
    CurrentPoint = new Point();

    CurrentPoint.x = Bounds.x;
    CurrentPoint.y = Bounds.y + Bounds.height;

    return (CurrentPoint);
  }

  public int Interact()
  {
    int Loop;
    boolean DoLoop;
    String CurrentEvent;
    Node WantedNode;
    Edge WantedEdge;

    SolverPanel.setBackground(Color.lightGray);
    // One column, with one cell per row plus a last cell for the button panel.
    SolverPanel.setLayout(new GridLayout(RowCount + 1, 1));

    // The first pass adds and packs so that each widget has a real size. FixSizes then pushes the
    // column maxima into the rows, and the panel is emptied, packed and refilled so the layout is
    // redone with the new sizes.
    AddComponents();
    pack();
    FixSizes();
    SolverPanel.removeAll();
    pack();
    AddComponents();

    show();

    // keep waiting until an event other than a node or edge click arrives
    DoLoop = true;
    while (DoLoop)
    {
      DoLoop = false;
      // DrawNetworks runs before every wait, including after each node or edge pick.
      UserInfo.Services.DrawNetworks();
      // Node and Edge events come from UserMouseNodeInput and UserMouseEdgeInput below: the pick
      // is asked of UserInfo, written into the stored row, and the loop continues. The Dialog
      // event sent by actionPerformed matches none of these names, so the loop ends.
      CurrentEvent = UserInfo.Services.EventWait("Simple", 0L);
      if (CurrentEvent.equals("Node"))
      {
        WantedNode = UserInfo.UserMouseNodeInput(NodeMessage);
        NodeClickResult.PutNodeClick(WantedNode);
        DoLoop = true;
      }

      if (CurrentEvent.equals("Edge"))
      {
        WantedEdge = UserInfo.UserMouseEdgeInput(EdgeMessage);
        EdgeClickResult.PutEdgeClick(WantedEdge);
        DoLoop = true;
      }

      if (CurrentEvent.equals("Null EdgeClick"))
        DoLoop = true;

      if (CurrentEvent.equals("Null NodeClick"))
        DoLoop = true;
    }

    // Closes the help window each row last opened, before the dialog is hidden.
    for (Loop = 0; Loop < RowCount; Loop++)
      Rows[Loop].Terminate();

    setVisible(false);
    return (ResultCode);
  }

  void AddComponents()
  {
    int Loop;

    // The panel is cleared first because Interact calls this twice; buttons go in left to right as
    // Back, Cancel, <, >, Accept, Save.
    ButtonPanel.removeAll();
    if ((ButtonMode & BUTTON_BACK) != 0)
      ButtonPanel.add(Back);
    if ((ButtonMode & BUTTON_CANCEL) != 0)
      ButtonPanel.add(Cancel);
    if ((ButtonMode & BUTTON_DECREMENT) != 0)
      ButtonPanel.add(Decrement);
    if ((ButtonMode & BUTTON_INCREMENT) != 0)
      ButtonPanel.add(Increment);
    if ((ButtonMode & BUTTON_ACCEPT) != 0)
      ButtonPanel.add(Accept);
    if ((ButtonMode & BUTTON_SAVE) != 0)
      ButtonPanel.add(Save);

    for (Loop = 0; Loop < RowCount; Loop++)
      SolverPanel.add(Rows[Loop]);

    SolverPanel.add(ButtonPanel);
    pack();
  }

  void FixSizes()
  {
    int Loop;

    // Two passes are needed because all maxima must be known before any row is resized.
    for (Loop = 0; Loop < RowCount; Loop++)
    {
      GetMaxSizes(Rows[Loop]);
    }

    for (Loop = 0; Loop < RowCount; Loop++)
    {
      Rows[Loop].PutSize(Height, NameWidth, InfoWidth, ClickWidth, HelpWidth);
    }

    return;
  }

  /**
   * Each part's width grows its own column (name, info, extra, help), while every part's height
   * feeds the single Height. Example: name heights 20 and 18 and an info height of 24 across rows
   * give Height 24.
   */
  void GetMaxSizes(UiSolverResultRow Row)
  {
    Dimension WorkDim;

    WorkDim = Row.Name.getSize();

    if (WorkDim.width > NameWidth)
    {
      NameWidth = WorkDim.width;
    }

    if (WorkDim.height > Height)
    {
      Height = WorkDim.height;
    }

    WorkDim = Row.GetInfoSize();

    if (WorkDim.width > InfoWidth)
    {
      InfoWidth = WorkDim.width;
    }

    if (WorkDim.height > Height)
    {
      Height = WorkDim.height;
    }

    WorkDim = Row.GetExtraSize();

    if (WorkDim.width > ClickWidth)
    {
      ClickWidth = WorkDim.width;
    }

    if (WorkDim.height > Height)
    {
      Height = WorkDim.height;
    }

    WorkDim = Row.Help.getSize();

    if (WorkDim.width > HelpWidth)
    {
      HelpWidth = WorkDim.width;
    }

    if (WorkDim.height > Height)
    {
      Height = WorkDim.height;
    }

    return;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object Src;

    Src = e.getSource();

    if (Src == Cancel)
      ResultCode = BUTTON_CANCEL;

    if (Src == Accept)
      ResultCode = BUTTON_ACCEPT;

    if (Src == Save)
      ResultCode = BUTTON_SAVE;

    if (Src == Back)
      ResultCode = BUTTON_BACK;

    if (Src == Decrement)
      ResultCode = BUTTON_DECREMENT;

    if (Src == Increment)
      ResultCode = BUTTON_INCREMENT;

    // Wakes the EventWait in Interact; Dialog is not one of the names it loops on, so Interact
    // returns this ResultCode.
    UserInfo.Services.EventNotify("Dialog");

    return;
  }

  void UserMouseNodeInput(String Message,
    UiSolverResultNode RequestingCompoment)
  {
    // The fields are set before the notify so that Interact reads this row and message when it
    // handles the Node event.
    NodeClickResult = RequestingCompoment;
    NodeMessage = Message;

    UserInfo.Services.EventNotify("Node");

    return;
  }

  void UserMouseEdgeInput(String Message,
    UiSolverResultEdge RequestingCompoment)
  {
    EdgeClickResult = RequestingCompoment;
    EdgeMessage = Message;

    UserInfo.Services.EventNotify("Edge");

    return;
  }

  public void mouseDragged(MouseEvent e)
  {
    test();
  }

  public void mouseMoved(MouseEvent e)
  {
    test();
  }

  public void mouseClicked(MouseEvent e)
  {
    test();
  }

  public void mouseEntered(MouseEvent e)
  {
    test();
    // When the pointer enters a registered panel or row widget, the frame takes keyboard focus.
    requestFocus();
  }

  public void mouseExited(MouseEvent e)
  {
    test();
  }

  public void mousePressed(MouseEvent e)
  {
    test();
  }

  public void mouseReleased(MouseEvent e)
  {
    test();
  }

  int test()
  {
    return (0);
  }

}
