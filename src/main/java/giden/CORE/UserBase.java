/*
 * A base user context for solvers in which every query other than the set creators returns null or
 * false, and every drawing, labelling, stepping or set-membership call does nothing. Its own
 * behavior is limited to three things: holding the solver services, keeping fixed arrays of
 * animation and final sets with their counts, and forwarding warning, error and notice messages to
 * Services.GUI. The constructor resets the set arrays and sets NullBase to true.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GUI.GUISetSwatch;
import giden.GUI.GidenSolverInput;

import java.awt.Color;
import java.awt.Point;

public class UserBase
{

  /**
   * Capacity of both set arrays, set to 32 by Clear; AnimationTotal and FinalTotal count the
   * filled slots.
   */
  protected int SetMax;
  protected int AnimationTotal;
  protected int FinalTotal;
  protected AnimationSet[] AnimationArray;
  protected FinalSet[] FinalArray;

  /**
   * True for every instance built by this class's constructor.
   */
  public boolean NullBase;

  public SolverServices Services;

  public Network GetNet()
  {
    return (null);
  }

  public UiEdgeInfo GetDefaultUiEdgeInfo()
  {
    return (null);
  }

  public UiNodeInfo GetDefaultUiNodeInfo()
  {
    return (null);
  }

  public UiEdge AddEdge(Edge Input, UiEdgeInfo DisplayInfo)
  {
    return (null);
  }

  public UiEdge AddEdge(Edge Input)
  {
    return (null);
  }

  public UiNode AddNode(Node Input, int RequestX, int RequestY)
  {
    return (null);
  }

  public UiNode AddNode(Node Input, Point RequestPoint)
  {
    return (null);
  }

  public UiNode AddNode(Node Input, UiNodeInfo DisplayInfo)
  {
    return (null);
  }

  public boolean IsNodeMember(Node Input)
  {
    return (false);
  }

  public UserBase(SolverServices Dst)
  {
    // Clear runs before Services is assigned, which is fine because it touches only the set arrays
    // and counts.
    Clear();
    Services = Dst;
    NullBase = true;
  }

  /**
   * Replaces the arrays rather than emptying them, so sets created earlier are no longer held here
   * and both counts restart at zero.
   */
  protected void Clear()
  {
    SetMax = 32;
    AnimationTotal = 0;
    FinalTotal = 0;
    AnimationArray = new AnimationSet[SetMax];
    FinalArray = new FinalSet[SetMax];
  }

  /**
   * Colour sets share AnimationArray and AnimationTotal with animation sets, so together they are
   * limited to SetMax. Storing a ColorSet there compiles only because it is an AnimationSet, and
   * the cast returns the object just stored.
   */
  public ColorSet CreateColorSet(Color SetColor)
  {
    AnimationArray[AnimationTotal] = new ColorSet(SetColor);
    return ((ColorSet) AnimationArray[AnimationTotal++]);
  }

  /**
   * Stores the set in the next free slot and advances the count; a 33rd call would index past the
   * array.
   */
  public FinalSet CreateFinalSet(String SetName, Color SetColor)
  {
    FinalArray[FinalTotal] = new FinalSet(SetName, SetColor);
    return (FinalArray[FinalTotal++]);
  }

  public AnimationSet CreateAnimationSet(String SetName, Color SetColor)
  {
    AnimationArray[AnimationTotal] = new AnimationSet(SetName, SetColor);
    return (AnimationArray[AnimationTotal++]);
  }

  /**
   * All three notifiers dereference Services and its GUI, so both must be set before any message
   * is sent.
   */
  public void NotifyOfSolverWarning(String Message)
  {
    Services.GUI.notifyOfSolverWarning(Message);
  }

  public void NotifyOfSolverError(String Message)
  {
    Services.GUI.notifyOfSolverError(Message);
  }

  public void NotifyOfSolverNotice(String Message)
  {
    Services.GUI.notifyOfSolverNotice(Message);
  }

  public RowDialogMain CreateRowDialog(String TitleText)
  {
    return (null);
  }

  public UiSolverResult CreateSolverResult(String TitleText)
  {
    return (null);
  }

  public UiSolverResult CreateSolverResult(String TitleText, int ButtonBitField)
  {
    return (null);
  }

  public UiNetwork GetUiNet()
  {
    return (null);
  }

  protected void ClearSetArrays()
  {
  }

  public GUISolver GetGUI()
  {
    return (null);
  }

  public Point GetTopRight()
  {
    return (null);
  }

  public void Update()
  {
  }

  protected void StepUpdate()
  {
    return;
  }

  void GetNetworkDrawInfo()
  {
  }

  void AddNetworkSolverNode(UiNode WantedNode)
  {
  }

  void AddNetworkSolverEdge(UiEdge WantedEdge)
  {
  }

  void UpdateNetworkDrawInfo(UiNodeArray NodeArray, UiEdgeArray EdgeArray)
  {
  }

  void RestoreNetwork()
  {
  }

  public void DrawNetwork()
  {
  }

  public void CreateAnimationButtons()
  {
  }

  public void CreateFinalButtons()
  {
  }

  GUISetSwatch[] CreateAnimationSetButtons(Color NewColor[],
    String NewText[], int Number)
  {
    return (null);
  }

  void CreateFinalButtons(Color NewColor[], String NewText[], int Number)
  {
    return;
  }

  public void StatusLine(String NewMessage)
  {
  }

  public void ClearStatusLine()
  {
  }

  public void ShowPseudoCodeText(String NewCode)
  {
  }

  protected void PcNextUpdate()
  {
  }

  public String UserTextInput(String InputType, String MessageText)
  {
    return (null);
  }

  public Point UserMouseInput(String Message)
  {
    return (null);
  }

  /**
   * Returns null, which UiSolverResultNode.PutNodeClick treats as no pick, leaving that row's
   * selection unchanged; UserMouseEdgeInput below does the same for edge rows.
   */
  public Node UserMouseNodeInput(String Message)
  {
    return (null);
  }

  public Edge UserMouseEdgeInput(String Message)
  {
    return (null);
  }

  public UiNodeInfo GetNodeInfo(Node WantedNode)
  {
    return (null);
  }

  public UiEdgeInfo GetEdgeInfo(Edge WantedEdge)
  {
    return (null);
  }

  public void PutNodeInfo(Node WantedNode, UiNodeInfo NewInfo)
  {
  }

  public void PutEdgeInfo(Edge WantedEdge, UiEdgeInfo NewInfo)
  {
  }

  public void SetNodeColor(Node WantedNode, Color NewColor)
  {
  }

  public void SetEdgeColor(Edge WantedEdge, Color NewColor)
  {
    return;
  }

  public void PutEdgeColor(Edge WantedEdge, Color NewColor)
  {
  }

  public void PutEdgeVisibilty(Edge WantedEdge, boolean Show)
  {
    return;
  }

  public void PutEdgeVisibility(Edge MyEdge, boolean Show)
  {
  }

  public void PutLabel(Node MyNode, String NewLabel)
  {
  }

  public void PutLabel(Node MyNode, int NewLabel)
  {
  }

  public void PutLabel(Edge MyEdge, String NewLabel)
  {
    return;
  }

  public void PutLabel(Edge MyEdge, int NewLabel)
  {
    return;
  }

  public void Trace(AnimationSet TraceSet)
  {
  }

  public void SingleStep()
  {
  }

  public void SingleStep(AnimationSet TraceSet)
  {
  }

  public void SingleStep(Node MyNode, AnimationSet TraceSet)
  {
    return;
  }

  public void SingleStep(Edge MyEdge, AnimationSet TraceSet)
  {
  }

  /**
   * Both MoveToSet overloads and both RemoveFromSet overloads report false for every input,
   * because this base keeps no set membership.
   */
  public boolean MoveToSet(Node MyNode, AnimationSet DestinationSet)
  {
    return (false);
  }

  public boolean MoveToSet(Edge MyEdge, AnimationSet DestinationSet)
  {
    return (false);
  }

  public boolean RemoveFromSet(Node MyNode)
  {
    return (false);
  }

  public boolean RemoveFromSet(Edge MyEdge)
  {
    return (false);
  }

  public void MoveAll(AnimationSet Input)
  {
  }

  public void CreateSolverInputDialog(String Title, ExecBase EB,
    Network NewNetwork, GidenSolverInput Dialog)
  {
  }

  public void PutDirected(boolean Flag)
  {
  }

}
