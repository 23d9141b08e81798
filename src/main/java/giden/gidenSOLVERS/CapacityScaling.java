/*
 * Solves a minimum cost flow problem by capacity scaling and animates each step through the UI
 * inherited from MinCostFlow. Execute builds excess and reduced-cost arrays and passes them, with
 * the inherited flow, potential, cost, capacity and supply arrays, to the solver. The solver sets
 * zero flow and potentials, picks a starting delta, and runs phases, halving delta each time until
 * it passes 1. Each phase first saturates or empties edges whose reduced cost has the wrong sign.
 * It then queues nodes with at least delta excess and sends delta units along shortest
 * reduced-cost paths, updating potentials before each push. A failed search at delta 1 draws an
 * infeasibility cut and clears the feasible flag that Execute checks.
 */
package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.ColorSet;
import giden.CORE.UserBase;
import giden.GRDS.BoundedQueue;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GRDS.PQList;

import java.awt.Color;

public class CapacityScaling extends MinCostFlow
{
          /**
           * Collects the nodes and edges of the augmenting path being shown; it is traced for each
           * path and again after the final solution.
           */
          private AnimationSet Path;
          /**
           * Marks edges changed by a phase's preprocessing before they are moved back to
           * InitialSet.
           */
          private ColorSet PreprocessEdge;
          /**
           * Only ReportInfeasibility clears it, so Setup must reset it; Execute displays the final
           * solution only while it is true.
           */
          private boolean feasible;
          /**
           * Distance of a node the path search has not reached; such nodes are skipped when
           * removed from the priority queue, so this value is never added to.
           */
          private final int INFINITY = Integer.MAX_VALUE;
          /**
           * Values kept in NodeStatus: the search marks each node it removes with a finite
           * distance as permanent. The potential update and the infeasibility cut both read this
           * mark.
           */
          private final int PERM_LABELED = 1, NOT_PERM_LABELED = 2;

          public CapacityScaling(UserBase U)
          {      super(U);
                 Path = UI.CreateAnimationSet("Path", Color.blue);
                 PreprocessEdge = UI.CreateColorSet(Color.red);
          }

          public String getSolverName()
          {      return "Capacity Scaling";
          }

          public boolean Setup(Network N)
          {     if (!super.Setup(N))
                      return false;
                InitializeNetworkLabels(true);
                feasible = true;
                return true;
          }

          /**
           * Returns true even when the instance proves infeasible; that outcome shows only through
           * the feasible flag and the UI.
           */
          public boolean Execute()
          {     EdgeArray F = GetFlowArray();
                NodeArray P = GetPotentialArray();
                Network N = GetNetwork();
                // Excess and reduced costs live in fresh arrays for each run, sized by the
                // network's node and edge indexes.
                NodeArray Exc = new NodeArray(N.GetNodeIndex(), "Excess");
                EdgeArray RedCost = new EdgeArray(N.GetEdgeIndex(), "RedCost");

                CapacityScalingSolver(N, Cost, F, Capacity, P, Supply, Exc, RedCost);

                if (feasible)
                { DisplayFinalSolution(N, Cost, F, Capacity, P, Supply);
                  UI.Trace(Path);
                  UI.Update();
                }
                return true;
          }


/******************* Capacity Scaling Solver ********************/

          private int CalculateDelta(Network N, EdgeArray Cap)
          {  int bigu = 0;
             EdgeListIter EA;
             Edge e;
             // Scans every edge for the largest capacity; because bigu starts at 0, negative
             // capacities never raise it.
             EA = N.GetEdgeListIter();
             e = EA.GetFirstEdge();
             while (e != null)
             {  bigu = Math.max(bigu, Cap.GetInt(e));
                e = EA.GetNextEdge();
             }
             // Largest power of two not above the biggest capacity; a largest capacity of 13 gives
             // floor(3.7) = 3, so delta = 8. With no edges or only zero capacities, log gives
             // negative infinity and pow gives 0; delta is then 1, so the delta-1 phase still runs.
             return Math.max(1, (int)Math.pow(2.0, Math.floor(Math.log(bigu)/Math.log(2.0))));
          }

