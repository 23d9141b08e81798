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
 * Out-of-Kilter solver for the Minimum-Cost Flow problem. The supplies become a circulation through
 * a temporary node: an edge from it into every supply node with lower and upper bound equal to
 * that supply, and from every demand node back to it with bounds 0 and that demand (so all
 * supply must be sent, while a demand need not be met in full); they are removed again with a
 * GraphState, as in NetworkSimplex. With reduced cost
 * Cost - pi(source) + pi(target), an edge is in kilter when
 * its flow is at the lower bound (reduced cost > 0), at the upper bound (< 0) or between them (0).
 * Each out-of-kilter edge is brought into kilter by flow along admissible residual paths and by
 * potential changes; when no potential change can help, the problem is infeasible.
 */
public class OutOfKilter extends MinCostFlow
{
          private AnimationSet OutKilter, InKilter, Path;
          private final int INFINITY = Integer.MAX_VALUE;

          private Node root;                     // the temporary node
          private EdgeArray Lower, Upper, C;     // bounds and costs of all edges, temporary ones too
          private NodeArray Exc;                 // supply not yet delivered, for the node labels

          public OutOfKilter(UserBase U)
          {      super(U);
                 OutKilter = UI.CreateAnimationSet("Out of Kilter", Color.red);
                 InKilter = UI.CreateAnimationSet("In Kilter", new Color(48,175,48));
                 Path = UI.CreateAnimationSet("Path", Color.blue);
          }

          public String getSolverName()
          {      return "Out-of-Kilter";
          }

          public boolean Execute()
          {     DisplayResult(OutOfKilterSolver(GetNetwork(), Cost, GetFlowArray(), Capacity, GetPotentialArray(), Supply));
                return true;
          }


/******************* Out-of-Kilter Solver ********************/

