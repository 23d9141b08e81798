package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Index;
import giden.GRDS.IndexArray;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GUISetSwatch;
import giden.GUI.GUISolverInputDialog;
import giden.GUI.GidenSolverInput;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The user interface of a solver running in a GUISolver window. Nodes and edges moved to an
 * animation set take the set's colour on the drawn network. The animation mode of the window
 * decides where the solver waits for an action button: " Step " at every SingleStep, " Trace " and
 * continuous animation at each Update that follows a traced change of a set whose trace is on,
 * " Next " after each pseudo-code line, " Final " nowhere.
 */
public class UserIO extends UserBase
{

  GUISolver GUI;
  /**
   * The animation set each node and edge is in, or null.
   */
  NodeArray NodeSetIndex;
  EdgeArray EdgeSetIndex;
  /**
   * The drawing of each node and edge saved by GetNetworkDrawInfo; null for items added later.
   */
  NodeArray NodeDrawInfo;
  EdgeArray EdgeDrawInfo;
  boolean Directed;
  GUISetSwatch[] AnimationSwatches;
  GUISetSwatch[] FinalSwatches;

  /**
   * Built for every solver request, even one that names no solver, so nothing is shown here.
   */
  public UserIO(SolverServices Dst, GUISolver Gui)
  {
    super(Dst);
    NullBase = false;
    GUI = Gui;
    NodeSetIndex = new NodeArray(100, "NodeSetIndex");
    EdgeSetIndex = new EdgeArray(100, "EdgeSetIndex");
    NodeDrawInfo = new NodeArray(100, "NodeDrawInfo");
    EdgeDrawInfo = new EdgeArray(100, "EdgeDrawInfo");
    AnimationSwatches = null;
    FinalSwatches = null;
  }

  public Network GetNet()
  {
    return (GUI.GetUiNet().GetNet());
  }

  public UiNetwork GetUiNet()
  {
    return (GUI.GetUiNet());
  }

  public GUISolver GetGUI()
  {
    return (GUI);
  }

  public Point GetTopRight()
  {
    Rectangle Bounds = GUI.getBounds();
    return (new Point(Bounds.x + Bounds.width, Bounds.y));
  }

  public UiEdgeInfo GetDefaultUiEdgeInfo()
  {
    return (GUI.GetDefaultUiEdgeInfo());
  }

  public UiNodeInfo GetDefaultUiNodeInfo()
  {
    return (GUI.GetDefaultUiNodeInfo());
  }

  /**
   * Draws an edge already created in the network; the canvas fills its "Euclidean Length".
   */
  public UiEdge AddEdge(Edge Input, UiEdgeInfo DisplayInfo)
  {
    GetUiNet().CreateEdge(Input, DisplayInfo);
    return (GetUiNet().Edge2UiEdge(Input));
  }

  public UiEdge AddEdge(Edge Input)
  {
    return (AddEdge(Input, GetDefaultUiEdgeInfo()));
  }

  public UiNode AddNode(Node Input, int RequestX, int RequestY)
  {
    UiNodeInfo Info = GetDefaultUiNodeInfo();
    Info.x = RequestX;
    Info.y = RequestY;
    return (AddNode(Input, Info));
  }

  public UiNode AddNode(Node Input, Point RequestPoint)
  {
    return (AddNode(Input, RequestPoint.x, RequestPoint.y));
  }

  /**
   * Draws a node already created in the network.
   */
  public UiNode AddNode(Node Input, UiNodeInfo DisplayInfo)
  {
    GetUiNet().CreateNode(Input, DisplayInfo);
    return (GetUiNet().Node2UiNode(Input));
  }

  public boolean IsNodeMember(Node Input)
  {
    return (Input.IsMember(GetNet()));
  }

  public RowDialogMain CreateRowDialog(String TitleText)
  {
    return (new RowDialogMain(TitleText, this));
  }

  public UiSolverResult CreateSolverResult(String TitleText)
  {
    return (new UiSolverResult(TitleText, this));
  }

  public UiSolverResult CreateSolverResult(String TitleText, int ButtonBitField)
  {
    return (new UiSolverResult(TitleText, this, ButtonBitField));
  }

  protected void ClearSetArrays()
  {
    NodeSetIndex.Fill(null);
    EdgeSetIndex.Fill(null);
  }