          /**
           * Order matters: Initialization must fill Exc and RedCost before the first
           * preprocessing, which reads reduced costs and fills the queue from excesses.
           */
          private void CapacityScalingSolver(Network N, EdgeArray Cost, EdgeArray F, EdgeArray Cap, NodeArray P,
                                         NodeArray Supply, NodeArray Exc, EdgeArray RedCost)
          {  int delta;
             UI.StatusLine("Capacity Scaling Solver begins...");
             UI.ShowPseudoCodeText("start");
             UI.StatusLine("");


             BoundedQueue Q = new BoundedQueue(N.GetNodeIndex()); // large Queue
             NodeArray Dist = new NodeArray(N.GetNodeIndex(), "Dist");        // Distance label
             NodeArray Pred = new NodeArray(N.GetNodeIndex(), "Pred");        // Predecessor edge label
             NodeArray NodeStatus = new NodeArray(N.GetNodeIndex(), "NodeStatus"); // Node permanent labeled or not

             Initialization(N, F, P, Exc, Supply, Cost, RedCost);

             delta = CalculateDelta(N,Cap);
             UI.StatusLine("Initial delta = "+delta);
             UI.ShowPseudoCodeText("calc delta");
             UI.StatusLine("");

             UI.ShowPseudoCodeText("delta loop");
             // Integer halving ends the loop after the delta 1 phase; a start of 8 runs phases 8,
             // 4, 2 and 1.
             while (delta >= 1)
             {  UI.StatusLine("Current delta = "+delta);
                DeltaPhasePreprocessing(N, delta, F, Cap, Exc, Supply, P, Q, Cost, RedCost);

                UI.ShowPseudoCodeText("initialize E");
                UI.ShowPseudoCodeText("initialize D");
                UI.ShowPseudoCodeText("augment loop");
                while (!Q.IsEmpty())      // check if the Q is empty
                {   Node k = (Node)Q.GetTop();         // get the node on the top of Q
                    UI.SingleStep(k, Path);
                    UI.ShowPseudoCodeText("select node");
                    // Returns the nearest node with a deficit of at least delta, reachable through
                    // edges with at least delta room, or null. Either way it leaves Dist, Pred and
                    // NodeStatus filled for the steps below.
                    Node j = FindDeltaAugmentingPath(N, k, delta, Dist, Exc, Pred, NodeStatus, F, Cap, RedCost);
                    UI.ShowPseudoCodeText("path check");
                    if (j != null)
                    {   UI.ShowPseudoCodeText("distance labels");
                        // a delta-augmenting path exists
                        ShowPath(j,Pred);
                        // Reads the Dist and NodeStatus left by the search, so it must run before
                        // the next search resets them.
                        UpdatePotentialsAndReducedCosts(N, j, Dist, Exc, P, NodeStatus, Cost, F, Cap, RedCost);
                        AugmentFlow(k, j, delta,  Exc, Pred, P, Cost, RedCost, F, Cap);


                            // Unless popped, k is searched from again on the next pass. Excess 7
                            // at delta 4 drops to 3 after one push, so k is removed.
                            if (Exc.GetInt(k)<delta) Q.Pop();   // k is not a delta-excess node
                        UI.ShowPseudoCodeText("update all");
                    }
                    else
                    {    Q.Pop();       // no delta-augmenting path starts at k
                        if (delta == 1)
                        {  UI.StatusLine("Infeasible problem --- no augmenting path with delta = 1.");
                           UI.ShowPseudoCodeText("remove k");
                           UI.StatusLine("");
                           UI.SingleStep(k, InitialSet);
                           UI.ShowPseudoCodeText("end");
                           ReportInfeasibility(N,   NodeStatus, Supply, Cap);
                           return;  // return to caller program as after the infeasibility is reported the algorithm ends
                        }
                        else
                        {  UI.ShowPseudoCodeText("remove k");
                           UI.SingleStep(k, InitialSet);
                        }
                    }
                    UI.ShowPseudoCodeText("augment loop");
                 } // end while(!Q.IsEmpty()
                 // Integer division turns 1 into 0, which the status line shows as one half and
                 // which ends the outer loop.
                 delta /= 2;
                 UI.StatusLine("New delta = "+(delta==0?"(1/2)":""+delta));
                 UI.ShowPseudoCodeText("reduce delta");
                 UI.ShowPseudoCodeText("delta loop");
            } // end while (delta >= 1)

      UI.ShowPseudoCodeText("end");
  }

