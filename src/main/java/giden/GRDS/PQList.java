package giden.GRDS;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Priority queue of nodes or edges keyed by an int, smallest first. It is a binary heap; items
 * with equal values come out in the order they were inserted. An item may be inserted only once.
 */
public class PQList
{
  private Vector Heap;          // of PQItem, the smallest at 0
  private Hashtable Position;   // item -> its PQItem
  private int Count;            // insertions so far, to order equal values

  private static class PQItem
  {
	Object Item;
	int Value;
	int Seq;
	int Pos;
  }

public PQList() {
  Heap = new Vector();
  Position = new Hashtable();
  Count = 0;
}

public void Insert(Edge e, int value) {
  InsertItem(e, value);
}

public void Insert(Node n, int value) {
  InsertItem(n, value);
}

public boolean IsEmpty() {
  return Heap.isEmpty();
}

public boolean NotEmpty() {
  return !Heap.isEmpty();
}

public Edge DeleteMinEdge() {
  return (Edge) DeleteMin();
}

public Node DeleteMinNode() {
  return (Node) DeleteMin();
}

/**
 * Gives n the smaller value. A node that is no longer in the queue is ignored.
 */
public void DecreaseValue(Node n, int value) {
  PQItem p = (PQItem) Position.get(n);
  if (p == null)
	return;
  p.Value = value;
  SiftUp(p.Pos);
}

private void InsertItem(Object item, int value) {
  PQItem p = new PQItem();
  p.Item = item;
  p.Value = value;
  p.Seq = Count++;
  p.Pos = Heap.size();
  Heap.addElement(p);
  Position.put(item, p);
  SiftUp(p.Pos);
}

// Returns the item with the smallest value, or null when the queue is empty.
private Object DeleteMin() {
  if (Heap.isEmpty())
	return null;
  PQItem min = (PQItem) Heap.elementAt(0);
  PQItem last = (PQItem) Heap.remove(Heap.size() - 1);
  if (last != min) {
	Place(last, 0);
	SiftDown(0);
  }
  Position.remove(min.Item);
  return min.Item;
}

private boolean Less(PQItem a, PQItem b) {
  return (a.Value < b.Value) || (a.Value == b.Value && a.Seq < b.Seq);
}

private PQItem At(int i) {
  return (PQItem) Heap.elementAt(i);
}

private void Place(PQItem p, int i) {
  Heap.setElementAt(p, i);
  p.Pos = i;
}

private void SiftUp(int i) {
  PQItem p = At(i);
  while (i > 0 && Less(p, At((i - 1) / 2))) {
	Place(At((i - 1) / 2), i);
	i = (i - 1) / 2;
  }
  Place(p, i);
}

private void SiftDown(int i) {
  PQItem p = At(i);
  int n = Heap.size();
  while (2 * i + 1 < n) {
	int c = 2 * i + 1;
	if (c + 1 < n && Less(At(c + 1), At(c)))
	  c++;
	if (!Less(At(c), p))
	  break;
	Place(At(c), i);
	i = c;
  }
  Place(p, i);
}

} // end of class <PQList>
