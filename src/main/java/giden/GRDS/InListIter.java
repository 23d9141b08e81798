/*
 * Walks an edge list but yields only the edges whose target is the given node. GetFirstEdge must
 * be called before GetNextEdge so the iterator is positioned.
 */
package giden.GRDS;

public class InListIter extends EdgeListIter
{
  Node WorkingNode;

  public InListIter (Node n, LinkList EdgeList)
  {
	super(EdgeList);
	WorkingNode = n;
  }

  public Edge GetFirstEdge ()
  {
	Edge de = (Edge) GetFirstItem();
	if (de == null)
	  return null;
	else if (de.IsTarget(WorkingNode))
	  return de;
	else
        return GetNextEdge();
  }

  public Edge GetNextEdge ()
  {
	Edge de = (Edge) GetNextItem();
	// Non-matching edges are skipped until one matches or the list ends.
	while(de != null && !de.IsTarget(WorkingNode))
	  de = (Edge) GetNextItem();
	return de;
  }

} // end of class <InListIter>