  /**
   * k here is the deficit node the search returned. Each permanently labeled node gains Dist(k)
   * minus its own distance: with Dist(k)=5 and Dist(i)=2, P(i) grows by 3, while unlabeled nodes
   * keep their potential. Every edge's reduced cost is then recomputed as cost minus source
   * potential plus target potential; cost 4, source 3 and target 1 give 2.
   */
  private void UpdatePotentialsAndReducedCosts(Network N, Node k, NodeArray Dist,
                        NodeArray Exc, NodeArray P, NodeArray NodeStatus, EdgeArray Cost,
                        EdgeArray F, EdgeArray Cap, EdgeArray RedCost)
  {     // Update Potentials and Reduced Costs
        NodeListIter NA = N.GetNodeListIter();
        Node i = NA.GetFirstNode();
        while (i!= null)
        {   if (NodeStatus.GetInt(i) == PERM_LABELED)
                     P.Put(i,P.GetInt(i)+Dist.GetInt(k)-Dist.GetInt(i));
            // Refreshes each node's displayed label with its excess and potential.
            PutNodeLabel(i, Exc, P);
            i = NA.GetNextNode();
        }
        UI.ShowPseudoCodeText("update pi");
        EdgeListIter EA = N.GetEdgeListIter();
        Edge E = EA.GetFirstEdge();
        while (E!= null)
        {  RedCost.Put(E, Cost.GetInt(E)-P.GetInt(E.GetSource())+P.GetInt(E.GetTarget()));
           PutEdgeLabel(E, F, Cap, Cost);
           E = EA.GetNextEdge();
        }
  }

  /**
   * Walks Pred back from k to the search root, whose Pred the search left null, adding each node
   * and edge to Path; returns that root.
   */
  private Node ShowPath(Node k, NodeArray Pred)
  {     Node i = k;
        Edge PredEdge;
        while (Pred.GetEdge(i) != null)
        {  UI.SingleStep(i, Path);
           PredEdge = Pred.GetEdge(i);
           UI.SingleStep(PredEdge, Path);
           i = PredEdge.GetOpposite(i); // advance back to next node
        } // end while
        UI.SingleStep(i, Path);
        UI.Trace(Path);
        UI.ShowPseudoCodeText("shortest path");
        UI.Update();
        return(i);
  }

