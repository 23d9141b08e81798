package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.ColorSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GRDS.PQList;

import java.awt.Color;

/**
 * Successive Shortest Path solver for the Minimum-Cost Flow problem. Flow is sent from an excess
 * node to the nearest deficit node along shortest residual paths, with reduced costs kept
 * nonnegative by node potentials. If an excess node reaches no deficit node, the infeasibility is
 * reported instead; as in CapacityScaling, a demand need not be met in full.
 */
public class SuccShortPath extends MinCostFlow
{
          private AnimationSet Path;
          private ColorSet PreprocessEdge;
          private final int INFINITY = Integer.MAX_VALUE;
          private final int PERM_LABELED = 1, NOT_PERM_LABELED = 2;

          public SuccShortPath(UserBase U)
          {      super(U);
                 Path = UI.CreateAnimationSet("Path", Color.blue);
                 PreprocessEdge = UI.CreateColorSet(Color.red);
          }

          public String getSolverName()
          {      return "Successive Shortest Path";
          }

          public boolean Execute()
          {     Network N = GetNetwork();
                EdgeArray F = GetFlowArray();
                // As in CapacityScaling, a demand need not be met in full: a temporary node r
                // supplies what the demands exceed the supplies by, on edges of cost 0 into the
                // demand nodes. The solver gets Cost, Capacity and Supply with r added.
                GraphState state = new GraphState(N);
                EdgeArray Cost1 = new EdgeArray(N.GetEdgeIndex(), "Cost1");
                EdgeArray Cap1 = new EdgeArray(N.GetEdgeIndex(), "Cap1");
                NodeArray Supply1 = new NodeArray(N.GetNodeIndex(), "Supply1");
                int unmet = 0;
                EdgeListIter EA = N.GetEdgeListIter();
                for (Edge e = EA.GetFirstEdge(); e != null; e = EA.GetNextEdge())
                {  Cost1.Put(e, Cost.GetInt(e));
                   Cap1.Put(e, Capacity.GetInt(e));
                }
                NodeListIter NA = N.GetNodeListIter();
                Node r = N.CreateNode();
                for (Node i = NA.GetFirstNode(); i != r; i = NA.GetNextNode())
                {  Supply1.Put(i, Supply.GetInt(i));
                   unmet -= Supply.GetInt(i);
                   if (Supply.GetInt(i) < 0)
                   {  Edge e = N.CreateEdge(r, i);
                      Cost1.Put(e, 0);
                      Cap1.Put(e, -Supply.GetInt(i));
                      F.Put(e, 0);
                   }
                }
                Supply1.Put(r, Math.max(unmet, 0));

                boolean feasible = SuccShortPathSolver(N, Cost1, F, Cap1, GetPotentialArray(), Supply1);
                state.Restore();     // returns graph to its original condition
                DisplayResult(feasible);
                if (feasible)
                { UI.Trace(Path);
                  UI.Update();
                }
                return true;
          }


/******************* Successive Shortest Path Solver ********************/

          // Returns false when the problem is infeasible.
          private boolean SuccShortPathSolver(Network N, EdgeArray Cost, EdgeArray F, EdgeArray Cap, NodeArray P, NodeArray Supply)
          {  UI.StatusLine("Successive Shortest Path Solver begins...");
             UI.ShowPseudoCodeText("start");
             UI.StatusLine("");

             NodeArray Exc = new NodeArray(N.GetNodeIndex(), "Excess");       // supply not yet sent
             EdgeArray RedCost = new EdgeArray(N.GetEdgeIndex(), "RedCost");  // Cost - P(source) + P(target)
             NodeArray Dist = new NodeArray(N.GetNodeIndex(), "Dist");        // Distance label
             NodeArray Pred = new NodeArray(N.GetNodeIndex(), "Pred");        // Predecessor edge label
             NodeArray NodeStatus = new NodeArray(N.GetNodeIndex(), "NodeStatus"); // Node permanent labeled or not

             Initialization(N, P, Exc, Supply, Cost, RedCost);
             Preprocessing(N, F, Cap, Exc, P, Cost);

             UI.ShowPseudoCodeText("main loop");
             Node k = FindExcessNode(N, Exc);
             while (k != null)
             {   UI.SingleStep(k, Path);
                 UI.ShowPseudoCodeText("select node");
                 // Returns the nearest deficit node, or null when k reaches none.
                 Node j = FindShortestPath(N, k, Dist, Exc, Pred, NodeStatus, F, Cap, RedCost);
                 UI.ShowPseudoCodeText("path check");
                 if (j == null)
                 {  UI.StatusLine("Infeasible problem --- no deficit node is reachable from an excess node.");
                    UI.ShowPseudoCodeText("end");
                    UI.StatusLine("");
                    return false;
                 }
                 ShowPath(j, Pred);
                 UpdatePotentialsAndReducedCosts(N, j, Dist, Exc, P, NodeStatus, Cost, F, Cap, RedCost);
                 AugmentFlow(k, j, Exc, Pred, P, Cost, F, Cap);
                 UI.ShowPseudoCodeText("main loop");
                 k = FindExcessNode(N, Exc);
             }
             UI.ShowPseudoCodeText("end");
             UI.StatusLine("Successive Shortest Path Solver finished.  Min-Cost Flow cost = $"+FlowCost+".");
             return true;
          }

