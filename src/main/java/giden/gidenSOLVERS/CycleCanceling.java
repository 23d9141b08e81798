package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.BoundedQueue;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;

import java.awt.Color;

/**
 * Cycle Canceling solver for the Minimum-Cost Flow problem. A feasible flow is found as a maximum
 * flow from a temporary super source to a temporary super sink, which are removed again with a
 * GraphState as in NetworkSimplex. Negative-cost cycles of the residual network, found by FIFO
 * label correcting, are then canceled until none is left; the super sink stays until then, so
 * that cycles through it move flow between demand nodes (all supply must be sent, while a demand
 * need not be met in full).
 * If no feasible flow exists, the infeasibility is reported instead.
 */
public class CycleCanceling extends MinCostFlow
{
          private AnimationSet Feasible, Cycle;
          private int cycle_count;
          private Node ss, tt;                   // the temporary super source and super sink
          private final int FORWARD = 1, BACKWARD = -1;
          private final int IN_Q = 1, NOT_IN_Q = 2;

          public CycleCanceling(UserBase U)
          {      super(U);
                 Feasible = UI.CreateAnimationSet("Feasible Flow", new Color(48,175,48));
                 Cycle = UI.CreateAnimationSet("Negative Cycle", Color.red);
          }

          public String getSolverName()
          {      return "Cycle Canceling";
          }

          public boolean Execute()
          {     DisplayResult(CycleCancelingSolver(GetNetwork(), Cost, GetFlowArray(), Capacity, GetPotentialArray(), Supply));
                return true;
          }


/******************* Cycle Canceling Solver ********************/

