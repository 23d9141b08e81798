/*
 * Holds an ordered list of solver input items and a validated flag. Items are found by their
 * description string, scanned from the front, and only the first match is used. So a later item
 * with the same description can't be reached through the description lookups.
 */
package giden.GUI;

import java.util.Enumeration;
import java.util.Vector;

public
class GidenSolverInput
{
  // Data members
  private Vector items;
  private boolean validated;

  // Constructor
  public GidenSolverInput()
  {
    items = new Vector();
    setValidState(false);
  }

  // Public methods
  public synchronized void		setValidState(boolean validated)
  { this.validated = validated; }

  public synchronized boolean		isValidated()
  { return(validated); }

  public void
  addItem(int type, String description)
  { addItem(type, description, ""); }

  public synchronized void
  addItem(int type, String description, String defaultValue)
  { items.addElement(new SolverInputItem(type, description, defaultValue)); }

  public synchronized void
  setItemData(String description, String text, Object data)
  {
    // If no description matches, nothing is changed, silently.
    for (Enumeration e = items.elements(); e.hasMoreElements();)
    {
      SolverInputItem thisItem = (SolverInputItem)e.nextElement();
      if (description.equals(thisItem.getDescription()))
      { thisItem.setInputItem(text, data); break; }
    }
  }

  public synchronized void
  removeItem(String description)
  {
    for (Enumeration e = items.elements(); e.hasMoreElements();)
    {
      SolverInputItem thisItem = (SolverInputItem)e.nextElement();
      // The break stops the enumeration as soon as the vector has been changed.
      if (description.equals(thisItem.getDescription()))
      { items.removeElement(thisItem); break; }
    }
  }

  public synchronized int
  size()
  { return(items.size()); }

  /**
   * The enumeration reads the live vector, so later adds or removes can affect it.
   */
  public synchronized Enumeration
  getItems()
  { return(items.elements()); }

  public synchronized SolverInputItem
  getItem(int index)
  { return((SolverInputItem)items.elementAt(index)); }

  public Object
  getItemData(String description)
  {
    for (Enumeration e = items.elements(); e.hasMoreElements();)
    {
      SolverInputItem thisItem = (SolverInputItem)e.nextElement();
      if (description.equals(thisItem.getDescription()))
      { return(thisItem.getData()); }
    }
    // Null means either that no item matched or that the matching item's data is null.
    return(null);
  }

  // Returns -1 if no item has the given description
  public int
  getItemType(String description)
  {
    for (Enumeration e = items.elements(); e.hasMoreElements();)
    {
      SolverInputItem thisItem = (SolverInputItem)e.nextElement();
      if (description.equals(thisItem.getDescription()))
      { return(thisItem.getType()); }
    }
    return(SolverInputItem.UNDEFINED_TYPE);
  }
}
