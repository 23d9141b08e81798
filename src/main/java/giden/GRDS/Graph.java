/*
 * Holds a graph as two linked lists, one of nodes and one of edges, and hands out serial ids from
 * two counters that start at 1. CreateEdge links each new edge into the edge list and into the
 * lists of both its endpoints. It keeps the entries it gets back on the edge, so deletion can
 * later unlink the edge from all three lists. Deleting a node first deletes every edge in its
 * adjacency list and then removes the node's own entry. When solver services are set, they are
 * told of each deletion before it happens.
 */
package giden.GRDS;

import giden.CORE.SolverServices;
import giden.CORE.UiNetwork;

import java.io.Serializable;

public class Graph implements Serializable
{

	protected int NodeIndex = 1; // Internal Index of the next node to be created
	protected int EdgeIndex = 1; // Internal Index of the next edge to be created

	private LinkList NodeList;
	private LinkList EdgeList;

	public UiNetwork UiNet = null;

	private boolean Directed;

	SolverServices Services = null;

	public Graph () {
		NodeList = new DoubleLinkList();
		EdgeList = new DoubleLinkList();
		UiNet = null;
		Directed = true; // Default is Directed True
	}

	public void PutSolverServices(SolverServices solserv) {
		Services = solserv;
	}

	public SolverServices GetSolverServices() {
		return Services;
	}

	void UpdateNodeId(Node n) {
	}

	void UpdateEdgeId(Edge e) {
	}

	public void DeleteGraph() {
		// DeleteAllNodes also removes every edge through each node's adjacency list, so the edge
		// counter can be reset here as well.
		DeleteAllNodes();
		NodeIndex = 1;
		EdgeIndex = 1;
	}

	public boolean GetDirected() {
		return Directed;
	}
	public void PutDirected(boolean tof) {
		Directed = tof;
		// UiNet must be set before this call, because the constructor leaves it null.
		UiNet.GUI.setDirected(Directed);
	}

	/** Node Methods: */

	public int GetNodeCount() {
		return NodeList.GetSize();
	}

	// returns the index the next created node will get
	public int GetCreatedNodesCount() {
		return NodeIndex;
	}

	public int GetNodeIndex() {
		return NodeIndex;
	}

	public Node CreateNode() {
		// The node takes the current counter value and the counter then moves on, so the first
		// node gets id 1 and the next gets 2.
		Node n = new Node(this, NodeIndex++);
		ListEntry le = NodeList.AddItem(n);
		n.PutEntry(le);
		return n;
	}

	public void IncrementNodeIndex() { NodeIndex++;}

	public NodeListIter GetNodeListIter() {
		return new NodeListIter(NodeList);
	}

	private LinkList GetNodeList()  {
		return NodeList;
	}

	void DeleteNode(Node n, boolean w) {
		if (Services != null) {
			Services.DeleteNodeX(n);
		}
		// Delete all Adjecent Edges:
		EdgeListIter eli = new EdgeListIter(n.GetAdjList());
		Edge e = eli.GetFirstEdge();
		while (e != null) {
			// en points to the next edge
			Edge en = eli.GetNextEdge();
			DeleteEdge(e, w);
			e = en;
		}

		NodeList.DeleteEntry(n.GetEntry());

	}

	public void DeleteNode(Node n) {
		DeleteNode(n, true);
	}

	public void DeleteAllNodes() {
		NodeListIter ni = GetNodeListIter();
		Node n = ni.GetFirstNode();
		while (n!= null) {
			// The successor is read first because DeleteEntry clears the removed entry's links;
			// reading it afterwards would end the loop after one node.
			Node nn = ni.GetNextNode();
			DeleteNode(n);
			n = nn;
		}
		NodeIndex =1;
	}


	/** Edge Methods: */

	public int GetEdgeCount() {
		return EdgeList.GetSize();
	}

	// returns the index the next created edge will get
	public int GetCreatedEdgesCount() {
		return EdgeIndex;
	}

	public int GetEdgeIndex() {
		return EdgeIndex;
	}

	public Edge CreateEdge(Node source, Node target) {
		Edge e = new Edge(this, EdgeIndex++);
		e.PutSource(source);
		e.PutTarget (target);
		ListEntry le = EdgeList.AddItem(e);
		e.PutEntry(le);
		// PutEdge returns the entry in that endpoint's list, and DetachNodes later uses it. For a
		// self-loop, the same node receives two entries.
		le = source.PutEdge(e);
		e.PutSourceEntry(le);
		le = target.PutEdge(e);
		e.PutTargetEntry(le);
		return e;
	}

	public void IncrementEdgeIndex() { EdgeIndex++;}

	// Reverses the Source and Target directions of the edge.
	public Edge ReverseEdge(Edge e) {
		// The endpoint entries are swapped along with the endpoints, so each entry stays paired
		// with the node whose list holds it. The node lists themselves are left unchanged.
		Node source = e.GetSource();
		Node target = e.GetTarget();
		ListEntry sourcele = e.GetSourceEntry();
		ListEntry targetle = e.GetTargetEntry();
		e.PutSource(target);
		e.PutTarget(source);
		e.PutSourceEntry(targetle);
		e.PutTargetEntry(sourcele);
		return e;
	}


	public EdgeListIter GetEdgeListIter() {
		return new EdgeListIter(EdgeList);
	}

	private LinkList GetEdgeList()  {
		return EdgeList;
	}

		void DeleteEdge(Edge e, boolean w) {
		// Services are notified before DetachNodes clears the endpoints, so at that point they
		// still see a fully linked edge.
		if (Services != null) {
			Services.DeleteEdgeX(e);
		}
		e.DetachNodes();
		EdgeList.DeleteEntry(e.GetEntry());
	}

    public void DeleteEdge(Edge e) {
		DeleteEdge(e, true);
	}

	public void DeleteAllEdges() {
		EdgeListIter eli = GetEdgeListIter();
		Edge e = eli.GetFirstEdge();
		while (e!= null) {
			Edge en = eli.GetNextEdge();
			DeleteEdge(e);
		e = en;
	}
	EdgeIndex = 1;
	}

} // end of class <Graph>