          // Returns false when the problem is infeasible.
          private boolean OutOfKilterSolver(Network N, EdgeArray Cost, EdgeArray F, EdgeArray Cap, NodeArray P, NodeArray Supply)
          {  UI.StatusLine("Out-of-Kilter Solver begins...");
             UI.ShowPseudoCodeText("start");
             UI.StatusLine("");

             boolean feasible = true;
             // The snapshot is taken before the temporary node and edges are added.
             GraphState state = new GraphState(N);
             Initialize(N, Cost, F, Cap, P, Supply);
             UI.ShowPseudoCodeText("initialize");
             ShowKilterStates(N, F);
             UI.ShowPseudoCodeText("kilter states");

             // An edge in kilter stays in kilter, so one pass over the edges suffices.
             EdgeListIter EA = N.GetEdgeListIter();
             for (Edge e = EA.GetFirstEdge(); e != null && feasible; e = EA.GetNextEdge())
             {   UI.ShowPseudoCodeText("main loop");
                 while (feasible && !InKilter(e, F, P))
                 {   if (!IsTemporary(e))
                         UI.SingleStep(e, Path);
                     UI.ShowPseudoCodeText("select edge");
                     feasible = BringTowardKilter(N, e, F, P);
                     ShowKilterStates(N, F);
                 }
             }
             UI.ShowPseudoCodeText("main loop");

             state.Restore();     // returns graph to its original condition
             if (!feasible)
             {  UI.StatusLine("Infeasible problem --- no potential change can bring the edge into kilter.");
                UI.ShowPseudoCodeText("infeasible");
                UI.ShowPseudoCodeText("end");
                UI.StatusLine("");
                return false;
             }
             EdgeListIter EB = N.GetEdgeListIter();
             for (Edge e = EB.GetFirstEdge(); e != null; e = EB.GetNextEdge())
                 FlowCost += Cost.GetInt(e)*F.GetInt(e);
             NodeListIter NA = N.GetNodeListIter();
             for (Node i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
                 if (Supply.GetInt(i) > 0)
                     FlowValue += Supply.GetInt(i);
             UI.ShowPseudoCodeText("end");
             UI.StatusLine("Out-of-Kilter Solver finished.  Min-Cost Flow cost = $"+FlowCost+".");
             return true;
          }

  private void Initialize(Network N, EdgeArray Cost, EdgeArray F, EdgeArray Cap, NodeArray P, NodeArray Supply)
  {     Edge e;
        Lower = new EdgeArray(N.GetEdgeIndex()+N.GetNodeCount(), "Lower");
        Upper = new EdgeArray(N.GetEdgeIndex()+N.GetNodeCount(), "Upper");
        C = new EdgeArray(N.GetEdgeIndex()+N.GetNodeCount(), "KilterCost");
        Exc = new NodeArray(N.GetNodeIndex()+1, "Excess");
        EdgeListIter EA = N.GetEdgeListIter();
        for (e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
        {   Lower.Put(e, 0);
            Upper.Put(e, Cap.GetInt(e));
            C.Put(e, Cost.GetInt(e));
        }

        NodeListIter NA = N.GetNodeListIter();
        root = N.CreateNode();
        P.Put(root, 0);
        for (Node i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
        {   if (i == root) continue;
            int b = Supply.GetInt(i);
            Exc.Put(i, b);
            PutNodeLabel(i, Exc, P);
            if (b == 0) continue;
            // the edge carries the supply b into i exactly, or up to the demand -b out of i
            if (b > 0)
                e = N.CreateEdge(root, i);
            else
                e = N.CreateEdge(i, root);
            Lower.Put(e, Math.max(b, 0));
            Upper.Put(e, Math.abs(b));
            C.Put(e, 0);
            F.Put(e, 0);
        }
  }

  private boolean IsTemporary(Edge e)
  {     return e.GetSource() == root || e.GetTarget() == root;
  }

  private int RedCost(Edge e, NodeArray P)
  {     return C.GetInt(e) - P.GetInt(e.GetSource()) + P.GetInt(e.GetTarget());
  }

  private boolean InKilter(Edge e, EdgeArray F, NodeArray P)
  {     int rc = RedCost(e, P), x = F.GetInt(e);
        if (rc > 0) return x == Lower.GetInt(e);
        if (rc < 0) return x == Upper.GetInt(e);
        return Lower.GetInt(e) <= x && x <= Upper.GetInt(e);
  }

  // How far flow may rise on e without moving it away from its kilter state (0 = not admissible).
  private int UpResidual(Edge e, EdgeArray F, NodeArray P)
  {     int bound = (RedCost(e, P) > 0) ? Lower.GetInt(e) : Upper.GetInt(e);
        return Math.max(0, bound - F.GetInt(e));
  }

  // How far flow may drop on e without moving it away from its kilter state (0 = not admissible).
  private int DownResidual(Edge e, EdgeArray F, NodeArray P)
  {     int bound = (RedCost(e, P) < 0) ? Upper.GetInt(e) : Lower.GetInt(e);
        return Math.max(0, F.GetInt(e) - bound);
  }

  private void ShowKilterStates(Network N, EdgeArray F)
  {     NodeArray P = GetPotentialArray();
        EdgeListIter EA = N.GetEdgeListIter();
        for (Edge e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
        {   if (IsTemporary(e)) continue;
            if (InKilter(e, F, P))
                UI.MoveToSet(e, InKilter);
            else
                UI.MoveToSet(e, OutKilter);
        }
        UI.Trace(OutKilter);
        UI.Trace(InKilter);
        UI.Update();
  }

  /**
   * One step for the out-of-kilter edge e=(p,q). If its flow must rise, an admissible path from q
   * back to p is sought, else one from p to q; flow is sent around the cycle it closes with e. If
   * there is none, the potentials of the nodes the search reached are raised as far as the first
   * crossing edge becomes admissible or e comes into kilter. Returns false when nothing limits
   * that rise: then the problem is infeasible.
   */
  private boolean BringTowardKilter(Network N, Edge e, EdgeArray F, NodeArray P)
  {     NodeArray reached = new NodeArray(N.GetNodeIndex(), "Reached");
        NodeArray Pred = new NodeArray(N.GetNodeIndex(), "Pred");
        boolean up = UpResidual(e, F, P) > 0;
        int need = up ? UpResidual(e, F, P) : DownResidual(e, F, P);
        Node start = up ? e.GetTarget() : e.GetSource();
        Node goal = up ? e.GetSource() : e.GetTarget();

        UI.ShowPseudoCodeText("search path");
        if (AdmissiblePath(N, start, goal, F, P, reached, Pred))
        {   UI.ShowPseudoCodeText("path check");
            Augment(e, up, need, start, goal, F, P, Pred);
            return true;
        }
        UI.ShowPseudoCodeText("path check");

        // raise the potentials of the reached nodes S by theta
        int theta = INFINITY;
        EdgeListIter EA = N.GetEdgeListIter();
        for (Edge f = EA.GetFirstEdge(); f != null; f = EA.GetNextEdge())
        {   int rc = RedCost(f, P);
            boolean s_in = reached.GetInt(f.GetSource()) == 1, t_in = reached.GetInt(f.GetTarget()) == 1;
            // leaving S: its reduced cost falls, and the edge is admissible at 0 if below upper
            if (s_in && !t_in && rc > 0 && (F.GetInt(f) < Upper.GetInt(f) || f == e))
                theta = Math.min(theta, rc);
            // entering S: its reduced cost rises, and the edge is admissible at 0 if above lower
            if (t_in && !s_in && rc < 0 && (F.GetInt(f) > Lower.GetInt(f) || f == e))
                theta = Math.min(theta, -rc);
        }
        if (theta == INFINITY)
            return false;

        NodeListIter NA = N.GetNodeListIter();
        for (Node i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
            if (reached.GetInt(i) == 1)
            {   P.Put(i, P.GetInt(i) + theta);
                if (i != root)
                    PutNodeLabel(i, Exc, P);
            }
        UI.StatusLine("No admissible path: potentials of the reached nodes rise by "+theta+".");
        UI.ShowPseudoCodeText("update pi");
        UI.Update();
        UI.StatusLine("");
        return true;
  }

  // Breadth-first search over admissible arcs; reached nodes are marked 1.
  private boolean AdmissiblePath(Network N, Node start, Node goal, EdgeArray F, NodeArray P, NodeArray reached, NodeArray Pred)
  {     BoundedQueue bq = new BoundedQueue(N.GetNodeIndex());
        Node i, j;

        reached.Fill(0);
        Pred.Fill(null);
        reached.Put(start, 1);
        bq.Append(start);
        while (!bq.IsEmpty())
        {   i = (Node) bq.Pop();
            if (i == goal)
                return true;
            EdgeListIter EA = i.GetAdjListIter();
            for (Edge f = EA.GetFirstEdge(); f != null; f = EA.GetNextEdge())
            {   if (f.GetSource() == i && UpResidual(f, F, P) > 0)
                    j = f.GetTarget();
                else if (f.GetTarget() == i && DownResidual(f, F, P) > 0)
                    j = f.GetSource();
                else
                    continue;
                if (reached.GetInt(j) == 0)
                {  reached.Put(j, 1);
                   Pred.Put(j, f);
                   bq.Append(j);
                }
            }
        }
        return false;
  }

  private void Augment(Edge e, boolean up, int need, Node start, Node goal, EdgeArray F, NodeArray P, NodeArray Pred)
  {     Node i;
        Edge f;
        int delta = need;

        for (i = goal; i != start; i = f.GetOpposite(i))
        {   f = Pred.GetEdge(i);
            delta = Math.min(delta, (f.GetTarget() == i) ? UpResidual(f, F, P) : DownResidual(f, F, P));
            if (!IsTemporary(f))
                UI.SingleStep(f, Path);
        }
        UI.Trace(Path);
        UI.StatusLine("Admissible cycle found; flow changes by "+delta+(delta == 1 ? " unit." : " units."));

        for (i = goal; i != start; i = f.GetOpposite(i))
        {   f = Pred.GetEdge(i);
            ChangeFlow(f, (f.GetTarget() == i) ? delta : -delta, F, P);
        }
        ChangeFlow(e, up ? delta : -delta, F, P);
        UI.ShowPseudoCodeText("augment");
        UI.Update();
        UI.StatusLine("");
        UI.MoveAll(InitialSet);
  }

  private void ChangeFlow(Edge f, int delta, EdgeArray F, NodeArray P)
  {     F.Put(f, F.GetInt(f) + delta);
        if (!IsTemporary(f))
            PutEdgeLabel(f, F, Capacity, Cost);
        // a temporary edge's flow is the supply delivered to (or demand met at) its node
        else if (f.GetSource() == root)
        {   Exc.Put(f.GetTarget(), Exc.GetInt(f.GetTarget()) - delta);
            PutNodeLabel(f.GetTarget(), Exc, P);
        }
        else
        {   Exc.Put(f.GetSource(), Exc.GetInt(f.GetSource()) + delta);
            PutNodeLabel(f.GetSource(), Exc, P);
        }
  }
}