          // Returns false when no feasible flow exists.
          private boolean CycleCancelingSolver(Network N, EdgeArray Cost, EdgeArray F, EdgeArray Cap, NodeArray P, NodeArray Supply)
          {  UI.StatusLine("Cycle Canceling Solver begins...");
             UI.ShowPseudoCodeText("start");
             UI.StatusLine("");

             NodeArray Dist = new NodeArray(N.GetNodeIndex(), "Dist");
             NodeArray Pred = new NodeArray(N.GetNodeIndex(), "Pred");        // edge of the arc into each node
             NodeArray PredDir = new NodeArray(N.GetNodeIndex(), "PredDir");  // FORWARD or BACKWARD use of it

             cycle_count = 0;
             // Cap1 and Cost1 are Cap and Cost with the temporary edges (cost 0) added.
             GraphState state = new GraphState(N);
             EdgeArray Cap1 = new EdgeArray(N.GetEdgeIndex(), "Phase1Cap");
             EdgeArray Cost1 = new EdgeArray(N.GetEdgeIndex(), "Phase1Cost");
             boolean feasible = FeasibleFlow(N, F, Cap, Cost, Supply, Cap1, Cost1);
             UI.ShowPseudoCodeText("feasible flow");
             if (!feasible)
             {  state.Restore();     // returns graph to its original condition
                UI.StatusLine("No feasible flow: the supplies cannot all be sent to the demands.");
                UI.ShowPseudoCodeText("end");
                UI.StatusLine("");
                return false;
             }

             EdgeListIter EA = N.GetEdgeListIter();
             for (Edge e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
             {   FlowCost += Cost1.GetInt(e)*F.GetInt(e);
                 PutEdgeLabel(e, F, Cap1, Cost1);
                 if (F.GetInt(e) > 0 && e.GetSource() != ss && e.GetTarget() != tt)
                     UI.SingleStep(e, Feasible);
             }
             UI.StatusLine("Feasible flow found.  Flow cost = $"+FlowCost+".");
             UI.Trace(Feasible);
             UI.Update();
             UI.StatusLine("");
             UI.MoveAll(InitialSet);

             UI.ShowPseudoCodeText("main loop");
             Node j = FindNegativeCycle(N, Cost1, F, Cap1, Dist, Pred, PredDir);
             UI.ShowPseudoCodeText("find cycle");
             while (j != null)
             {   CancelCycle(j, Cost1, F, Cap1, Pred, PredDir);
                 UI.ShowPseudoCodeText("main loop");
                 j = FindNegativeCycle(N, Cost1, F, Cap1, Dist, Pred, PredDir);
                 UI.ShowPseudoCodeText("find cycle");
             }

             // Without a negative cycle the label-correcting distances are optimal potentials:
             // every residual arc (i,j) has Cost + Dist(i) - Dist(j) >= 0.
             NodeListIter NA = N.GetNodeListIter();
             for (Node i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
                 P.Put(i, -Dist.GetInt(i));
             state.Restore();
             UI.ShowPseudoCodeText("potentials");
             UI.ShowPseudoCodeText("end");
             UI.StatusLine("Cycle Canceling Solver finished after "+cycle_count+" canceled cycles.");
             return true;
          }

  /**
   * Maximum flow from the super source ss, joined to every supply node, to the super sink tt,
   * joined from every demand node. The flow is feasible when it sends all the supply.
   */
  private boolean FeasibleFlow(Network N, EdgeArray F, EdgeArray Cap, EdgeArray Cost, NodeArray Supply,
                               EdgeArray Cap1, EdgeArray Cost1)
  {     int total_supply = 0, value = 0, delta;
        Node i;
        Edge e;

        UI.ShowPseudoCodeText("initialize");
        EdgeListIter EA = N.GetEdgeListIter();
        for (e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
        {   Cap1.Put(e, Cap.GetInt(e));
            Cost1.Put(e, Cost.GetInt(e));
        }

        NodeListIter NA = N.GetNodeListIter();
        ss = N.CreateNode();
        tt = N.CreateNode();
        for (i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
        {   if (i == ss || i == tt || Supply.GetInt(i) == 0) continue;
            if (Supply.GetInt(i) > 0)
            {  e = N.CreateEdge(ss, i);
               total_supply += Supply.GetInt(i);
            }
            else
               e = N.CreateEdge(i, tt);
            Cap1.Put(e, Math.abs(Supply.GetInt(i)));
            Cost1.Put(e, 0);
            F.Put(e, 0);
        }

        NodeArray Pred = new NodeArray(N.GetNodeIndex(), "Pred");
        while ((delta = AugmentingPath(N, ss, tt, F, Cap1, Pred)) > 0)
        {   // walk back from tt, raising forward and lowering backward edges
            for (i = tt; i != ss; i = e.GetOpposite(i))
            {   e = Pred.GetEdge(i);
                if (e.GetTarget() == i)
                    F.Put(e, F.GetInt(e)+delta);
                else
                    F.Put(e, F.GetInt(e)-delta);
            }
            value += delta;
        }
        FlowValue = value;
        return (value == total_supply);
  }

  /**
   * Breadth-first search from s to t in the residual network; returns the residual capacity of the
   * path found (its edges in Pred), or 0 when t is not reached.
   */
  private int AugmentingPath(Network N, Node s, Node t, EdgeArray F, EdgeArray Cap1, NodeArray Pred)
  {     BoundedQueue bq = new BoundedQueue(N.GetNodeIndex());
        Node i, j;
        Edge e;

        Pred.Fill(null);
        bq.Append(s);
        while (!bq.IsEmpty() && Pred.GetEdge(t) == null)
        {   i = (Node) bq.Pop();
            EdgeListIter EA = i.GetAdjListIter();
            for (e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
            {   j = e.GetOpposite(i);
                if (j == s || Pred.GetEdge(j) != null) continue;
                if ((e.GetSource() == i && F.GetInt(e) < Cap1.GetInt(e)) || (e.GetTarget() == i && F.GetInt(e) > 0))
                {  Pred.Put(j, e);
                   bq.Append(j);
                }
            }
        }
        if (Pred.GetEdge(t) == null)
            return 0;
        int delta = Integer.MAX_VALUE;
        for (i = t; i != s; i = e.GetOpposite(i))
        {   e = Pred.GetEdge(i);
            if (e.GetTarget() == i)
                delta = Math.min(delta, Cap1.GetInt(e)-F.GetInt(e));
            else
                delta = Math.min(delta, F.GetInt(e));
        }
        return delta;
  }

  /**
   * FIFO label correcting from all nodes at once (distance 0 each) on residual costs: Cost for a
   * forward arc, -Cost for a backward one. Each time a pred arc is set, the pred path behind it is
   * checked; it closes a cycle only through a negative one. Returns a node on that cycle, or null.
   */
  private Node FindNegativeCycle(Network N, EdgeArray Cost, EdgeArray F, EdgeArray Cap,
                                 NodeArray Dist, NodeArray Pred, NodeArray PredDir)
  {     BoundedQueue bq = new BoundedQueue(N.GetNodeIndex());
        NodeArray status = new NodeArray(N.GetNodeIndex(), "NodeStatus");
        Node i, j;
        Edge e;
        int c;

        Dist.Fill(0);
        Pred.Fill(null);
        NodeListIter NA = N.GetNodeListIter();
        for (i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
        {   bq.Append(i);
            status.Put(i, IN_Q);
        }
        while (!bq.IsEmpty())
        {   i = (Node) bq.Pop();
            status.Put(i, NOT_IN_Q);
            EdgeListIter EA = i.GetAdjListIter();
            for (e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
            {   // an edge can give a forward and a backward arc; a loop gives both at i
                for (int dir = FORWARD; dir >= BACKWARD; dir -= 2)
                {   if (dir == FORWARD)
                    {  if (e.GetSource() != i || F.GetInt(e) >= Cap.GetInt(e)) continue;
                       j = e.GetTarget();
                       c = Cost.GetInt(e);
                    }
                    else
                    {  if (e.GetTarget() != i || F.GetInt(e) <= 0) continue;
                       j = e.GetSource();
                       c = -Cost.GetInt(e);
                    }
                    if (Dist.GetInt(i) + c < Dist.GetInt(j))
                    {  Dist.Put(j, Dist.GetInt(i) + c);
                       Pred.Put(j, e);
                       PredDir.Put(j, dir);
                       if (OnPredPath(N, j, i, Pred, PredDir))
                           return j;
                       if (status.GetInt(j) == NOT_IN_Q)
                       {  bq.Append(j);
                          status.Put(j, IN_Q);
                       }
                    }
                }
            }
        }
        return null;
  }

  // The node the pred arc of j comes from.
  private Node PredNode(Node j, NodeArray Pred, NodeArray PredDir)
  {     Edge e = Pred.GetEdge(j);
        return (PredDir.GetInt(j) == FORWARD) ? e.GetSource() : e.GetTarget();
  }

  // True when j lies on the pred path from i. Before the new arc into j the pred graph had no
  // cycle, so the walk ends within n steps.
  private boolean OnPredPath(Network N, Node j, Node i, NodeArray Pred, NodeArray PredDir)
  {     int steps = N.GetNodeCount();
        for (Node x = i; x != null && steps >= 0; steps--)
        {   if (x == j)
                return true;
            if (Pred.GetEdge(x) == null)
                return false;
            x = PredNode(x, Pred, PredDir);
        }
        return false;
  }

  private void CancelCycle(Node j, EdgeArray Cost, EdgeArray F, EdgeArray Cap, NodeArray Pred, NodeArray PredDir)
  {     Node i = j;
        Edge e;
        int delta = Integer.MAX_VALUE, cycle_cost = 0;

        // the cycle's residual capacity and cost
        do
        {   e = Pred.GetEdge(i);
            if (PredDir.GetInt(i) == FORWARD)
            {  delta = Math.min(delta, Cap.GetInt(e)-F.GetInt(e));
               cycle_cost += Cost.GetInt(e);
            }
            else
            {  delta = Math.min(delta, F.GetInt(e));
               cycle_cost -= Cost.GetInt(e);
            }
            // the super sink and its edges are not drawn
            if (e.GetSource() != tt && e.GetTarget() != tt)
                UI.SingleStep(e, Cycle);
            if (i != tt)
                UI.SingleStep(i, Cycle);
            i = PredNode(i, Pred, PredDir);
        } while (i != j);
        UI.StatusLine("Negative cycle of cost $"+cycle_cost+" with residual capacity "+delta+".");
        UI.ShowPseudoCodeText("calc delta");
        UI.Trace(Cycle);
        UI.Update();

        i = j;
        do
        {   e = Pred.GetEdge(i);
            if (PredDir.GetInt(i) == FORWARD)
               F.Put(e, F.GetInt(e)+delta);
            else
               F.Put(e, F.GetInt(e)-delta);
            PutEdgeLabel(e, F, Cap, Cost);
            i = PredNode(i, Pred, PredDir);
        } while (i != j);
        FlowCost += delta*cycle_cost;
        cycle_count++;
        UI.StatusLine("Canceled the cycle.  New flow cost = $"+FlowCost+".");
        UI.ShowPseudoCodeText("cancel cycle");
        UI.Update();
        UI.StatusLine("");
        UI.MoveAll(InitialSet);
  }
}
