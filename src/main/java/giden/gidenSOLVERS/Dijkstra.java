package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GRDS.PQList;

import java.awt.Color;

//**********************************************************************
//
// Dijkstra is a derived class that solves the shortest path
// problem with nonnegative lengths using Dijkstra's label-setting
// algorithm
//
//**********************************************************************
public class Dijkstra extends ShortestPath
{
   private AnimationSet Accepted;		// node or edge on spanning tree
   private AnimationSet Current;		// node or edge currently in use
   private AnimationSet Discarded;		// node or edge was on spanning tree, but is no longer

   private final int INFINITY = Integer.MAX_VALUE;
   // status of nodes
   final int PERM_LABELED = 1;
   final int NOT_PERM_LABELED = 2;

	//*****************************************************************
    // Constructor 
    //*****************************************************************
   public Dijkstra (UserBase u)
   {
      super (u);

      // constant animation sets
      Accepted = UI.CreateAnimationSet("Accepted", new Color(48,175,48));
      Current  = UI.CreateAnimationSet("Current",  Color.red);
      Discarded  = UI.CreateAnimationSet("Discarded",  Color.yellow);
   }

	//*****************************************************************
    // getSolverName() 
	// Returns the name of this solver as a string.
    //*****************************************************************
   public String getSolverName() 
   {  return "Dijkstra";
   }

	//*****************************************************************
    // Execute() 
	// Perform Dijkstra's shortest path algorithm.
    //*****************************************************************
   public boolean Execute()
   {
		Node src = GetSourceNode ();
		Network net = GetNetwork ();
		// Label setting is only valid for nonnegative lengths; a negative one is reported instead.
		if (NegativeLengths (net, Length))
			return true;
		DijkstraSolver (net, src, Length, Distance, Pred);
		DisplaySPTree (net, Distance, Pred, Length);
		return true;
   }

	//*****************************************************************
    // NegativeLengths() - show the edges of negative length, if any
    //*****************************************************************
   private boolean NegativeLengths (Network net, EdgeArray length)
   {
		int count = 0;
		EdgeListIter iter = net.GetEdgeListIter ();
		for (Edge e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			if (length.GetInt (e) < 0)
			{	UI.SingleStep (e, Current);
				count++;
			}
		if (count == 0)
			return false;
		UI.Trace (Current);
		UI.Update ();
		UI.StatusLine ("Dijkstra needs nonnegative lengths: " + count + (count == 1 ? " edge has" : " edges have")
					+ " negative length.  Use FIFO Label Correcting.");
		return true;
   }

	//*****************************************************************
    // DijkstraSolver() - label-setting solver
    //*****************************************************************
   public void DijkstraSolver (Network net, Node src, EdgeArray length, NodeArray distance, NodeArray pred)
   {
		Node node1, node2;	// miscellaneous node variables
		Edge e;				// miscellaneous edge variable
		EdgeListIter iter;	// miscellaneous iterator

        UI.StatusLine ("Dijkstra Solver begins...");
        UI.ShowPseudoCodeText ("start");
        UI.StatusLine ("");

		NodeArray status = new NodeArray (net.GetNodeIndex (), "NodeStatus");
		PQList pq = new PQList ();

		// initialize information
		pred.Fill (null);
        	// INFINITY stands for unreached.
        	distance.Fill (INFINITY);
        	status.Fill (NOT_PERM_LABELED);
        	distance.Put (src, 0);

        PutNodeLabel (src);
        UI.ShowPseudoCodeText ("dist(s)");
        UI.ShowPseudoCodeText ("init dist");

		// every node is queued with its distance label
		NodeListIter niter = net.GetNodeListIter ();
		for (node1 = niter.GetFirstNode (); node1 != null; node1 = niter.GetNextNode ())
			pq.Insert (node1, distance.GetInt (node1));
        UI.ShowPseudoCodeText ("init list");

		while (!pq.IsEmpty ())
		{	
            UI.ShowPseudoCodeText ("main loop");
			// the node with the smallest temporary label becomes permanent
			node1 = pq.DeleteMinNode ();
			// The rest of the queue is at infinity: those nodes are not reachable from src.
			if (distance.GetInt (node1) == INFINITY)
				break;
			status.Put (node1, PERM_LABELED);
            UI.SingleStep (node1, Current);
            UI.ShowPseudoCodeText ("select node");
            UI.Trace (Current);
            UI.Update ();
			iter = node1.GetOutListIter ();
			for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			{	
				node2 = e.GetTarget ();
				// A permanent label is final; the edge cannot lower it.
				if (status.GetInt (node2) == PERM_LABELED)
					continue;
				UI.SingleStep (e, Current);
                UI.ShowPseudoCodeText ("adj nodes");
                UI.Trace (Current);
                UI.Update ();
    			UI.ShowPseudoCodeText ("check dist");
				if (distance.GetInt(node2) > (distance.GetInt(node1) + length.GetInt(e)))
				{
					// TreeLength is the sum of the current pred edges, as in LabelCorrect.
					if (pred.GetEdge(node2) != null)
					{	TreeLength -= length.GetInt (pred.GetEdge(node2));
						UI.SingleStep (pred.GetEdge(node2), Discarded);
					}
					TreeLength += length.GetInt (e);
        			UI.SingleStep (e, Accepted);
					distance.Put (node2, distance.GetInt(node1) + length.GetInt (e));
					pq.DecreaseValue (node2, distance.GetInt (node2));
					PutNodeLabel (node2);
                			UI.ShowPseudoCodeText ("update dist");
					pred.Put (node2, e);
                			UI.ShowPseudoCodeText ("update pred");
                			UI.Trace (Discarded);
                			UI.Trace (Accepted);
                			UI.Update ();
				}
				else
				{	// do nothing (discard edge)...drop to the bottom
           				UI.SingleStep (e, Discarded);
             				UI.Trace (Discarded);
             				UI.Update ();
				}
			}
            			UI.SingleStep (node1, Accepted);
             			UI.Trace (Accepted);
             			UI.Update ();
		}
		UI.ShowPseudoCodeText ("main loop");
    	UI.StatusLine ("Dijkstra Solver finished.");
   		UI.ShowPseudoCodeText ("end");
   }
}
