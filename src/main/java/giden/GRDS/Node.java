package giden.GRDS;

/**
 * A node that belongs to one Graph. Its Index id is the slot it uses in IndexArray tables such as
 * NodeArray. Every edge touching the node sits in its adjacency list, once as source and once as
 * target, so a self-loop is listed twice.
 */
public class Node extends Index
{
  // Entry of this node in the graph's node list
  private ListEntry NetEntry;
  // Incident edges, in both directions
  private LinkList AdjList;
  private Graph Owner;

  Node(Graph net, int id) {
	super(id);
	Owner = net;
	AdjList = new DoubleLinkList();
  }

  /**
   * Compares by identity, so a node belongs only to the Graph that created it.
   */
  public boolean IsMember(Graph net) {
	return (net == Owner);
  }

  /**
   * Graph.CreateNode sets this to the node's entry in the graph's node list. Graph.DeleteNode
   * later unlinks that entry.
   */
  void PutEntry(ListEntry e) {
	NetEntry = e;
  }

  ListEntry GetEntry() {
	return NetEntry;
  }

  /**
   * Adds e to the adjacency list. The returned entry is kept by the edge, so DeleteEdge can
   * unlink it without a search.
   */
  ListEntry PutEdge(Edge e) {
	return AdjList.AddItem(e);
  }

  void DeleteEdge(ListEntry le) {
	AdjList.DeleteEntry(le);
  }

  /**
   * A new list of the incident edges, each once (a self-loop too). Graph.DeleteNode walks it
   * while deleting those edges, which unlinks their entries in AdjList but not in this copy.
   */
  LinkList GetAdjList() {
	LinkList adj = new LinkList();
	ListEntry le = AdjList.GetFirstEntry();
	while (le != null) {
	  Edge e = (Edge) le.GetItem();
	  if (le != e.GetTargetEntry() || !e.IsSource(this))
		adj.AddItem(e);
	  le = le.GetNext();
	}
	return adj;
  }

  public int GetEdgeCount() {
	return AdjList.GetSize();
  }

  // Every incident edge, whichever its direction.
  public EdgeListIter GetAdjListIter() {
	return new EdgeListIter(AdjList);
  }

  // Incident edges whose target is this node.
  public EdgeListIter GetInListIter() {
	return new InListIter(this, AdjList);
  }

  /**
   * Incident edges whose source is this node. The iterator walks a copy made now, so edges
   * added or deleted later do not show in it.
   */
  public EdgeListIter GetOutListIter() {
	LinkList out = new LinkList();
	ListEntry le = AdjList.GetFirstEntry();
	while (le != null) {
	  Edge e = (Edge) le.GetItem();
	  if (e.IsSource(this))
		out.AddItem(e);
	  le = le.GetNext();
	}
	return new EdgeListIter(out);
  }

} // end of class <Node>