  /**
   * Pushes exactly delta units from k to j by walking Pred back from j. When the current node is
   * the edge's source, the path used the edge against its direction, so the edge's flow and
   * FlowCost drop; otherwise both rise. For example, delta 4 on an edge of cost 3 changes FlowCost
   * by 12.
   */
  private void AugmentFlow(Node k, Node j, int delta, NodeArray Exc, NodeArray Pred, NodeArray P, EdgeArray Cost, EdgeArray RedCost, EdgeArray F, EdgeArray Cap)
  {     // push Delta units of flow along the augmenting path
        Node i = j;
        Edge PredEdge;
        int deltaAugment = delta;
        // Augment Delta units of flow along the reverse pred path
        while (Pred.GetEdge(i) != null)
        {   PredEdge = Pred.GetEdge(i);
            if (PredEdge.GetSource() == i)
            {    FlowCost -= deltaAugment*Cost.GetInt(PredEdge);   // decrease flow cost
                 F.Put(PredEdge,F.GetInt(PredEdge)-deltaAugment); // forward edge
            }
            else
            {    FlowCost += deltaAugment*Cost.GetInt(PredEdge);   // increase flow cost
                 F.Put(PredEdge,F.GetInt(PredEdge)+deltaAugment); // backward edge
            }
            i = PredEdge.GetOpposite(i);
        }

        Exc.Put(k,Exc.GetInt(k)-deltaAugment);  // decrease excess by deltaAugment for node k
        Exc.Put(j,Exc.GetInt(j)+deltaAugment);  // decrease deficit by deltaAugment for node j
        UI.MoveAll(InitialSet);
        PutNodeLabel(k, Exc, P);
        PutNodeLabel(j, Exc, P);
        // A second walk over the same path refreshes edge labels only after every flow on it is
        // final.
        i = j;
        while (Pred.GetEdge(i) != null)
        {   PredEdge = Pred.GetEdge(i);
            PutEdgeLabel(PredEdge, F, Cap, Cost);
            i = PredEdge.GetOpposite(i);
        }
        // Grows by delta once per push, whatever the path length.
        FlowValue += deltaAugment;
        UI.Trace(Path);
        UI.ShowPseudoCodeText("augment");
        UI.Update();
  }

  private Node FindDeltaAugmentingPath(Network N, Node k, int delta ,NodeArray Dist, NodeArray Exc, NodeArray Pred, NodeArray NodeStatus, EdgeArray F, EdgeArray Cap, EdgeArray RedCost)
  {       PQList PQ;
          EdgeListIter EA;
          NodeListIter NA;
          Edge kj;
          Node i,j;
          int reducedCost;

          PQ = new PQList();

          // Every search resets these labels, so they describe only the latest root k.
          NodeStatus.Fill(NOT_PERM_LABELED); // set all nodes not permanent labeled
          Pred.Fill(null);
          Dist.Fill(INFINITY); // set the initial distance of each node to INFINITY
          Dist.Put(k, 0); // set the distance from k to itself to 0

          // insert all nodes with their distances from k in the priority queue
          NA = N.GetNodeListIter();
          i = NA.GetFirstNode();
          // All nodes enter the queue up front, and only k has a finite key; later improvements
          // lower keys through DecreaseValue.
          while(i != null)
          {  PQ.Insert(i, Dist.GetInt(i));
             i = NA.GetNextNode();
          }

         while (!PQ.IsEmpty()) // if the Priority Queue is empty, STOP
         {  i = PQ.DeleteMinNode();
            // An infinite minimum means the node was not reached. From then on every remaining
            // node is skipped, and the loop drains the queue without labeling them.
            if (Dist.GetInt(i) == INFINITY) continue;
            NodeStatus.Put(i,PERM_LABELED);

            // k is never returned, since it holds at least delta excess. The first deficit node
            // removed is the nearest one, and nodes still queued stay NOT_PERM_LABELED.
            if (Exc.GetInt(i) <= -delta && Dist.GetInt(i)!=INFINITY)
               return i;
            else
            {  EA = i.GetAdjListIter();
               kj = EA.GetFirstEdge();
               while(kj != null) // for each edge incident to i
               {  reducedCost = INFINITY; // not reducible
                 // An edge counts only with at least delta room in the direction used. Forward
                 // needs Cap-F >= delta and adds the reduced cost; backward needs flow >= delta
                 // and subtracts it. Otherwise the candidate stays INFINITY and cannot beat any
                 // distance.
                 if (kj.GetSource() == i && Cap.GetInt(kj)-F.GetInt(kj) >= delta) // in the forward direction
                     reducedCost = Dist.GetInt(i)+RedCost.GetInt(kj);
                 else if (kj.GetTarget() == i && F.GetInt(kj) >= delta) // in the reverse direction
                        reducedCost = Dist.GetInt(i)-RedCost.GetInt(kj);
                 j = kj.GetOpposite(i);
                 if (reducedCost<Dist.GetInt(j))
                 {  Dist.Put(j,reducedCost);
                    Pred.Put(j,kj);
                    PQ.DecreaseValue(j,reducedCost);
                 }
                 kj = EA.GetNextEdge(); // examine next incident edge
               }
            }
         }// while queue is not empty
         return null;
    }

