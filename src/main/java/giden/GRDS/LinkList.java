package giden.GRDS;

import java.io.Serializable;

/**
 * The class <CODE> LinkList </CODE> represents a simple list, it is a
 * double linked list where new items are added at the end.
 * This class returns and recives parameters that are part of the
 * class <CODE> ListEntry </CODE>. The classes <CODE> ListEntry </CODE> and the iterator
 * <CODE> ListIter </CODE> are part of an API for using linked lists.
 *
 * In Java this class is built upon the class <code> ListEntry </code> which stores object references in the list.
 * It provides basic query and traversing methods to obtain references to the individual <code> ListEntry </code>
 * objects.
 *
 * <p> This class does not handle concurrent access yet. Use it with care.
 */
public class LinkList implements Cloneable, Serializable
{
  /**
   * Head and Tail are null together exactly when the list is empty.
   */
  private ListEntry Head, Tail;
  private int Count;


public LinkList() {
  Head = Tail = null;
  Count = 0;
}

/**
 * Shallow copy: new entries hold the same items, and no entry is shared with this list.
 */
public Object clone() {
	LinkList li;
	try {
	  li = (LinkList) super.clone();
	  li.Tail = null;
	  li.Head = null;
	  li.Count = 0;
	  ListIter i = new ListIter(this);
	  Object o = i.GetFirstItem();
	  while( o != null) {
		// we are cloning shallow
		// this is: the items themselves are not copied
		li.AddItem(o);
		o = i.GetNextItem();
	  }
	} catch (CloneNotSupportedException e) {
	  li = null;
	}
	return li;
}

public int GetSize() {
  return Count;
}

/**
 * Agregates <CODE> item </CODE> as a new entry in the list
 * @param item objeto cualquiera
 * @return the new entry
 */
public ListEntry AddItem(Object item) {
  Count++;
  return AppendEntry(new ListEntry(item));
}

/**
 * Links lb's own entries onto this list without copying them, so both lists then share them.
 * Example: sizes 3 and 2 give a Count of 5.
 */
public void JoinList(LinkList lb) {
  Count += lb.GetSize();
  ListEntry hb = lb.GetHead();
  if(lb.GetHead() == null)
	return;
  if (Head == null) {
	Head = hb;
	Tail = lb.GetTail();
	return;
	}
  Tail.PutNext(hb);
  hb.PutPrev(Tail);
  Tail = lb.GetTail();
}

/**
 * it gets the first entry of the list (head)
 * @return the head of the list
 */
public ListEntry GetHead() {
  return Head;
}

/**
 * it gets the last entry of the list (tail)
 * @return the tail of the list
 */
public ListEntry GetTail() {
  return Tail;
}

/**
 * it gets the first entry of the list (head)
 * @return the head of the list
 */
public ListEntry GetFirstEntry() {
  return GetHead();
}

/**
 * it gets the next entry of the list after #e# entry
 * @return the entry
 */
public ListEntry GetNextEntry(ListEntry e) {
  return e.GetNext();
}

/**
 * it gets the prev entry of the list before #e# entry
 * @return the entry
 */
public ListEntry GetPrevEntry(ListEntry e) {
  return e.GetPrev();
}

/**
 * it gets the last entry of the list (tail)
 * @return the tail of the list
 */
public ListEntry GetLastEntry() {
  return GetTail();
}

/**
 * Erases the <code> l </code> from the list. Notice that this
 *  method destroys link between the adjecent items.
 */
public void DeleteEntry(ListEntry l) {
  // The entry must belong to this list. An entry with no neighbours is taken to be the only one,
  // so Head and Tail are cleared.
  if(l == null)
	return;
  // The neighbours are read before the links are cleared.
  ListEntry next = l.GetNext();
  ListEntry prev = l.GetPrev();
  l.PutNext(null);
  l.PutPrev(null);
  if(prev == null && next == null) {
      Head = null;
	  Tail = null;
	  l = null;
  }
  if (prev != null && next != null) {
	next.PutPrev(prev);
    prev.PutNext(next);
	l = null;
  }
  if (prev == null && next != null) {
    Head = next;
	next.PutPrev(null);
	l = null;
  }
  if (prev != null && next == null) {
	Tail = prev;
	prev.PutNext(null);
	l = null;
  }
  Count--;
}

/**
 * inserts <code> new_le </code> before the list item <code> le </code><br>
 * @param le the list entry
 * @param new_le new list entry
 * @return false if <code> new_le </code> is already in the list, true otherwise
 */
public boolean InsertBefore(ListEntry le, ListEntry new_le) {
  // new_le must not be linked to any list
  if(new_le.GetPrev() != null || new_le.GetNext() != null)
	return false;
  // le must be in this list. If le is not Head, its Prev must be non-null. The only check is on
  // links, so the sole entry of another list passes it.
  if(Head == le) {
	Head = new_le;
	new_le.PutPrev(null);
  } else {
	ListEntry p = le.GetPrev();
	p.PutNext(new_le);
	new_le.PutPrev(p);
  }
  new_le.PutNext(le);
  le.PutPrev(new_le);
  Count++;
  return true;
}

/**
 * Erases the  list. Notice that this
 *  method destroys link between the adjecent items.
 */
public void DeleteContents() {
  // removes all ListEntries from the list
  ListEntry le = GetFirstEntry();
  // The next entry is read before DeleteEntry clears the links.
  while(le != null) {
	ListEntry ne = GetNextEntry(le);
	DeleteEntry(le);
	le = ne;
  }
}

/**
 * to be used by the internal methods.
 */
private ListEntry AppendEntry(ListEntry li) {
  // This does not touch Count. AddItem increments it.
  if(Head == null) {
	Head = li;
	Tail = li;
	li.PutPrev(null);
	li.PutNext(null);
  } else {
	Tail.PutNext(li);
	li.PutNext(null);
	li.PutPrev(Tail);
	Tail = li;
  }
  return li;
}

} // end of class <LinkList>
