package giden.GRDS;

import java.io.Serializable;

/**
 * The entries (nodes in the traditional implementation) of the class <CODE> LinkList </CODE>.
 * The item stored in this node is usually an object which is shared by one or more
 * data structures. This class is meant to be private and only used as the entry of the
 * class <code> LinkList </code>.
 *
 * <br> These entries are ordered in a doubly-liked <code> LinkList </code>.
 * Every entry contains of a Java object and two references to the next and previous objects.
 * This class has methods that allow to query for the object itself, next and previous entries in the list.
 */
public class ListEntry implements Serializable
{
  /**
   * The link setters are package-private, so only GRDS classes can relink entries. The same item
   * may sit in several lists.
   */
  private Object Item;
  private ListEntry Next ;
  private ListEntry Prev;


/**
 * Creates a new entry holding <CODE> key </CODE>
 * @param key
 */
public ListEntry(Object key) {
  PutItem(key);
  PutNext(null);
  PutPrev(null);

}

public ListEntry GetNext() {
  return Next;
}

public ListEntry GetPrev() {
  return Prev;
}

void PutNext(ListEntry n) {
  Next = n;
}

void PutPrev(ListEntry p) {
  Prev = p;
}

public Object GetItem() {
  return Item;
}

void PutItem(Object key) {
  Item = key;
}

}