  String GetMode()
  {
    return (GUI.getAnimationMode());
  }

  /**
   * After a " Next " press the solver stops at pseudo-code lines only.
   */
  boolean InNextMode()
  {
    return (Services.LastWasPcNext || GetMode().equals(GUI.GetNextString()));
  }

  /**
   * The network is drawn first, so the user sees the state the solver stops at.
   */
  void WaitForActionButton()
  {
    DrawNetwork();
    Services.WaitForActionButton();
  }

  /**
   * Waits in trace and continuous modes when a traced set whose trace is on has changed since the
   * last Update. Either way the changes and traces are then cleared.
   */
  public void Update()
  {
    boolean Break = false;
    int Loop;
    String Mode = GetMode();

    for (Loop = 0; Loop < AnimationTotal; Loop++)
      if (AnimationArray[Loop].GetSwatch() != null && AnimationArray[Loop].IsBreakOn())
        Break = true;

    for (Loop = 0; Loop < AnimationTotal; Loop++)
    {
      AnimationArray[Loop].PutChanged(false);
      AnimationArray[Loop].PutTraced(false);
    }
    for (Loop = 0; Loop < FinalTotal; Loop++)
    {
      FinalArray[Loop].PutChanged(false);
      FinalArray[Loop].PutTraced(false);
    }

    if (Break && !InNextMode() && (Mode.equals(GUI.GetTraceString())
      || Mode.equals(GUI.GetContinuousAnimationGoString())
      || Mode.equals(GUI.GetContinuousAnimationPauseString())))
      WaitForActionButton();
  }

  protected void StepUpdate()
  {
    if (!InNextMode() && GetMode().equals(GUI.GetStepString()))
      WaitForActionButton();
  }

  /**
   * Saves the drawing of every node and edge, which RestoreNetwork puts back, and empties the sets.
   */
  void GetNetworkDrawInfo()
  {
    UiNetwork UiNet = GetUiNet();
    NodeListIter Nodes = GetNet().GetNodeListIter();
    EdgeListIter Edges = GetNet().GetEdgeListIter();

    NodeDrawInfo.Fill(null);
    EdgeDrawInfo.Fill(null);
    for (Node N = Nodes.GetFirstNode(); N != null; N = Nodes.GetNextNode())
      if (UiNet.Node2UiNode(N) != null)
        NodeDrawInfo.Put(N, UiNet.Node2UiNode(N).GetUiInfo());
    for (Edge E = Edges.GetFirstEdge(); E != null; E = Edges.GetNextEdge())
      if (UiNet.Edge2UiEdge(E) != null)
        EdgeDrawInfo.Put(E, UiNet.Edge2UiEdge(E).GetUiInfo());
    Directed = GetNet().GetDirected();
    ClearSetArrays();
  }

  /**
   * A node drawn by the solver is in no set and has no saved drawing, even where a deleted item
   * with the same index had one.
   */
  void AddNetworkSolverNode(UiNode WantedNode)
  {
    NodeSetIndex.Put(WantedNode.GetNode(), null);
    NodeDrawInfo.Put(WantedNode.GetNode(), null);
  }

  void AddNetworkSolverEdge(UiEdge WantedEdge)
  {
    EdgeSetIndex.Put(WantedEdge.GetEdge(), null);
    EdgeDrawInfo.Put(WantedEdge.GetEdge(), null);
  }

  /**
   * Puts back the drawing saved by GetNetworkDrawInfo: colours, labels, positions, visibility and
   * whether the network is directed. The pseudo-code highlight and the status line are cleared, so
   * a run started again by " Reset " shows none of the last one.
   */
  void RestoreNetwork()
  {
    UiNetwork UiNet = GetUiNet();
    NodeListIter Nodes = GetNet().GetNodeListIter();
    EdgeListIter Edges = GetNet().GetEdgeListIter();
    Object Info;

    for (Node N = Nodes.GetFirstNode(); N != null; N = Nodes.GetNextNode())
      if ((Info = NodeDrawInfo.GetObj(N)) != null)
        UiNet.Node2UiNode(N).PutUiInfo((UiNodeInfo) Info);
    for (Edge E = Edges.GetFirstEdge(); E != null; E = Edges.GetNextEdge())
      if ((Info = EdgeDrawInfo.GetObj(E)) != null)
        UiNet.Edge2UiEdge(E).PutUiInfo((UiEdgeInfo) Info);
    if (GetNet().GetDirected() != Directed)
      GetNet().PutDirected(Directed);
    ClearSetArrays();
    GUI.ResetPcTextLine();
    ClearStatusLine();
  }

