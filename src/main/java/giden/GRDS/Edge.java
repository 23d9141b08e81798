package giden.GRDS;

/**
 * An edge that belongs to one Graph. Its Index id is the slot it uses in IndexArray tables such as
 * EdgeArray.
 */
public class Edge extends Index
{
  // Neighboring Nodes. Represent the edge naturally
  private Node Source;
  private Node Target;

  // SourceEntry and TargetEntry are entries in the Source and Target nodes
  private ListEntry NetEntry;
  /**
   * These stored entries let DetachNodes remove the edge from each endpoint without searching that
   * node's list.
   */
  private ListEntry SourceEntry;
  private ListEntry TargetEntry;
  private Graph Owner;

  Edge(Graph net, int id) {
    super(id);
    Owner = net;
  }

  /**
   * Compares by identity, so an edge belongs only to the Graph that created it.
   */
  public boolean IsMember(Graph  net) {
    if (net == Owner) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Graph.CreateEdge sets this to the edge's entry in the graph's edge list. Graph.DeleteEdge
   * later unlinks that entry.
   */
  void PutEntry(ListEntry e) {
    NetEntry = e;
  }

  ListEntry GetEntry () {
    return NetEntry;
  }

  // Source Methods

  void PutSource(Node n) {
    Source = n;
  }

  public Node GetSource () {
    return Source;
  }

  // Target methods

  void PutTarget (Node n) {
    Target = n;
  }

  public Node GetTarget () {
    return Target;
  }

  // Source Entry Methods

  void PutSourceEntry (ListEntry le) {
    SourceEntry = le;
  }

  ListEntry GetSourceEntry () {
    return SourceEntry;
  }

  // Target Entry Methods

  void PutTargetEntry (ListEntry le) {
    TargetEntry = le;
  }

  ListEntry GetTargetEntry () {
    return TargetEntry;
  }

  /**
   * Unlinks the edge from both endpoints and clears them. The entries are nulled, so a second call
   * does not touch the nodes again.
   */
  void DetachNodes() {
    Node n = this.GetSource();
    if (n != null && SourceEntry != null) {
      n.DeleteEdge(SourceEntry);
      SourceEntry = null;
    }
    this.PutSource(null);

    n = GetTarget();
    if (n != null &&  TargetEntry != null) {
      n.DeleteEdge(TargetEntry);
      TargetEntry = null;
    }
    this.PutTarget(null);

  }

  /**
  Returns the other Node in the edge, applied on the
  assumption that n is one of the nodes in the edge
*/
  public Node GetOpposite (Node n) {
	// Target is tested first, so on a self-loop the source, which is the same node, is returned. A
	// node not on the edge gives null.
	if (IsTarget(n)) {
	  return Source;
	} else if (IsSource(n)) {
	  return Target;
	} else {
	  return null;
	}
  }

  public boolean IsSource (Node n)
  {
	// Compares references, not index values.
	return (n == Source);
  }

  public boolean IsTarget(Node n)
  {
	return (n == Target);
  }


} // end of class <Edge>
