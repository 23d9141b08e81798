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
import giden.GRDS.NodeListIter;

import java.awt.Color;

//**********************************************************************
//
// PreFlowPush is a derived class that solves the maximum flow 
// problem using the FIFO Pre-Flow Push (push/relabel) method.
// BipartiteSolver runs it from its own code: it sets Source, Sink and
// Capacity after Setup, so Execute reads them only then.
//
//**********************************************************************
public class PreFlowPush extends MaxFlow
{
   /**
    * Active marks the node whose excess is being pushed, Pushed the edges flow was pushed on, and
    * Relabeled the nodes whose distance label was raised.
    */
   private AnimationSet Active;
   private AnimationSet Pushed;
   private AnimationSet Relabeled;

   // status of nodes
   private final int IN_Q = 1;
   private final int NOT_IN_Q = 2;

	//*****************************************************************
    // Constructor
    //*****************************************************************
   public PreFlowPush(UserBase u) {
      super (u);
	  // constant animation sets
	  Active    = UI.CreateAnimationSet("Active",    Color.red);
      Pushed    = UI.CreateAnimationSet("Pushed",    new Color(48,175,48));
      Relabeled = UI.CreateAnimationSet("Relabeled", Color.yellow);
   }

	//*****************************************************************
    // getSolverName() 
	// Returns the name of this solver as a string.
    //*****************************************************************
   public String getSolverName()
   {  return "Pre-Flow Push";
   }

	//*****************************************************************
    // Execute() 
	// Perform the maximum flow algorithm.
    //*****************************************************************
   public boolean Execute()
   {
		PreFlowPushSolver (GetNetwork (), GetSourceNode (), GetSinkNode (), Capacity, GetFlowArray (), GetReachableArray ());
		DisplayMinCut (GetNetwork (), GetReachableArray (), Capacity);
		return true;
   }

	//*****************************************************************
    // PutNodeLabel() - label a node with its excess and distance label
    //*****************************************************************
   private void PutNodeLabel (Node i, NodeArray excess, NodeArray dist)
   {
		UI.PutLabel (i, "(" + excess.GetInt (i) + ", " + dist.GetInt (i) + ")");
   }

