package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.BoundedQueue;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;

import java.awt.Color;

//**********************************************************************
//
// GenAugPath is a derived class that solves the maximum flow 
// problem using the Generic Augmenting Path method.
//
//**********************************************************************
public class GenAugPath extends MaxFlow
{
   /**
    * Trial marks nodes and edges explored by the current search, Acquired marks the augmenting
    * path, and Discarded marks edges that lead to a node already marked.
    */
   private AnimationSet Trial;
   private AnimationSet Acquired;
   private AnimationSet Discarded;

   private final int BFS_SEARCH = 1;
   private final int DFS_SEARCH = 2;
   private int SelectedSearchMethod;

	//*****************************************************************
    // Constructor
    //*****************************************************************
   public GenAugPath(UserBase u) {
      super (u);
	  // constant animation sets
	  Trial     = UI.CreateAnimationSet("Trial",     Color.red);
      Acquired  = UI.CreateAnimationSet("Acquired",  new Color(48,175,48));
      Discarded = UI.CreateAnimationSet("Discarded", Color.yellow);
   }

	//*****************************************************************
    // getSolverName() 
	// Returns the name of this solver as a string.
    //*****************************************************************
   public String getSolverName()
   {  return "Generic Augmenting Path";
   }

	//*****************************************************************
    // Setup() 
	// Perform setup for GenericAugPath
    //*****************************************************************
   public boolean Setup(Network net)
   {
   	if (!super.Setup(net)) return false;
	return true;
   }



	//*****************************************************************
    // Execute() 
	// Perform the maximum flow algorithm with the search method selected by the user.
    //*****************************************************************
   public boolean Execute()
   {
		// select the search method (breadth first or depth first)
		SelectedSearchMethod = GetSearchMethod ();

		Node src = GetSourceNode ();	// source node
	    Node snk = GetSinkNode ();			// sink node
	    EdgeArray flow = GetFlowArray ();// edge array for flow
	    NodeArray sTree  = GetReachableArray ();	// node array for reachable nodes
		Network net = GetNetwork ();

		FordFulkSolver (net, src, snk, Capacity, flow, sTree, SelectedSearchMethod);
		DisplayMinCut (net, sTree, Capacity);
		return true;
   }


   //*****************************************************************
   // GetSearchMethod() - get dialog box to ask if BFS or DFS search
   //*****************************************************************
	private int GetSearchMethod ()
	{	
		String method;

		// Keeps asking until the reply is BFS or DFS in any letter case. A null reply counts as
		// BFS.
		while (true)
		{
			method = UI.UserTextInput ("BFS or DFS search? ", "BFS");
			if (method == null)
				method = new String ("bfs");
			method = method.toUpperCase ();
			if ((method.compareTo ("BFS") == 0) || (method.compareTo ("DFS") == 0))
				break;
		}
		// Only BFS or DFS can reach this point, so anything that is not BFS is DFS.
		if (method.compareTo ("BFS") == 0)
			return BFS_SEARCH;
		else
			return DFS_SEARCH;
	}

	//*****************************************************************
    // FordFulkSolver() - perform the maximum flow algorithm as selected by the user.
    //*****************************************************************
   public void FordFulkSolver (Network net, Node src, Node snk, EdgeArray capacity, EdgeArray flow, NodeArray reachable, int SearchMethod)
   {
		UI.StatusLine ("Generic Augmenting Path Solver begins...");
	   	UI.ShowPseudoCodeText ("start");
   	   	UI.StatusLine ("");
		// initialize flow information
	   	UI.ShowPseudoCodeText ("init flow");
		// For each node, pred holds the edge the search used to reach it. Neither search ever sets
		// pred of src, so the backward walk in AugmentFlow stops there.
		NodeArray pred = new NodeArray (net.GetNodeIndex (), "Pred");

		// Each pass augments along one residual path. The loop ends on the first search that
		// cannot reach snk, and that search's marks in reachable are what DisplayMinCut receives.
		if (SearchMethod == BFS_SEARCH)
		{	while (PathExists_BFS (net, capacity, flow, src, snk, pred, reachable))
			{	AugmentFlow (capacity, flow, src, snk, pred);
				UI.MoveAll (InitialSet);
			}
		}
		else
		{	while (PathExists_DFS (capacity, flow, src, snk, pred, reachable))
			{	AugmentFlow (capacity, flow, src, snk, pred);
				UI.MoveAll (InitialSet);
			}
		}

		UI.StatusLine ("Generic Augmenting Path Solver finished.");
   		UI.ShowPseudoCodeText ("end");
   }

