package giden.GRDS;

/**
 * Casts every item to Node, so the list must hold only nodes.
 */
public class NodeListIter extends ListIter
{
  public NodeListIter (LinkList l) {
    super(l);
  }

  public Node GetFirstNode () {
    return (Node) GetFirstItem();
  }

  public Node GetNextNode () {
    return (Node) GetNextItem();
  }

} // end of class <NodeListIter>