	//*****************************************************************
    // PreFlowPushSolver() - push excess along admissible arcs, relabel
	// nodes that have none; active nodes are kept in FIFO order
    //*****************************************************************
   public void PreFlowPushSolver (Network net, Node src, Node snk, EdgeArray capacity, EdgeArray flow, NodeArray reachable)
   {
		Node i, j;
		Edge e;
		EdgeListIter iter;
		NodeListIter niter;
		int n = net.GetNodeCount ();

		UI.StatusLine ("Pre-Flow Push Solver begins...");
	   	UI.ShowPseudoCodeText ("start");
   	   	UI.StatusLine ("");

		// dist(i) is a lower bound on the arcs of a residual path from i to snk (from i back to src
		// once it is n or more). An arc (i,j) is admissible when it has residual capacity and
		// dist(i) = dist(j) + 1.
		NodeArray dist = new NodeArray (net.GetNodeIndex (), "Dist");
		NodeArray excess = new NodeArray (net.GetNodeIndex (), "Excess");
		NodeArray status = new NodeArray (net.GetNodeIndex (), "NodeStatus");
		BoundedQueue active = new BoundedQueue (net.GetNodeIndex ());

		excess.Fill (0);
		status.Fill (NOT_IN_Q);
		InitDistanceLabels (net, snk, capacity, flow, dist);
		dist.Put (src, n);
		niter = net.GetNodeListIter ();
		for (i = niter.GetFirstNode (); i != null; i = niter.GetNextNode ())
			PutNodeLabel (i, excess, dist);
	   	UI.ShowPseudoCodeText ("init labels");

		// saturate every edge out of the source
		iter = src.GetOutListIter ();
		for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
		{	j = e.GetTarget ();
			if (j == src || capacity.GetInt (e) - flow.GetInt (e) <= 0)
				continue;
			int delta = capacity.GetInt (e) - flow.GetInt (e);
			flow.Put (e, capacity.GetInt (e));
			excess.Put (j, excess.GetInt (j) + delta);
			excess.Put (src, excess.GetInt (src) - delta);
			PutEdgeLabel (e);
			PutNodeLabel (j, excess, dist);
			UI.SingleStep (e, Pushed);
			if (j != snk && status.GetInt (j) == NOT_IN_Q)
			{	active.Append (j);
				status.Put (j, IN_Q);
			}
		}
		PutNodeLabel (src, excess, dist);
	   	UI.ShowPseudoCodeText ("init preflow");
		UI.Trace (Pushed);
		UI.Update ();

		while (!active.IsEmpty ())
		{
		   	UI.ShowPseudoCodeText ("main loop");
			i = (Node) active.Pop ();
			status.Put (i, NOT_IN_Q);
			UI.MoveAll (InitialSet);
			UI.SingleStep (i, Active);
		   	UI.ShowPseudoCodeText ("select node");
			UI.Trace (Active);
			UI.Update ();

			// push from i until its excess is gone or it has to be relabeled
			boolean relabeled = false;
			while (excess.GetInt (i) > 0 && !relabeled)
			{
				Edge adm = null;
				iter = i.GetAdjListIter ();
				for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
					if (Residual (e, i, capacity, flow) > 0 && dist.GetInt (i) == dist.GetInt (e.GetOpposite (i)) + 1)
					{	adm = e;
						break;
					}
			   	UI.ShowPseudoCodeText ("admissible");
				if (adm != null)
				{	j = adm.GetOpposite (i);
					int delta = Math.min (excess.GetInt (i), Residual (adm, i, capacity, flow));
					// pushing on an edge leaving i raises its flow, on an edge entering i lowers it
					if (adm.GetSource () == i)
						flow.Put (adm, flow.GetInt (adm) + delta);
					else
						flow.Put (adm, flow.GetInt (adm) - delta);
					excess.Put (i, excess.GetInt (i) - delta);
					excess.Put (j, excess.GetInt (j) + delta);
					PutEdgeLabel (adm);
					PutNodeLabel (i, excess, dist);
					PutNodeLabel (j, excess, dist);
					UI.SingleStep (adm, Pushed);
					UI.StatusLine ("Pushed " + delta + " units.");
				   	UI.ShowPseudoCodeText ("push");
					UI.Trace (Pushed);
					UI.Update ();
					UI.StatusLine ("");
					if (j != src && j != snk && status.GetInt (j) == NOT_IN_Q)
					{	active.Append (j);
						status.Put (j, IN_Q);
					}
				}
				else
				{	// A node with excess always has a residual arc back along the flow it received.
					int d = Integer.MAX_VALUE;
					iter = i.GetAdjListIter ();
					for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
						if (Residual (e, i, capacity, flow) > 0)
							d = Math.min (d, dist.GetInt (e.GetOpposite (i)) + 1);
					dist.Put (i, d);
					PutNodeLabel (i, excess, dist);
					relabeled = true;
					UI.SingleStep (i, Relabeled);
				   	UI.ShowPseudoCodeText ("relabel");
					UI.Trace (Relabeled);
					UI.Update ();
				}
			}
			// a relabeled node that is still active goes to the back of the queue
			if (excess.GetInt (i) > 0 && status.GetInt (i) == NOT_IN_Q)
			{	active.Append (i);
				status.Put (i, IN_Q);
			}
		}
	   	UI.ShowPseudoCodeText ("main loop");

		// Every excess has reached snk or gone back to src, so the preflow is a flow.
		FlowValue = excess.GetInt (snk);
		// The source side of a minimum cut is what src still reaches in the residual network.
		MarkReachable (net, src, capacity, flow, reachable);

		UI.StatusLine ("Pre-Flow Push Solver finished.  Flow value = " + FlowValue + " units.");
   		UI.ShowPseudoCodeText ("end");
   }
}