	//*****************************************************************
    // PathExists_DFS() - perform depth-first search from node src
	// to node snk
    //*****************************************************************
	private boolean PathExists_DFS (EdgeArray capacity, EdgeArray flow, Node src, Node snk, NodeArray pred, NodeArray reachable)
	{
		// initialize direct predecessor information
		pred.Put (snk, null);
		// Marks are 1 for unmarked and 2 for visited. After the last, failed search, the nodes
		// marked 2 are exactly those reachable from src in the residual network.
		reachable.Fill (1);	// in this array, a value of 1 means unmarked

	   	UI.ShowPseudoCodeText ("main loop");
		// The source is marked before recursing, so no residual edge can lead back into it.
		reachable.Put (src, 2);	// mark node as visited
	    UI.SingleStep (src, Trial);
		UI.Trace (Trial);
		UI.Update ();
		LoopDFS (src, snk, pred, reachable, capacity, flow);
		// pred of snk was cleared at the start, so a non-null edge here means this search reached
		// it.
		if (pred.GetEdge (snk) == null)
			return false;
		else
			return true;
	}

	//*****************************************************************
    // LoopDFS() - recursive routine to perform depth-first search from
	// node src to node snk
    //*****************************************************************
   	private void LoopDFS (Node src, Node snk, NodeArray pred, NodeArray reachable, EdgeArray capacity, EdgeArray flow)
	{
		Node adjnode;
		Edge e;
		EdgeListIter iter;

		iter = src.GetAdjListIter ();
		// The loop also stops once snk is marked, so every level of recursion unwinds without
		// exploring further. Recursion depth can reach the number of nodes.
		for (e = iter.GetFirstEdge (); ((e != null) && (reachable.GetInt (snk) == 1)); e = iter.GetNextEdge ())
		{
			// The adjacency list holds edges in both directions. An edge leaving src is a forward
			// residual arc, usable while flow is below capacity. An edge entering src is a
			// backward arc, usable while flow is above zero.
			if (e.GetSource () == src)
			{
				adjnode = e.GetTarget ();
				if ((reachable.GetInt(adjnode) == 1) && (flow.GetInt(e) < capacity.GetInt(e)))
				{	reachable.Put (adjnode, 2);
					pred.Put (adjnode, e);
              	    UI.SingleStep (e, Trial);
           	        UI.SingleStep (adjnode, Trial);
               	    UI.Trace (Trial);
                    UI.Update ();
					LoopDFS (adjnode, snk, pred, reachable, capacity, flow);
				}
				else if ((reachable.GetInt(adjnode) == 2) && (e != pred.GetEdge(src)))
				{
              	    // An edge to an already visited node is shown as discarded, unless it is the
              	    // edge by which src itself was reached.
              	    UI.SingleStep (e, Discarded);
               	    UI.Trace (Discarded);
                    UI.Update ();
				}
			}
			else
			{
				adjnode = e.GetSource ();
				if ((reachable.GetInt(adjnode) == 1) && (flow.GetInt(e) > 0))
				{	reachable.Put (adjnode, 2);
					pred.Put (adjnode, e);
              	    UI.SingleStep (e, Trial);
           	        UI.SingleStep (adjnode, Trial);
               	    UI.Trace (Trial);
                    UI.Update ();
					LoopDFS (adjnode, snk, pred, reachable, capacity, flow);
				}
				else if ((reachable.GetInt(adjnode) == 2) && (e != pred.GetEdge(src)))
				{
              	    UI.SingleStep (e, Discarded);
               	    UI.Trace (Discarded);
                    UI.Update ();
				}
			}
		}
	}

	//*****************************************************************
    // PathExists_BFS() - perform breadth-first search from node src
	// to node snk
    //*****************************************************************
	private boolean PathExists_BFS (Network network, EdgeArray capacity, EdgeArray flow, Node src, Node snk, NodeArray pred, NodeArray reachable)
	{
		Node node;				// miscellaneous nodes
		Edge edge;				// miscellaneous edges
	   	EdgeListIter iter;		// miscellaneous iterator
        Node adjnode;

		// Each node is appended at most once, because it is marked as it is appended. A queue
		// sized by the node index therefore cannot overflow.
		BoundedQueue bq = new BoundedQueue (network.GetNodeIndex ());

		// initialize reachability marks
		reachable.Fill (1);	// in this array, a value of 1 means unmarked

	   	UI.ShowPseudoCodeText ("main loop");

		// initialize the queue to contain only the source node src
		bq.Append (src);
		reachable.Put (src, 2);	// mark source node
	    UI.SingleStep (src, Trial);
		UI.Trace (Trial);
		UI.Update ();

		// Stops when the queue empties or as soon as snk has been marked.
		while (bq.GetSize () > 0)
		{	if (reachable.GetInt (snk) != 1)
				break;
			node = (Node) bq.Pop ();
			iter = node.GetAdjListIter ();
			for (edge = iter.GetFirstEdge (); ((edge != null) && (reachable.GetInt (snk) == 1)); edge = iter.GetNextEdge ())
			{
				// Same residual rule as the DFS: forward while capacity exceeds flow, backward
				// while flow is positive.
				if (edge.GetSource() == node) {
					adjnode = edge.GetTarget(); // get second node connected to edge
					if ((reachable.GetInt(adjnode) == 1) && (capacity.GetInt(edge) > flow.GetInt(edge)))
					{	reachable.Put (adjnode, 2);
						pred.Put (adjnode, edge);
						bq.Append (adjnode);
              	        UI.SingleStep (edge, Trial);
           	            UI.SingleStep (adjnode, Trial);
               	        UI.Trace (Trial);
                        UI.Update ();
					}
					else if ((reachable.GetInt(adjnode) == 2) && (edge != pred.GetEdge(node)))
					{
              	        UI.SingleStep (edge, Discarded);
               	        UI.Trace (Discarded);
                        UI.Update ();
					}
				}
				else {
					adjnode = edge.GetSource(); // get second node connected to edge
					if ((reachable.GetInt(adjnode) == 1) && (flow.GetInt(edge) > 0))
					{	reachable.Put (adjnode, 2);
						pred.Put (adjnode, edge);
						bq.Append (adjnode);
              	        UI.SingleStep (edge, Trial);
           	            UI.SingleStep (adjnode, Trial);
               	        UI.Trace (Trial);
                        UI.Update ();
					}
					else if ((reachable.GetInt(adjnode) == 2) && (edge != pred.GetEdge(node)))
					{
              	        UI.SingleStep (edge, Discarded);
               	        UI.Trace (Discarded);
                        UI.Update ();
					}
				}
			}
		}
		bq.DeleteContents ();		// clean up queue
		// pred is not cleared between searches. Every node marked in this search had its pred set
		// in this search, so the path back from snk never mixes in stale edges.
		if (reachable.GetInt (snk) == 1)
			return false;
		else
			return true;
	}

