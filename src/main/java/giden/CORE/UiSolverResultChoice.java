/*
 * A result row whose value is picked from a fixed list of strings, laid out as the name, the
 * choice list, a blank label and the Help button. The list is filled once at construction, and
 * GetChoice reads back the current selection.
 */
package giden.CORE;

import giden.GRDS.LinkList;
import giden.GRDS.ListIter;

import java.awt.Dimension;

public class UiSolverResultChoice extends UiSolverResultRow
{

  UiChoice Options;
  /**
   * A blank placeholder in the extra column, so plain choice rows line up with rows that carry a
   * button there.
   */
  UiLabel Extra;

  public UiSolverResultChoice(String Name, LinkList ChoiceList,
    UiSolverResult Dialog)
  {
    super(Name, Dialog);

    CreateObject(Name, ChoiceList, null, Dialog);

    return;
  }

  public UiSolverResultChoice(String Name, LinkList ChoiceList,
    String DefaultSelection, UiSolverResult Dialog)
  {
    super(Name, Dialog);

    CreateObject(Name, ChoiceList, DefaultSelection, Dialog);

    return;
  }

  void CreateObject(String Name, LinkList ChoiceList, String DefaultSelection,
    UiSolverResult Dialog)
  {
    String CurrentChoice;

    Extra = new UiLabel(" ");
    Extra.addMouseListener(Dialog);
    Options = new UiChoice();
    Options.addMouseListener(Dialog);

    ListIter ChoiceIter = new ListIter(ChoiceList);

    // Items are added in list order, and the loop stops at the first null item.
    for (CurrentChoice = (String) ChoiceIter.GetFirstItem();
      CurrentChoice != null; CurrentChoice = (String) ChoiceIter.GetNextItem())
    {
      Options.add(CurrentChoice);
    }

    // A null default leaves the list's initial selection untouched.
    if (DefaultSelection != null)
      Options.select(DefaultSelection);

    return;
  }

  void Build()
  {
    add(Name);
    add(Options);
    add(Extra);
    add(Help);
  }

  Dimension GetInfoSize()
  {
    return (Options.getSize());
  }

  /**
   * HelpWidth is accepted but not applied, so the Help button keeps its packed size.
   */
  void PutSize(int RowHeight, int NameWidth, int InfoWidth, int ExtraWidth,
    int HelpWidth)
  {
    Name.PutSize(new Dimension(NameWidth, RowHeight));
    Options.PutSize(new Dimension(InfoWidth, RowHeight));
    Extra.PutSize(new Dimension(ExtraWidth, RowHeight));
  }

  public String GetChoice()
  {
    return (Options.getSelectedItem());
  }

  Dimension GetExtraSize()
  {
    return (Extra.getSize());
  }

}