  public void DrawNetwork()
  {
    GUI.Repaint("UserIO.DrawNetwork");
  }

  /**
   * Gives each animation set a swatch, keeping the ones made by an earlier call so their trace
   * switch stays as the user left it, and shows the labelled ones. The final swatches of an earlier
   * run are dropped.
   */
  public void CreateAnimationButtons()
  {
    int Loop, Count = 0, Shown = 0;
    Color[] Colors = new Color[AnimationTotal];
    String[] Labels = new String[AnimationTotal];

    for (Loop = 0; Loop < AnimationTotal; Loop++)
      if (AnimationArray[Loop].GetSwatch() == null)
      {
        Colors[Count] = AnimationArray[Loop].GetColor();
        Labels[Count++] = AnimationArray[Loop].GetLabel();
      }
    GUISetSwatch[] New = CreateAnimationSetButtons(Colors, Labels, Count);

    Count = 0;
    for (Loop = 0; Loop < AnimationTotal; Loop++)
    {
      if (AnimationArray[Loop].GetSwatch() == null)
        AnimationArray[Loop].PutSwatch(New[Count++]);
      AnimationArray[Loop].PutIndex(Loop);
      if (AnimationArray[Loop].GetLabel().length() > 0)
        Shown++;
    }

    AnimationSwatches = new GUISetSwatch[Shown];
    Shown = 0;
    for (Loop = 0; Loop < AnimationTotal; Loop++)
      if (AnimationArray[Loop].GetLabel().length() > 0)
        AnimationSwatches[Shown++] = AnimationArray[Loop].GetSwatch();
    FinalSwatches = null;
    GUI.showSetSwatches(AnimationSwatches, FinalSwatches);
  }

  /**
   * Shows a swatch for each final set with a label, as the sets are labelled now.
   */
  public void CreateFinalButtons()
  {
    int Loop, Count = 0;
    Color[] Colors = new Color[FinalTotal];
    String[] Labels = new String[FinalTotal];

    for (Loop = 0; Loop < FinalTotal; Loop++)
    {
      FinalArray[Loop].PutIndex(Loop);
      if (FinalArray[Loop].GetLabel().length() > 0)
      {
        Colors[Count] = FinalArray[Loop].GetColor();
        Labels[Count++] = FinalArray[Loop].GetLabel();
      }
    }
    CreateFinalButtons(Colors, Labels, Count);

    Count = 0;
    for (Loop = 0; Loop < FinalTotal; Loop++)
      if (FinalArray[Loop].GetLabel().length() > 0)
        FinalArray[Loop].PutSwatch(FinalSwatches[Count++]);
  }

  GUISetSwatch[] CreateAnimationSetButtons(Color NewColor[],
    String NewText[], int Number)
  {
    GUISetSwatch[] Swatches = new GUISetSwatch[Number];

    for (int Loop = 0; Loop < Number; Loop++)
      Swatches[Loop] = new GUISetSwatch(NewColor[Loop], NewText[Loop], true);
    return (Swatches);
  }

  void CreateFinalButtons(Color NewColor[], String NewText[], int Number)
  {
    FinalSwatches = new GUISetSwatch[Number];
    for (int Loop = 0; Loop < Number; Loop++)
      FinalSwatches[Loop] = new GUISetSwatch(NewColor[Loop], NewText[Loop], false);
    GUI.showSetSwatches(AnimationSwatches, FinalSwatches);
  }

  public void StatusLine(String NewMessage)
  {
    GUI.showStatusLine(NewMessage);
  }

  public void ClearStatusLine()
  {
    GUI.clearStatusLine();
  }

  public void ShowPseudoCodeText(String NewCode)
  {
    GUI.ShowPseudoCodeText(NewCode);
    PcNextUpdate();
  }

  /**
   * After a " Next " press each pseudo-code line waits for the next button.
   */
  protected void PcNextUpdate()
  {
    if (InNextMode())
      WaitForActionButton();
  }