	//*****************************************************************
    // AugmentFlow() - perform the augmentation of flow on the path 
	// from src to snk
    //*****************************************************************
	private void AugmentFlow (EdgeArray capacity, EdgeArray flow, Node src, Node snk, NodeArray pred)
	{
        Node n, nn;
        Edge e, ee;
		int delta = Integer.MAX_VALUE;

        UI.ShowPseudoCodeText ("id cycle");

        // first edge directly into sink is special case
        n = snk;
        e = pred.GetEdge (snk);
        UI.SingleStep (n, Acquired);	// show that node is on critical path
        UI.SingleStep (e, Acquired);	// show that edge is on critical path
        // The path is walked backwards from snk. An edge pointing into n was used forward, with
        // residual capacity minus flow. Otherwise it was used backward, with residual equal to its
        // flow.
        if (e.GetTarget () == n)
        {	nn = e.GetSource ();
            delta = capacity.GetInt (e) - flow.GetInt (e);
        }
        else
        {	nn = e.GetTarget ();
            delta = flow.GetInt (e);
        }
        ee = pred.GetEdge (nn);
        UI.SingleStep (nn, Acquired);
        // The walk ends at the node with no pred edge, which is src.
        while (ee != null)
        {	n = nn;
            e = ee;
            UI.SingleStep (e, Acquired);
            if (e.GetTarget () == n)
            {	nn = e.GetSource ();
                // delta ends as the smallest residual on the path. For residuals 5, 3 and 7, delta
                // is 3.
                if (delta > (capacity.GetInt (e) - flow.GetInt (e)))
                        delta = capacity.GetInt (e) - flow.GetInt (e);
            }
            else
            {	nn = e.GetTarget ();
                if (delta > flow.GetInt (e))
                        delta = flow.GetInt (e);
            }
            ee = pred.GetEdge (nn);
            UI.SingleStep (nn, Acquired);
        }
        UI.StatusLine ("Residual capacity delta = " + delta + " units.");

        UI.ShowPseudoCodeText ("calc delta");
        UI.StatusLine ("");
        UI.StatusLine ("Augmenting path found; residual capacity delta = " + delta + " units.");
        UI.Trace (Acquired);
        UI.Update ();
        UI.StatusLine ("");

        // increase or decrease flow across the path from source to sink
        nn = snk;
        ee = pred.GetEdge (nn);
        while (ee != null)
        {   n = nn;
            e = ee;
            // Forward edges gain delta and backward edges lose it. Each inner node gets as much
            // more in as out, so conservation holds. For example, with delta 3, a forward edge at
            // 2 of 6 becomes 5, and a backward edge at 4 becomes 1.
            if (e.GetTarget () == n)
            {   nn = e.GetSource ();
                flow.Put (e, flow.GetInt (e) + delta);
            }
            else
            {   nn = e.GetTarget ();
                flow.Put (e, flow.GetInt (e) - delta);
            }
			PutEdgeLabel (e);
            ee = pred.GetEdge (nn);
        }
		// Each augmentation carries delta more units from src to snk.
		FlowValue += delta;
        UI.StatusLine ("Augmented flow by " + delta + " units.  Flow value = " + FlowValue + " units.");
        UI.ShowPseudoCodeText ("update flow");
        UI.StatusLine ("");
	}

}