          private Node FindExcessNode(Network N, NodeArray Exc)
          {  NodeListIter NA = N.GetNodeListIter();
             for (Node i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
                 if (Exc.GetInt(i) > 0)
                    return i;
             return null;
          }

  private void UpdatePotentialsAndReducedCosts(Network N, Node k, NodeArray Dist,
                        NodeArray Exc, NodeArray P, NodeArray NodeStatus, EdgeArray Cost,
                        EdgeArray F, EdgeArray Cap, EdgeArray RedCost)
  {     // Permanently labeled nodes gain Dist(k)-Dist(i), which keeps every residual reduced cost
        // nonnegative and makes those on the shortest path zero.
        NodeListIter NA = N.GetNodeListIter();
        Node i = NA.GetFirstNode();
        while (i!= null)
        {   if (NodeStatus.GetInt(i) == PERM_LABELED)
                     P.Put(i,P.GetInt(i)+Dist.GetInt(k)-Dist.GetInt(i));
            PutNodeLabel(i, Exc, P);
            i = NA.GetNextNode();
        }
        UI.ShowPseudoCodeText("update pi");
        EdgeListIter EA = N.GetEdgeListIter();
        Edge E = EA.GetFirstEdge();
        while (E!= null)
        {  RedCost.Put(E, Cost.GetInt(E)-P.GetInt(E.GetSource())+P.GetInt(E.GetTarget()));
           E = EA.GetNextEdge();
        }
  }

  private void ShowPath(Node k, NodeArray Pred)
  {     Node i = k;
        Edge PredEdge;
        while (Pred.GetEdge(i) != null)
        {  UI.SingleStep(i, Path);
           PredEdge = Pred.GetEdge(i);
           UI.SingleStep(PredEdge, Path);
           i = PredEdge.GetOpposite(i); // advance back to next node
        }
        UI.SingleStep(i, Path);
        UI.Trace(Path);
        UI.ShowPseudoCodeText("shortest path");
        UI.Update();
  }

  private void AugmentFlow(Node k, Node j, NodeArray Exc, NodeArray Pred, NodeArray P, EdgeArray Cost, EdgeArray F, EdgeArray Cap)
  {     Node i = j;
        Edge PredEdge;
        // The amount is limited by the excess of k, the deficit of j and every residual on the path.
        int delta = Math.min(Exc.GetInt(k), -Exc.GetInt(j));
        while (Pred.GetEdge(i) != null)
        {   PredEdge = Pred.GetEdge(i);
            if (PredEdge.GetTarget() == i)
                 delta = Math.min(delta, Cap.GetInt(PredEdge)-F.GetInt(PredEdge));
            else
                 delta = Math.min(delta, F.GetInt(PredEdge));
            i = PredEdge.GetOpposite(i);
        }
        UI.StatusLine("Augmenting "+delta+(delta == 1 ? " unit" : " units")+" along the shortest path.");

        i = j;
        while (Pred.GetEdge(i) != null)
        {   PredEdge = Pred.GetEdge(i);
            // Walking back from j, an edge that enters i was traversed forward, so its flow
            // grows; an edge that leaves i was traversed backward, so its flow drops.
            if (PredEdge.GetTarget() == i)
            {    FlowCost += delta*Cost.GetInt(PredEdge);
                 F.Put(PredEdge,F.GetInt(PredEdge)+delta);
            }
            else
            {    FlowCost -= delta*Cost.GetInt(PredEdge);
                 F.Put(PredEdge,F.GetInt(PredEdge)-delta);
            }
            PutEdgeLabel(PredEdge, F, Cap, Cost);
            i = PredEdge.GetOpposite(i);
        }

        Exc.Put(k,Exc.GetInt(k)-delta);
        Exc.Put(j,Exc.GetInt(j)+delta);
        FlowValue += delta;
        PutNodeLabel(k, Exc, P);
        PutNodeLabel(j, Exc, P);
        UI.ShowPseudoCodeText("augment");
        UI.Trace(Path);
        UI.Update();
        UI.StatusLine("Flow cost = $"+FlowCost+".");
        UI.MoveAll(InitialSet);
  }

  private Node FindShortestPath(Network N, Node k, NodeArray Dist, NodeArray Exc, NodeArray Pred, NodeArray NodeStatus, EdgeArray F, EdgeArray Cap, EdgeArray RedCost)
  {       PQList PQ = new PQList();
          EdgeListIter EA;
          NodeListIter NA;
          Edge kj;
          Node i,j;
          int reducedCost;

          NodeStatus.Fill(NOT_PERM_LABELED);
          Pred.Fill(null);
          Dist.Fill(INFINITY);
          Dist.Put(k, 0);

          NA = N.GetNodeListIter();
          for (i = NA.GetFirstNode(); i != null; i = NA.GetNextNode())
             PQ.Insert(i, Dist.GetInt(i));

         while (!PQ.IsEmpty())
         {  i = PQ.DeleteMinNode();
            // The rest of the queue is unreached.
            if (Dist.GetInt(i) == INFINITY) break;
            NodeStatus.Put(i,PERM_LABELED);

            // Nodes leave the queue in order of distance, so the first deficit node is a nearest one.
            if (Exc.GetInt(i) < 0)
               return i;
            EA = i.GetAdjListIter();
            for (kj = EA.GetFirstEdge(); kj != null; kj = EA.GetNextEdge())
            {  reducedCost = INFINITY;
               if (kj.GetSource() == i && Cap.GetInt(kj)-F.GetInt(kj) > 0) // in the forward direction
                   reducedCost = Dist.GetInt(i)+RedCost.GetInt(kj);
               else if (kj.GetTarget() == i && F.GetInt(kj) > 0) // in the reverse direction
                   reducedCost = Dist.GetInt(i)-RedCost.GetInt(kj);
               j = kj.GetOpposite(i);
               if (NodeStatus.GetInt(j) != PERM_LABELED && reducedCost<Dist.GetInt(j))
               {  Dist.Put(j,reducedCost);
                  Pred.Put(j,kj);
                  PQ.DecreaseValue(j,reducedCost);
               }
            }
         }
         return null;
  }

  private void Preprocessing(Network N, EdgeArray F, EdgeArray Cap, NodeArray Exc, NodeArray P, EdgeArray Cost)
  {     // Edges of negative cost are saturated, so that with zero potentials every residual
        // arc has a nonnegative reduced cost.
        EdgeListIter EA = N.GetEdgeListIter();
        for (Edge kj = EA.GetFirstEdge(); kj != null; kj = EA.GetNextEdge())
        {  UI.ShowPseudoCodeText("preprocess");
           if (Cost.GetInt(kj) < 0 && Cap.GetInt(kj) > 0)
           {  UI.SingleStep(kj, PreprocessEdge);
              int amount = Cap.GetInt(kj);
              FlowCost += amount*Cost.GetInt(kj);
              F.Put(kj, amount);
              Exc.Put(kj.GetTarget(), Exc.GetInt(kj.GetTarget())+amount);
              Exc.Put(kj.GetSource(), Exc.GetInt(kj.GetSource())-amount);
              PutEdgeLabel(kj, F, Cap, Cost);
              PutNodeLabel(kj.GetSource(), Exc, P);
              PutNodeLabel(kj.GetTarget(), Exc, P);
              UI.ShowPseudoCodeText("saturate");
              UI.SingleStep(kj, InitialSet);
           }
        }
  }

  private void Initialization(Network N, NodeArray P, NodeArray Exc, NodeArray Supply, EdgeArray Cost, EdgeArray RedCost)
  {     NodeListIter NA = N.GetNodeListIter();
        for (Node j = NA.GetFirstNode(); j != null; j = NA.GetNextNode())
        {  Exc.Put(j,Supply.GetInt(j));
           PutNodeLabel(j, Exc, P);
        }

        EdgeListIter EA = N.GetEdgeListIter();
        for (Edge kj = EA.GetFirstEdge(); kj != null; kj = EA.GetNextEdge())
            RedCost.Put(kj, Cost.GetInt(kj));
        UI.ShowPseudoCodeText("initialize");
  }
}
