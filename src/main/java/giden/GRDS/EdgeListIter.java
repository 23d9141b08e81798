/*
 * Wraps ListIter to return list items cast to Edge, so the list must hold only edges.
 */
package giden.GRDS;

public class EdgeListIter extends ListIter
{
  public EdgeListIter (LinkList l) {
    super(l);
  }

  public Edge GetFirstEdge () {
    return (Edge) GetFirstItem();
  }

  public Edge GetNextEdge () {
    return (Edge) GetNextItem();
  }

}
