package giden.GRDS;

/**
 * First in, first out: Append adds at the tail, Pop and GetTop read the head.
 */
public class Queue extends LinkList
{

public Queue() {
  super();
}

public void Append(Object item) {
  AddItem(item);
}

/**
 * Removes and returns the head item, or null when the queue is empty.
 */
public Object Pop() {
  ListEntry le = GetHead();
  if (le == null)
	return null;
  DeleteEntry(le);
  return le.GetItem();
}

/**
 * Returns the head item without removing it, or null when the queue is empty.
 */
public Object GetTop() {
  ListEntry le = GetHead();
  return (le == null) ? null : le.GetItem();
}

public boolean IsEmpty() {
  return (GetSize() == 0);
}

} // end of class <Queue>
