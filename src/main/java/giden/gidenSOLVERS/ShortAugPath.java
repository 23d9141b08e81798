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

import java.awt.Color;

//**********************************************************************
//
// ShortAugPath is a derived class that solves the maximum flow 
// problem using the Shortest Augmenting Path method with distance
// labels.
//
//**********************************************************************
public class ShortAugPath extends MaxFlow
{
   /**
    * Trial marks the partial admissible path, Acquired the augmenting path, and Discarded the
    * nodes retreated from.
    */
   private AnimationSet Trial;
   private AnimationSet Acquired;
   private AnimationSet Discarded;

	//*****************************************************************
    // Constructor
    //*****************************************************************
   public ShortAugPath(UserBase u) {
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
   {  return "Shortest Augmenting Path";
   }

	//*****************************************************************
    // Execute() 
	// Perform the maximum flow algorithm.
    //*****************************************************************
   public boolean Execute()
   {
		ShortAugPathSolver (GetNetwork (), GetSourceNode (), GetSinkNode (), Capacity, GetFlowArray (), GetReachableArray ());
		DisplayMinCut (GetNetwork (), GetReachableArray (), Capacity);
		return true;
   }

	//*****************************************************************
    // ShortAugPathSolver() - augment along shortest residual paths
    //*****************************************************************
   public void ShortAugPathSolver (Network net, Node src, Node snk, EdgeArray capacity, EdgeArray flow, NodeArray reachable)
   {
		Node i, j;
		Edge e;
		EdgeListIter iter;
		int n = net.GetNodeCount ();

		UI.StatusLine ("Shortest Augmenting Path Solver begins...");
	   	UI.ShowPseudoCodeText ("start");
   	   	UI.StatusLine ("");
	   	UI.ShowPseudoCodeText ("init flow");

		// dist(i) is the number of arcs on a shortest residual path from i to snk. An arc (i,j) is
		// admissible when it has residual capacity and dist(i) = dist(j) + 1.
		NodeArray dist = new NodeArray (net.GetNodeIndex (), "Dist");
		NodeArray pred = new NodeArray (net.GetNodeIndex (), "Pred");
		InitDistanceLabels (net, snk, capacity, flow, dist);
		NodeListIter niter = net.GetNodeListIter ();
		for (i = niter.GetFirstNode (); i != null; i = niter.GetNextNode ())
			UI.PutLabel (i, dist.GetInt (i));
	   	UI.ShowPseudoCodeText ("distance labels");

		pred.Fill (null);
		i = src;
		UI.SingleStep (src, Trial);
		UI.Trace (Trial);
		UI.Update ();
		// A label of n or more at src means no residual path to snk is left.
		while (dist.GetInt (src) < n)
		{
		   	UI.ShowPseudoCodeText ("main loop");
			// look for an admissible arc out of the current node i
			Edge adm = null;
			iter = i.GetAdjListIter ();
			for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			{	j = e.GetOpposite (i);
				if (Residual (e, i, capacity, flow) > 0 && dist.GetInt (i) == dist.GetInt (j) + 1)
				{	adm = e;
					break;
				}
			}
		   	UI.ShowPseudoCodeText ("admissible");
			if (adm != null)
			{	// advance
				j = adm.GetOpposite (i);
				pred.Put (j, adm);
				i = j;
				UI.SingleStep (adm, Trial);
				UI.SingleStep (i, Trial);
			   	UI.ShowPseudoCodeText ("advance");
				UI.Trace (Trial);
				UI.Update ();
			   	UI.ShowPseudoCodeText ("sink check");
				if (i == snk)
				{	AugmentFlow (capacity, flow, src, snk, pred);
					i = src;
					UI.MoveAll (InitialSet);
					UI.SingleStep (src, Trial);
				}
			}
			else
			{	// retreat: relabel i from its residual arcs, then step back along the path
				int d = n;
				iter = i.GetAdjListIter ();
				for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
					if (Residual (e, i, capacity, flow) > 0)
						d = Math.min (d, dist.GetInt (e.GetOpposite (i)) + 1);
				dist.Put (i, d);
				UI.PutLabel (i, d);
				UI.SingleStep (i, Discarded);
			   	UI.ShowPseudoCodeText ("relabel");
				if (i != src)
				{	e = pred.GetEdge (i);
					UI.SingleStep (e, InitialSet);
					i = e.GetOpposite (i);
				   	UI.ShowPseudoCodeText ("retreat");
				}
				UI.Trace (Discarded);
				UI.Update ();
			}
		}
	   	UI.ShowPseudoCodeText ("main loop");

		// The source side of a minimum cut is what src still reaches in the residual network.
		MarkReachable (net, src, capacity, flow, reachable);

		UI.StatusLine ("Shortest Augmenting Path Solver finished.  Flow value = " + FlowValue + " units.");
   		UI.ShowPseudoCodeText ("end");
   }

	//*****************************************************************
    // AugmentFlow() - augment along the admissible path from src to snk
    //*****************************************************************
	private void AugmentFlow (EdgeArray capacity, EdgeArray flow, Node src, Node snk, NodeArray pred)
	{
        Node n;
        Edge e;
		int delta = Integer.MAX_VALUE;

        UI.ShowPseudoCodeText ("augment");
        // delta is the smallest residual on the path, walked back from snk.
        for (n = snk; n != src; n = e.GetOpposite (n))
        {	e = pred.GetEdge (n);
        	delta = Math.min (delta, Residual (e, e.GetOpposite (n), capacity, flow));
        	UI.SingleStep (n, Acquired);
        	UI.SingleStep (e, Acquired);
        }
        UI.SingleStep (src, Acquired);
        UI.StatusLine ("Augmenting path found; residual capacity delta = " + delta + " units.");
        UI.Trace (Acquired);
        UI.Update ();
        UI.StatusLine ("");

        // Forward edges gain delta and backward edges lose it.
        for (n = snk; n != src; n = e.GetOpposite (n))
        {	e = pred.GetEdge (n);
        	if (e.GetTarget () == n)
                flow.Put (e, flow.GetInt (e) + delta);
            else
                flow.Put (e, flow.GetInt (e) - delta);
			PutEdgeLabel (e);
        }
		FlowValue += delta;
        UI.StatusLine ("Augmented flow by " + delta + " units.  Flow value = " + FlowValue + " units.");
        UI.ShowPseudoCodeText ("update flow");
        UI.StatusLine ("");
	}

}