  /**
   * Returns the text the user typed in the status line.
   */
  public String UserTextInput(String InputType, String MessageText)
  {
    return (Services.UserTextInput(InputType, MessageText));
  }

  public Point UserMouseInput(String Message)
  {
    Node Clicked = UserMouseNodeInput(Message);

    if (Clicked == null)
      return (null);
    UiNodeInfo Info = GetNodeInfo(Clicked);
    return (new Point(Info.x, Info.y));
  }

  /**
   * Returns the clicked node, or null for a click in empty space. A click on an edge leaves the
   * request open.
   */
  public Node UserMouseNodeInput(String Message)
  {
    GUI.UserMouseNodeInput(Message);
    if (WaitForClick("UserMouseNodeInput").equals("NodeClick"))
      return (GetUiNet().UiNode2Node(GUI.ClickedNode));
    GUI.ClearWaits();
    ClearStatusLine();
    return (null);
  }

  public Edge UserMouseEdgeInput(String Message)
  {
    GUI.UserMouseEdgeInput(Message);
    if (WaitForClick("UserMouseEdgeInput").equals("EdgeClick"))
      return (GetUiNet().UiEdge2Edge(GUI.ClickedEdge));
    GUI.ClearWaits();
    ClearStatusLine();
    return (null);
  }

  /**
   * A click on the wrong kind of item leaves the request open.
   */
  String WaitForClick(String Request)
  {
    String Event = Services.EventWait(Request);
    while (Event.equals("WrongClick"))
      Event = Services.EventWait(Request);
    return (Event);
  }

  /**
   * Returns a copy: changes take effect through PutNodeInfo.
   */
  public UiNodeInfo GetNodeInfo(Node WantedNode)
  {
    return (GetUiNet().Node2UiNode(WantedNode).GetUiInfo());
  }

  public UiEdgeInfo GetEdgeInfo(Edge WantedEdge)
  {
    return (GetUiNet().Edge2UiEdge(WantedEdge).GetUiInfo());
  }

  public void PutNodeInfo(Node WantedNode, UiNodeInfo NewInfo)
  {
    GetUiNet().Node2UiNode(WantedNode).PutUiInfo(NewInfo);
  }

  public void PutEdgeInfo(Edge WantedEdge, UiEdgeInfo NewInfo)
  {
    GetUiNet().Edge2UiEdge(WantedEdge).PutUiInfo(NewInfo);
  }

  /**
   * Gives a node a new colour and label; a null leaves that one as it is. Nodes and edges that are
   * not drawn are left alone here and below.
   */
  void ChangeNode(Node WantedNode, Color NewColor, String NewLabel)
  {
    UiNode Ui = GetUiNet().Node2UiNode(WantedNode);

    if (Ui == null)
      return;
    UiNodeInfo Info = Ui.GetUiInfo();
    if (NewColor != null)
      Info.color = NewColor;
    if (NewLabel != null)
      Info.label = NewLabel;
    Ui.PutUiInfo(Info);
  }

  /**
   * Gives an edge a new colour, label and visibility; a null leaves that one as it is.
   */
  void ChangeEdge(Edge WantedEdge, Color NewColor, String NewLabel, Boolean Show)
  {
    UiEdge Ui = GetUiNet().Edge2UiEdge(WantedEdge);

    if (Ui == null)
      return;
    UiEdgeInfo Info = Ui.GetUiInfo();
    if (NewColor != null)
      Info.color = NewColor;
    if (NewLabel != null)
      Info.label = NewLabel;
    if (Show != null)
      Info.visible = Show.booleanValue();
    Ui.PutUiInfo(Info);
  }

  public void SetNodeColor(Node WantedNode, Color NewColor)
  {
    ChangeNode(WantedNode, NewColor, null);
  }

  public void SetEdgeColor(Edge WantedEdge, Color NewColor)
  {
    ChangeEdge(WantedEdge, NewColor, null, null);
  }

  public void PutEdgeColor(Edge WantedEdge, Color NewColor)
  {
    SetEdgeColor(WantedEdge, NewColor);
  }

  public void PutEdgeVisibilty(Edge WantedEdge, boolean Show)
  {
    PutEdgeVisibility(WantedEdge, Show);
  }

