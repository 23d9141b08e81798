package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.Network;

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

/**
 * Dialog window that stacks rows above a Close button. Interact blocks the solver thread until a
 * Run or Results button of a RowDialogController row, or Close, is pressed; edge picks asked for
 * by RowDialogEdge rows are served inside that wait.
 */
public class RowDialogMain extends Frame implements ActionListener, MouseListener
{
  /** Values Interact returns. */
  public static final int CLOSE = 0;
  public static final int RUN = 1;
  public static final int RESULTS = 2;

  public String HelpFile;        ///< Help of rows that have none of their own (null = no help)
  public ExecBase Solver;        ///< Resolves a row's help file name (PutHelpFile)

  UserBase UserInfo;
  RowDialogEntry[] Rows;
  int RowCount, RowMax;
  int NameWidth, InfoWidth, ExtraWidth, HelpWidth, Height;
  boolean Built;
  Panel SolverPanel;
  Panel ButtonPanel;
  Button Close;
  RowDialogEdge EdgeClickRow;
  String EdgeMessage;

  public RowDialogMain(String TitleText, UserBase UB)
  {
    super(TitleText);
    UserInfo = UB;
    HelpFile = null;
    Solver = null;

    RowMax = 10;
    Rows = new RowDialogEntry[RowMax];
    RowCount = 0;
    Built = false;

    Close = new Button("Close");
    Close.addActionListener(this);

    SolverPanel = new Panel();
    add(SolverPanel);
    SolverPanel.addMouseListener(this);
    ButtonPanel = new Panel();
    ButtonPanel.addMouseListener(this);

    setLocation(UB.GetTopRight());
  }

  public void AddRow(RowDialogEntry Row)
  {
    Row.Build();
    Rows[RowCount++] = Row;
  }

  public Point GetBottomLeft()
  {
    Rectangle Bounds = getBounds();

    return new Point(Bounds.x, Bounds.y + Bounds.height);
  }

  public GUISolver GetGUI()
  {
    return UserInfo.GetGUI();
  }

  public Network GetNet()
  {
    return UserInfo.GetNet();
  }

  /**
   * Shows the dialog and waits. Returns RUN or RESULTS when a controller's button is pressed (the
   * dialog stays up; call Interact again to go on waiting), or CLOSE when Close is pressed (the
   * dialog is hidden and the rows' help windows closed).
   */
  public int Interact()
  {
    String CurrentEvent;
    Edge WantedEdge;
    int Loop;

    if (!Built)
    {
      SolverPanel.setBackground(Color.lightGray);
      SolverPanel.setLayout(new GridLayout(RowCount + 1, 1));
      // Pack once at natural sizes, give every row the widest column sizes, then lay out again.
      AddComponents();
      FixSizes();
      SolverPanel.removeAll();
      AddComponents();
      Built = true;
    }
    setVisible(true);

    for (;;)
    {
      UserInfo.Services.DrawNetworks();
      CurrentEvent = UserInfo.Services.EventWait("Simple", 0L);

      if (CurrentEvent.equals("Edge"))
      {
        WantedEdge = UserInfo.UserMouseEdgeInput(EdgeMessage);
        EdgeClickRow.PutEdgeClick(WantedEdge);
        continue;
      }
      if (CurrentEvent.equals("Run"))
        return RUN;
      if (CurrentEvent.equals("Results"))
        return RESULTS;
      if (CurrentEvent.equals("Close"))
        break;
      // Any other event (a stray click on the network) keeps the dialog waiting.
    }

    for (Loop = 0; Loop < RowCount; Loop++)
      Rows[Loop].Terminate();
    setVisible(false);
    return CLOSE;
  }

  void AddComponents()
  {
    int Loop;

    ButtonPanel.removeAll();
    ButtonPanel.add(Close);
    for (Loop = 0; Loop < RowCount; Loop++)
      SolverPanel.add(Rows[Loop]);
    SolverPanel.add(ButtonPanel);
    pack();
  }

  void FixSizes()
  {
    Dimension Name, Info, Extra, Help;
    int Loop;

    // Every maximum must be known before any row is resized, so all rows share the column widths
    // and one height.
    for (Loop = 0; Loop < RowCount; Loop++)
    {
      Name = Rows[Loop].Name.getSize();
      Info = Rows[Loop].GetInfoSize();
      Extra = Rows[Loop].GetExtraSize();
      Help = Rows[Loop].Help.getSize();
      NameWidth = Math.max(NameWidth, Name.width);
      InfoWidth = Math.max(InfoWidth, Info.width);
      ExtraWidth = Math.max(ExtraWidth, Extra.width);
      HelpWidth = Math.max(HelpWidth, Help.width);
      Height = Math.max(Height, Math.max(Math.max(Name.height, Info.height),
        Math.max(Extra.height, Help.height)));
    }

    for (Loop = 0; Loop < RowCount; Loop++)
      Rows[Loop].PutSize(Height, NameWidth, InfoWidth, ExtraWidth, HelpWidth);
  }

  /** Called by a RowDialogController's Run button (AWT thread). */
  void UserRunButton(String Label, RowDialogController Row)
  {
    UserInfo.Services.EventNotify("Run");
  }

  /** Called by a RowDialogController's results button (AWT thread). */
  void UserResultsButton(String Label, RowDialogController Row)
  {
    UserInfo.Services.EventNotify("Results");
  }

  /** Records which row receives the next picked edge, then posts "Edge" so Interact asks for it. */
  void UserMouseEdgeInput(String Message, RowDialogEdge Row)
  {
    EdgeClickRow = Row;
    EdgeMessage = Message;
    UserInfo.Services.EventNotify("Edge");
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == Close)
      UserInfo.Services.EventNotify("Close");
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

}
