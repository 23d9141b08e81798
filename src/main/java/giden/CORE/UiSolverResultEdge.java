/*
 * A choice row listing edges, whose "..." button lets the user pick an edge on the drawn network
 * instead of from the list. The button asks the dialog for an edge click. Interact later passes
 * the picked edge to PutEdgeClick, which selects the matching entry.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.LinkList;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UiSolverResultEdge extends UiSolverResultChoice implements ActionListener
{

  UserBase UserInfo;
  UiSolverResult Dialog;
  /**
   * Hides the inherited label of the same name; the label built by the superclass is never added,
   * because Build here adds this button instead.
   */
  UiButton Extra;

  public UiSolverResultEdge(String Name, LinkList ChoiceList, UserBase UB,
    UiSolverResult DialogPointer)
  {
    super(Name, ChoiceList, DialogPointer);
    Extra = new UiButton("...");
    Extra.addMouseListener(DialogPointer);
    UserInfo = UB;
    Dialog = DialogPointer;
    Extra.addActionListener(this);
  }

  void Build()
  {
    add(Name);
    add(Options);
    add(Extra);
    add(Help);
  }

  /**
   * Selects the item named E plus the edge index; for example, edge 7 selects "E7". A null edge
   * means no pick and leaves the selection as it is.
   */
  void PutEdgeClick(Edge NewEdge)
  {
    if (NewEdge != null)
    {
      Options.select("E" + NewEdge.GetIndex());
    }
  }

  Dimension GetInfoSize()
  {
    return (Options.getSize());
  }

  void PutSize(int RowHeight, int NameWidth, int InfoWidth, int ExtraWidth,
    int HelpWidth)
  {
    Name.PutSize(new Dimension(NameWidth, RowHeight));
    Options.PutSize(new Dimension(InfoWidth, RowHeight));
    Extra.PutSize(new Dimension(ExtraWidth, RowHeight));
  }

  public void actionPerformed(ActionEvent e)
  {
    // Only records the request; the pick itself happens in UiSolverResult.Interact. The Help
    // button goes to the row's help.
    if (e.getSource() == Extra)
      Dialog.UserMouseEdgeInput("Click Edge", this);
    else
      super.actionPerformed(e);
    return;
  }

  Dimension GetExtraSize()
  {
    return (Extra.getSize());
  }

}