  public void PutEdgeVisibility(Edge MyEdge, boolean Show)
  {
    ChangeEdge(MyEdge, null, null, Boolean.valueOf(Show));
  }

  public void PutLabel(Node MyNode, String NewLabel)
  {
    ChangeNode(MyNode, null, NewLabel);
  }

  public void PutLabel(Node MyNode, int NewLabel)
  {
    PutLabel(MyNode, String.valueOf(NewLabel));
  }

  public void PutLabel(Edge MyEdge, String NewLabel)
  {
    ChangeEdge(MyEdge, null, NewLabel, null);
  }

  public void PutLabel(Edge MyEdge, int NewLabel)
  {
    PutLabel(MyEdge, String.valueOf(NewLabel));
  }

  public void Trace(AnimationSet TraceSet)
  {
    TraceSet.PutTraced(true);
  }

  public void SingleStep()
  {
    StepUpdate();
  }

  public void SingleStep(AnimationSet TraceSet)
  {
    Trace(TraceSet);
    StepUpdate();
  }

  public void SingleStep(Node MyNode, AnimationSet TraceSet)
  {
    MoveToSet(MyNode, TraceSet);
    StepUpdate();
  }

  public void SingleStep(Edge MyEdge, AnimationSet TraceSet)
  {
    MoveToSet(MyEdge, TraceSet);
    StepUpdate();
  }

  /**
   * Puts the node or edge in the set, or in none for null. The set it joins or leaves counts as
   * changed; returns false when it was in that set already.
   */
  boolean PutInSet(IndexArray SetIndex, Index Item, AnimationSet Set)
  {
    AnimationSet Old = (AnimationSet) SetIndex.GetObj(Item);

    SetIndex.PutObj(Item, Set);
    if (Old == Set)
      return (false);
    (Set != null ? Set : Old).PutChanged(true);
    return (true);
  }

  /**
   * The node leaves its set and takes the colour of the new one.
   */
  public boolean MoveToSet(Node MyNode, AnimationSet DestinationSet)
  {
    SetNodeColor(MyNode, DestinationSet.GetColor());
    return (PutInSet(NodeSetIndex, MyNode, DestinationSet));
  }

  public boolean MoveToSet(Edge MyEdge, AnimationSet DestinationSet)
  {
    SetEdgeColor(MyEdge, DestinationSet.GetColor());
    return (PutInSet(EdgeSetIndex, MyEdge, DestinationSet));
  }

  /**
   * The node takes back its colour from before the solver. Returns false when it was in no set.
   */
  public boolean RemoveFromSet(Node MyNode)
  {
    UiNodeInfo Saved = (UiNodeInfo) NodeDrawInfo.GetObj(MyNode);

    if (!PutInSet(NodeSetIndex, MyNode, null))
      return (false);
    SetNodeColor(MyNode, (Saved != null ? Saved : GetDefaultUiNodeInfo()).color);
    return (true);
  }

  public boolean RemoveFromSet(Edge MyEdge)
  {
    UiEdgeInfo Saved = (UiEdgeInfo) EdgeDrawInfo.GetObj(MyEdge);

    if (!PutInSet(EdgeSetIndex, MyEdge, null))
      return (false);
    SetEdgeColor(MyEdge, (Saved != null ? Saved : GetDefaultUiEdgeInfo()).color);
    return (true);
  }

  /**
   * Moves every node and edge of the network to the set.
   */
  public void MoveAll(AnimationSet Input)
  {
    NodeListIter Nodes = GetNet().GetNodeListIter();
    EdgeListIter Edges = GetNet().GetEdgeListIter();

    for (Node N = Nodes.GetFirstNode(); N != null; N = Nodes.GetNextNode())
      MoveToSet(N, Input);
    for (Edge E = Edges.GetFirstEdge(); E != null; E = Edges.GetNextEdge())
      MoveToSet(E, Input);
  }

  /**
   * Opens the modal input dialog over the window; it returns when the user accepts valid input or
   * cancels, which Dialog.isValidated() tells.
   */
  public void CreateSolverInputDialog(String Title, ExecBase EB,
    Network NewNetwork, GidenSolverInput Dialog)
  {
    new GUISolverInputDialog(GUI, Title, EB, NewNetwork, Dialog);
  }

  public void PutDirected(boolean Flag)
  {
    GetNet().PutDirected(Flag);
  }

}
