/*
 * A cursor over a LinkList, with its position held in the public Entry field. GetFirstItem or
 * GetLastItem must be called first. Once any call returns null, Entry is null, and a further next
 * or previous call throws.
 */
package giden.GRDS;

public class ListIter
{
  public LinkList List;
  public ListEntry Entry;


public ListIter(LinkList l) {
  List = l;
  Entry = null;

}

public int GetSize() {
  return List.GetSize();
}

/**
 * Requires Entry to be non-null, which holds only after a positioning call has returned an item.
 */
public Object GetItem() {
  return Entry.GetItem();
}

public Object GetFirstItem() {
  Entry = List.GetFirstEntry();
  return (Entry == null) ? null : GetItem();

}

public Object GetNextItem() {
  Entry = List.GetNextEntry(Entry);
  return (Entry == null) ? null : GetItem();
}

public Object GetPrevItem() {
  Entry = List.GetPrevEntry(Entry);
  return (Entry == null) ? null : GetItem();
}

public Object GetLastItem() {
  Entry = List.GetLastEntry();
  return (Entry == null) ? null : GetItem();
}

} // end of class <ListIter>
