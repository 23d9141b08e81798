package giden.GRDS;

import giden.CORE.UiNetwork;

/**
 * A Graph with named node and edge arrays and the comment lines of its file. Arrays are kept in
 * the order they were created. The node and edge array names are walked with one shared cursor,
 * so a walk over one kind must end before a walk over the other begins.
 */
public class Network extends Graph
{
	private LinkList NodeArrays;
	private LinkList EdgeArrays;
	private transient ListIter ArrayNameIter = null;	// the shared name cursor

	public LinkList UiNetComments;
	public LinkList UiNetNodesComments;
	public LinkList UiNetEdgesComments;

	public Network () {
		super();
		NodeArrays = new LinkList();
		EdgeArrays = new LinkList();
		UiNetComments = new LinkList();
		UiNetNodesComments = new LinkList();
		UiNetEdgesComments = new LinkList();
	}

	public void PutUiNetwork(UiNetwork uinet) {
		UiNet = uinet;
	}

	/**
	 * Deletes every node and edge, resets the counters and empties the comment lists. The named
	 * arrays stay, because UiNetwork holds some of them.
	 */
	public void DeleteContents() {
		DeleteGraph();
		UiNetComments.DeleteContents();
		UiNetNodesComments.DeleteContents();
		UiNetEdgesComments.DeleteContents();
	}

	/**
	 * Deletes every edge and node whose index is at or above the snapshot's counters, that is,
	 * everything created after the snapshot, then resets the counters to it.
	 */
	public void Restore(GraphState state) {
		EdgeListIter eli = GetEdgeListIter();
		Edge e = eli.GetFirstEdge();
		while (e != null) {
			Edge en = eli.GetNextEdge();
			if (e.GetIndex() >= state.GetEdgeIndex())
				DeleteEdge(e);
			e = en;
		}
		NodeListIter nli = GetNodeListIter();
		Node n = nli.GetFirstNode();
		while (n != null) {
			Node nn = nli.GetNextNode();
			if (n.GetIndex() >= state.GetNodeIndex())
				DeleteNode(n);
			n = nn;
		}
		NodeIndex = state.GetNodeIndex();
		EdgeIndex = state.GetEdgeIndex();
	}

	/**
	 * Finds the edge named "E" followed by its index, the way RowDialogEdge lists edges (E12 is
	 * edge 12). Returns null when no edge has that name.
	 */
	public Edge GetEdge(String name) {
		EdgeListIter eli = GetEdgeListIter();
		Edge e = eli.GetFirstEdge();
		while (e != null && !("E" + e.GetIndex()).equals(name))
			e = eli.GetNextEdge();
		return e;
	}

	/** Node Arrays: */

	public NodeArray CreateNodeArray(String name) {
		NodeArray a = new NodeArray(NodeIndex, name);
		NodeArrays.AddItem(a);
		return a;
	}

	// Returns null when no node array has this name.
	public NodeArray GetNodeArray(String name) {
		ListEntry le = FindArray(NodeArrays, name);
		return (le == null) ? null : (NodeArray) le.GetItem();
	}

	public void DeleteNodeArray(String name) {
		NodeArrays.DeleteEntry(FindArray(NodeArrays, name));
	}

	public String GetFirstNodeArrayName() {
		ArrayNameIter = new ListIter(NodeArrays);
		return ArrayName(ArrayNameIter.GetFirstItem());
	}

	public String GetNextNodeArrayName() {
		return GetNextArrayName();
	}

	/** Edge Arrays: */

	public EdgeArray CreateEdgeArray(String name) {
		EdgeArray a = new EdgeArray(EdgeIndex, name);
		EdgeArrays.AddItem(a);
		return a;
	}

	// Returns null when no edge array has this name.
	public EdgeArray GetEdgeArray(String name) {
		ListEntry le = FindArray(EdgeArrays, name);
		return (le == null) ? null : (EdgeArray) le.GetItem();
	}

	public void DeleteEdgeArray(String name) {
		EdgeArrays.DeleteEntry(FindArray(EdgeArrays, name));
	}

	public String GetFirstEdgeArrayName() {
		ArrayNameIter = new ListIter(EdgeArrays);
		return ArrayName(ArrayNameIter.GetFirstItem());
	}

	public String GetNextEdgeArrayName() {
		return GetNextArrayName();
	}

	// Advances the shared cursor; null once the walk has ended.
	private String GetNextArrayName() {
		if (ArrayNameIter == null || ArrayNameIter.Entry == null)
			return null;
		return ArrayName(ArrayNameIter.GetNextItem());
	}

	private String ArrayName(Object a) {
		return (a == null) ? null : ((IndexArray) a).GetName();
	}

	// The entry of the first array called name, or null. The name cursor is not moved.
	private ListEntry FindArray(LinkList arrays, String name) {
		ListEntry le = arrays.GetFirstEntry();
		while (le != null && !((IndexArray) le.GetItem()).GetName().equals(name))
			le = le.GetNext();
		return le;
	}

} // end of class <Network>
