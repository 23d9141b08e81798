/*
 * A choice row listing nodes, whose "..." button lets the user pick a node on the drawn network
 * instead of from the list. The button asks the dialog for a node click. Interact later passes the
 * picked node to PutNodeClick, which selects the matching entry.
 */
package giden.CORE;

import giden.GRDS.LinkList;
import giden.GRDS.Node;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UiSolverResultNode extends UiSolverResultChoice implements ActionListener
{

  UserBase UserInfo;
  UiSolverResult Dialog;
  /**
   * Hides the inherited label of the same name; the label built by the superclass is never added,
   * because Build here adds this button instead.
   */
  UiButton Extra;

  public UiSolverResultNode(String Name, LinkList ChoiceList, UserBase UB,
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
   * Selects the item named N plus the node index; for example, node 3 selects "N3". A null node
   * means no pick and leaves the selection as it is.
   */
  void PutNodeClick(Node NewNode)
  {
    if (NewNode != null)
    {
      Options.select("N" + NewNode.GetIndex());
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
      Dialog.UserMouseNodeInput("Click Node", this);
    else
      super.actionPerformed(e);
    return;
  }

  Dimension GetExtraSize()
  {
    return (Extra.getSize());
  }

}