    /**
     * Builds the cut from the labels of the failed search: the nodes it reached form the source
     * side. Their supplies are summed, and so are the capacities of edges leaving to unreached
     * nodes. Edges entering from unreached nodes are highlighted but add no capacity.
     */
    private void ReportInfeasibility(Network N, NodeArray NodeStatus, NodeArray Supply, EdgeArray Cap)
   {    // finds infeasibility cut and reports it visually
        Node i, j;
        NodeListIter NA;
        EdgeListIter EA;
        Edge jk;
        int cutSupply=0, cutCapacity=0;
        boolean cutedge = false;

        // Turn off all previous traces from previous iterations
        EdgesAtZero.PutLabel("");
        EdgesWithResidual.PutLabel("");
        EdgesAtCapacity.PutLabel("");
        ReachableNodes.PutLabel("Excess Reachable Nodes");
        InfeasibleCut.PutLabel("Infeasibility Cut");

        // Clearing the flag stops Execute from displaying a final solution.
        feasible = false;

        UI.MoveAll(InitialSet);
        NA = N.GetNodeListIter();
        i = NA.GetFirstNode();
        while (i != null)
        {   PutNodeLabel(i, Supply);
            if (NodeStatus.GetInt(i) == PERM_LABELED)
            {  UI.SingleStep(i, ReachableNodes);
               cutSupply += Supply.GetInt(i);
               EA = i.GetOutListIter();
               jk = EA.GetFirstEdge();
               while (jk != null)
               {   j = jk.GetTarget();
                   if (NodeStatus.GetInt(j) != PERM_LABELED)
                   {  UI.SingleStep(jk, InfeasibleCut);
                      cutCapacity += Cap.GetInt(jk);
                      cutedge = true;
                   }
                   jk = EA.GetNextEdge();
                }
                EA = i.GetInListIter();
                jk = EA.GetFirstEdge();
                while (jk != null)
                {   j = jk.GetSource();
                    if (NodeStatus.GetInt(j) != PERM_LABELED)
                    {  UI.SingleStep(jk, InfeasibleCut);
                       cutedge = true;
                    }
                    jk = EA.GetNextEdge();
                }
            }
            i = NA.GetNextNode();
        }
        // With no crossing edge, the cut label is cleared and the message reports an empty cut of
        // capacity 0.
        if (cutedge == false)
        {  InfeasibleCut.PutLabel("");
           UI.StatusLine("Problem infeasible: Net supply of highlighted nodes = "+cutSupply+" > 0 = (empty) cut capacity.");
        }
        else
           UI.StatusLine("Problem infeasible: Net supply of highlighted nodes = "+cutSupply+" > "+cutCapacity+" = cut capacity.");
           // Both traces run in either branch; only the status line depends on it.
           UI.Trace(InfeasibleCut);
           UI.Trace(ReachableNodes);
   }


  /******************* Preprocessing *********************/
  private void DeltaPhasePreprocessing(Network N, int delta, EdgeArray F, EdgeArray Cap, NodeArray Exc, NodeArray Supply, NodeArray P,
                                       BoundedQueue Q, EdgeArray Cost, EdgeArray RedCost)
  {     EdgeListIter EA;
        // Runs at the start of each phase. It removes every edge with at least delta residual
        // capacity whose reduced cost is negative in that direction, then queues each node holding
        // at least delta excess.
        NodeListIter NA;
        Edge kj;
        Node j;
        int amount;

        // Convert all edges with negative reduced cost to saturated in the forward direction
        EA = N.GetEdgeListIter();
        kj = EA.GetFirstEdge();
        while (kj!=null)
        {  UI.ShowPseudoCodeText("preprocess loop");
           UI.ShowPseudoCodeText("pp-check");
           // Moves the whole residual, not just delta: capacity 10 and flow 3 at delta 4 give 7
           // units, taken from the source's excess and added to the target's.
           if (Cap.GetInt(kj)-F.GetInt(kj) >= delta && RedCost.GetInt(kj)<0) // in the forward direction
           {  UI.SingleStep(kj, PreprocessEdge);
              amount = Cap.GetInt(kj)-F.GetInt(kj);   // saturate this edge in the forward direction
              // Augment all the flow from kj.source to kj.target
              FlowCost += amount*Cost.GetInt(kj);   // increase cost
              FlowValue += amount;

              F.Put(kj,Cap.GetInt(kj));
              Exc.Put(kj.GetTarget(), Exc.GetInt(kj.GetTarget())+amount);
              Exc.Put(kj.GetSource(), Exc.GetInt(kj.GetSource())-amount);
              PutEdgeLabel(kj, F, Cap, Cost);
              PutNodeLabel(kj.GetSource(), Exc, P);
              PutNodeLabel(kj.GetTarget(), Exc, P);
              UI.ShowPseudoCodeText("pp-augment");
              UI.SingleStep(kj, InitialSet);
           }
           else if (F.GetInt(kj)>= delta && RedCost.GetInt(kj)>0) // in the reverse direction
                {  UI.SingleStep(kj, PreprocessEdge);
                   amount = F.GetInt(kj);   // saturate this edge in the backward direction
                   // Augment all the flow from kj.target to kj.source
                   FlowCost -= amount*Cost.GetInt(kj);   // decrease cost
                   FlowValue -= amount;

                   F.Put(kj,0);
                   Exc.Put(kj.GetTarget(), Exc.GetInt(kj.GetTarget())-amount);
                   Exc.Put(kj.GetSource(), Exc.GetInt(kj.GetSource())+amount);
                   PutEdgeLabel(kj, F, Cap, Cost);
                   PutNodeLabel(kj.GetSource(), Exc, P);
                   PutNodeLabel(kj.GetTarget(), Exc, P);
                   UI.ShowPseudoCodeText("pp-augment");
                   UI.SingleStep(kj, InitialSet);
                }
              kj = EA.GetNextEdge();
        }

        NA = N.GetNodeListIter();
        j = NA.GetFirstNode();
        // Nodes with a deficit of at least delta are not queued; the searches reach them as path
        // ends.
        while(j != null)
        {   if (Exc.GetInt(j) >= delta)
               Q.Append(j);
            else if (Exc.GetInt(j) <= -delta) {}
            j = NA.GetNextNode();
        }
  }

  /**
   * With zero potentials, each edge's reduced cost starts equal to its cost. Each node's excess
   * starts at its supply, so positive supply means excess and negative supply means deficit.
   */
  private void Initialization(Network N, EdgeArray F, NodeArray P, NodeArray Exc,  NodeArray Supply, EdgeArray Cost, EdgeArray RedCost)
  {
        // initialize the flow on all edges zero
        F.Fill(0);
        P.Fill(0);

        NodeListIter NA = N.GetNodeListIter();
        Node j = NA.GetFirstNode();
        while(j != null)
        {  Exc.Put(j,Supply.GetInt(j));
           j = NA.GetNextNode();
        }

        EdgeListIter EA = N.GetEdgeListIter();
        Edge kj = EA.GetFirstEdge();
        while(kj != null)
        {   RedCost.Put(kj, Cost.GetInt(kj));
            kj = EA.GetNextEdge();
        }
        UI.ShowPseudoCodeText("initialize");
 }





}
