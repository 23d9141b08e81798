/*
 * Solves the minimum-cost flow problem with a two-phase network simplex method and animates each
 * pivot through the user interface. Execute passes the flow, potential, capacity, cost and supply
 * arrays to NetworkSimplexSolver. That method adds a center node, joined to every node by a slack
 * edge, to form the starting spanning tree. It pivots first with cost 1 on slack edges and 0
 * elsewhere, then recomputes potentials and pivots again with the real costs. Each pivot runs
 * FindEnteringEdge, FindLeavingEdgeAndUpdateSolution and, when the tree changes,
 * UpdateTreeAndPotentials, which share the pred, depth and thread arrays and the three edge
 * vectors.
 */
package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GIDEN;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Network <code>Simplex Solver</code>.
 * The <code>NetworkSimplex</code> class is an implementation of the NetworkSimplex
 * algorithm for the Minimum-Cost Flow problem. It solves the Minimum-Cost Flow
 * problem on a <code>Network</code> g using the Network Simplex method.
 * <P>
 * If Phase I finds no feasible flow, the infeasibility is reported instead.
 * @see UserBase
 */
public class NetworkSimplex extends MinCostFlow {

  /**
   * Animation sets for highlighting current tree edges, the chosen entering edge and the chosen
   * leaving edge; the constructor creates them once per solver.
   */
  private AnimationSet  Tree, Entering, Leaving;
  private boolean         feasible;
  private final int       INFINITY = Integer.MAX_VALUE;
  private int             iteration_count;

  public NetworkSimplex (UserBase ui) {
    super(ui);
    Tree = UI.CreateAnimationSet("Tree", new Color(48,175,48));
    Entering = UI.CreateAnimationSet("Entering Edge", Color.red);
    Leaving = UI.CreateAnimationSet("Leaving Edge", Color.yellow);
  }


  public String getSolverName() {
    return "Network Simplex";
  }


  public boolean Setup (Network g) {
    if (!super.Setup(g)) { return false; }

    // Labels are initialized before any flow is computed so the per-node and per-edge labels
    // written during pivots have something to overwrite.
    InitializeNetworkLabels(true);
    feasible = true;
    iteration_count = 0;
    return true;
  }


  public boolean Shutdown() {

    UI.StatusLine("");
    iteration_count = 0;
    GIDEN.out.println("** Shutdown()");
    return super.Shutdown();
  }

/**
 * <code>MinCostFlow</code> <code>Execute</code> method.
 * Runs the Network Simplex solver on the current network.
 */
    public boolean Execute() {

    // Execute returns true in every case, including infeasibility, which it reports separately
    // afterwards.
    EdgeArray flow = GetFlowArray();
    NodeArray potential = GetPotentialArray();
    Network g = GetNetwork();

    NetworkSimplexSolver (g, Cost, flow, Capacity, potential, Supply);

    if (!feasible) {
          ReportMaxFlowInfeasibility(g, flow, Capacity, Supply);
    }
    return true;
  }


  /**
   * Network Simplex Solver
   */
  private void NetworkSimplexSolver (Network g, EdgeArray cost, EdgeArray flow, EdgeArray upper,
                                     NodeArray potential, NodeArray excess) {


        UI.StatusLine("Network Simplex Solver begins...");
        UI.ShowPseudoCodeText("start");
        UI.StatusLine("");

        // The spanning tree is held in three node arrays: pred gives the edge to the parent, depth
        // gives the distance from the root, and thread gives each node's successor in a circular
        // preorder walk that returns to the root.
        NodeArray depth = new NodeArray(g.GetNodeIndex(), "Depth");
        NodeArray pred = new NodeArray(g.GetNodeIndex(), "Pred");
        NodeArray thread = new NodeArray(g.GetNodeIndex(), "Thread");
        // Every edge is in exactly one of these vectors: basic tree edges, nonbasic edges at flow
        // 0, or nonbasic edges at their capacity.
        Vector tree_edges = new Vector(g.GetNodeCount());
        Vector lower_edges = new Vector(g.GetEdgeCount());
        Vector upper_edges = new Vector(g.GetEdgeCount());

        EdgeArray phase1cost = new EdgeArray(g.GetEdgeIndex(),"Phase1Cost");	// Phase-1 cost function
        // The snapshot is taken before InitializeTree adds the center node and slack edges, so
        // Restore can remove them on both exit paths.
        GraphState  state = new GraphState(g);

        Node  root = InitializeTree(g, flow, potential, upper, phase1cost, cost,
                                    tree_edges, lower_edges, upper_edges, depth, pred, thread);


	  // *****************   Phase I of Simplex Method ************************
	  // Trick:  pivot out artificial edges but do not enter artificial edges!

        UserBase ui = new UserBase(UI.Services);
        UserBase savedUI = UI;
        UI = ui;

        NetworkSimplexAlgorithm(root, flow, potential, excess, upper, phase1cost,
                                tree_edges, lower_edges, upper_edges, depth, pred, thread);

        // check if feasible...
        int total_flow = 0;
        // Only edges entering the root are summed, which are the slack edges from positive-supply
        // nodes; any remaining flow there means some supply could not be routed through real
        // edges.
        EdgeListIter tree_iter = root.GetInListIter();
        for (Edge e = tree_iter.GetFirstEdge(); e != null; e = tree_iter.GetNextEdge()) {
            total_flow += flow.GetInt(e);
        }
        if (total_flow > 0) {
          UI = savedUI;
          feasible = false;
          UI.StatusLine("Phase-I detected infeasibility!");
          UI.ShowPseudoCodeText("feasible tree");
          UI.StatusLine("");
          state.Restore();
          UI.ShowPseudoCodeText("end");
          return;
        }
        UI = savedUI;

	    Enumeration en = tree_edges.elements();
	    while (en.hasMoreElements()) {
          UI.SingleStep((Edge) en.nextElement(), Tree);
	    }
        UI.ShowPseudoCodeText("feasible tree");

	    // *****************  Phase I of Simplex Method ends ********************


        Node start = root;
    	// Phase II potentials are rebuilt from the real costs. Thread order visits each parent
    	// before its children, so the parent's potential is already set when a node is reached,
    	// and each tree edge gets reduced cost 0.
    	potential.Put(start, 0);
    	for (Node v = thread.GetNode(start); v != root; v = thread.GetNode(v) ) {

            Edge e = pred.GetEdge(v);

    	    // For tree edge u->v, cost - pi(u) + pi(v) = 0 gives pi(v) = pi(u) - cost; for v->w it
    	    // gives pi(v) = pi(w) + cost.
    	    if (v == e.GetTarget()) {
        		potential.Put(v, potential.GetInt(e.GetSource()) - cost.GetInt(e));
    	    } else {
        		potential.Put(v, potential.GetInt(e.GetTarget()) + cost.GetInt(e));
    	    }
            PutNodeLabel(v, excess, potential);
    	}

        //
        // compute flow cost and label nodes/edges with reduced costs
        //
        FlowCost = 0;
    	EdgeListIter iter = g.GetEdgeListIter();
    	for (Edge e = iter.GetFirstEdge(); e != null; e = iter.GetNextEdge()) {
            if (e.GetSource() != root && e.GetTarget() != root) {
                PutEdgeLabel(e, flow, upper, cost);
            }
            FlowCost += cost.GetInt(e) * flow.GetInt(e);
    	}

        UI.StatusLine("Initial flow cost = $"+FlowCost+".  (" + iteration_count + " phase-1 iterations)");
        UI.ShowPseudoCodeText("initial flow");

    	UI.Trace(Tree);
    	UI.Update();

        UI.StatusLine("");
        int pivot_count = iteration_count;

	// ****************   Phase II of Simplex Method  ***********************

	NetworkSimplexAlgorithm(root, flow, potential, excess, upper , cost,
				tree_edges, lower_edges, upper_edges, depth, pred, thread);

    	// ****************  Phase II of Simplex Method ends ********************

        state.Restore();     // returns graph to its original condition
        // Restore runs before the final display, so the solution is shown on the graph without the
        // center node and slack edges.
        UI.ShowPseudoCodeText("end");
        DisplayFinalSolution(g, cost, flow, upper, potential, excess);

        UI.StatusLine("Min-Cost Flow cost = $"+FlowCost+".  "
                      + "Total number of pivots:  "+ iteration_count + "   ("+pivot_count+" Phase-I pivots)");

  }


  /**
   * Network Simplex Algorithm.
   */
  private void NetworkSimplexAlgorithm(Node root, EdgeArray flow, NodeArray potential, NodeArray excess, EdgeArray upper, EdgeArray cost,
                                       Vector tree_edges, Vector lower_edges, Vector upper_edges,
                                       NodeArray depth, NodeArray pred, NodeArray thread) {

        // Pivots until no eligible entering edge remains, which is the optimality test for
        // whichever cost array is passed in, phase1cost or the real cost.
        Edge e_in = null;
        Edge e_out = null;

        e_in = FindEnteringEdge(root, cost, potential, lower_edges, upper_edges);
        UI.ShowPseudoCodeText("phase-2 loop");

    	while (e_in != null)  {

            // Reduced cost uses the same convention as everywhere in this class: cost minus the
            // source potential plus the target potential.
            int reduced_cost = cost.GetInt(e_in) - potential.GetInt(e_in.GetSource()) +
                    potential.GetInt(e_in.GetTarget());
            UI.StatusLine("Entering edge's reduced cost:  $"+reduced_cost);

    	    UI.SingleStep(e_in, Entering);

    	    UI.ShowPseudoCodeText("select entering");

            UI.Trace(Entering);
            UI.Update();
            UI.StatusLine("");

    	    e_out = FindLeavingEdgeAndUpdateSolution(e_in, flow, upper, tree_edges,
                                    lower_edges, upper_edges, depth, pred);

            iteration_count++;
            UI.ShowPseudoCodeText("tree change");
            // When the entering edge is itself the bottleneck, it only switches between its lower
            // and upper set, and the tree and potentials stay as they are.
            if (e_in != e_out) {
                UpdateTreeAndPotentials(e_in, e_out, cost, excess, potential, depth, pred, thread);
                UI.StatusLine("Updated node potentials.");
                UI.ShowPseudoCodeText("update pi");
                UI.StatusLine("");
            }

	    e_in =  FindEnteringEdge(root, cost, potential, lower_edges, upper_edges);
            UI.ShowPseudoCodeText("phase-2 loop");
    	}    // end while

  }


  /**
   * Uses a first-eligible rule: it returns the first edge at flow 0 with negative reduced cost and
   * nonzero capacity, otherwise the first edge at capacity with positive reduced cost, otherwise
   * null. For example, cost 4, pi(source) 2 and pi(target) -3 give 4 - 2 - 3 = -1, so a lower edge
   * enters.
   */
  private Edge FindEnteringEdge(Node root, EdgeArray cost, NodeArray potential,
                                Vector lower_edges, Vector upper_edges) {

    Edge e = null;
    Enumeration en = lower_edges.elements();

    while (en.hasMoreElements() ) {
            e = (Edge) en.nextElement();
            Node v = e.GetSource();
            Node w = e.GetTarget();

            // Edges at the root are never chosen to enter. Once a slack edge leaves the tree, it
            // never comes back. An edge of capacity 0 cannot carry flow, so it never enters.
            if (v != root && w != root) {
                int reduced_cost = cost.GetInt(e) - potential.GetInt(v) + potential.GetInt(w);
                if (reduced_cost < 0 && Capacity.GetInt(e) != 0) return e;
            }
    }

    en = upper_edges.elements();
    while (en.hasMoreElements() ) {
            e = (Edge) en.nextElement();
            Node v = e.GetSource();
            Node w = e.GetTarget();

            if (v != root && w != root) {
                    int reduced_cost = cost.GetInt(e) - potential.GetInt(v) + potential.GetInt(w);
                    if (reduced_cost > 0) return e;
            }
    }

    return null;
  }


    /**
     * Builds the starting feasible basis. A new center node is joined to each node by a slack edge
     * whose capacity and flow equal that node's supply, which meets every supply with no real edge
     * used. For example, supply 5 gives edge v->center at flow 5, and supply -3 gives edge
     * center->v at flow 3. The center is returned as the root.
     */
    private Node InitializeTree(Network g, EdgeArray flow, NodeArray potential, EdgeArray upper, EdgeArray phase1cost, EdgeArray cost,
                                Vector tree_edges, Vector lower_edges, Vector upper_edges,
                                NodeArray depth, NodeArray pred, NodeArray thread) {

    Node center = g.CreateNode();
    Edge e;
    phase1cost.Fill(0);

    NodeListIter viter = g.GetNodeListIter();
    Node prev_v = center;
    for (Node v = viter.GetFirstNode(); v != null; v = viter.GetNextNode()) {
        if (v == center) continue;

        // Nodes with zero supply also get a center->v edge, with capacity and flow 0, so every
        // node has a tree parent.
        if (Supply.GetInt(v) <= 0) {
            e = g.CreateEdge(center, v);
            upper.Put(e, -Supply.GetInt(v));
            flow.Put(e, -Supply.GetInt(v));
        }  else  {
            e = g.CreateEdge(v,center);
            upper.Put(e, Supply.GetInt(v));
            flow.Put(e, Supply.GetInt(v));
        }
        pred.Put(v, e);
        phase1cost.Put(e, 1);    // Phase I:  every slack edge has a cost of 1.
        // Writing 0 into the real cost array means slack edges add nothing to the Phase II
        // objective, while phase1cost charges 1 per unit left on them.
        cost.Put(e, 0);          // final cost for slack edges = 0

        // thread the tree just being constructed
        thread.Put(v, prev_v);
        // Each node's thread points to the node visited before it, so the circular order runs
        // center, last node, ..., first node, center; with all nodes at depth 1 this is a valid
        // preorder.
        prev_v = v;
    }

    // carefully put the center of the tree in "thread."
    thread.Put(center, prev_v);

    // set depth labels
    depth.Fill(1);
    depth.Put(center, 0);

    // With phase1cost 1 on slack edges, pi(v) = -1 for center->v gives 1 - 0 + (-1) = 0, and pi(v)
    // = 1 for v->center gives 1 - 1 + 0 = 0, so every tree edge starts with reduced cost 0.
    potential.Put(center, 0);
    EdgeListIter adjIter = center.GetAdjListIter();
    for( e = adjIter.GetFirstEdge(); e != null; e = adjIter.GetNextEdge()) {
        if (e.GetSource() == center) {
            potential.Put(e.GetTarget(), -1);
        } else {
            potential.Put(e.GetSource(), 1);
        }
    }

    tree_edges.removeAllElements(); lower_edges.removeAllElements(); upper_edges.removeAllElements();

    // Every edge not touching the center starts nonbasic in lower_edges, and every slack edge
    // starts in the tree.
    EdgeListIter iter = g.GetEdgeListIter();
    for (e = iter.GetFirstEdge(); e != null; e = iter.GetNextEdge()) {
            if (e.GetSource() != center && e.GetTarget() != center) {
                    lower_edges.addElement(e);
            } else {
                    tree_edges.addElement(e);
                    UI.SingleStep(e,Tree);
            }
    }

    UI.Trace(Tree);
    UI.Update();

        return center;
  }


  // potential changes by "delta" at "v", all descendents of "v"  (all below "v" in thread order)
  private void UpdatePotentials(Edge e, Node from, Node v,
                                                EdgeArray cost, NodeArray excess, NodeArray potential,
                                                NodeArray depth, NodeArray thread) {

    // delta is the entering edge's reduced cost, with its sign flipped when the outside end is the
    // source. Shifting the moved subtree by delta brings that reduced cost to 0. The loop depends
    // on thread preorder: v's descendants are exactly the run of nodes after v that are deeper
    // than v.
    int delta = cost.GetInt(e) - potential.GetInt(e.GetSource()) + potential.GetInt(e.GetTarget());
    if (from == e.GetSource()) delta = -delta;

    potential.Put(v, potential.GetInt(v) + delta);
    PutNodeLabel(v, excess, potential);

    Node w = thread.GetNode(v);

    while ( depth.GetInt(w) > depth.GetInt(v)) {
            potential.Put(w, potential.GetInt(w) + delta);
            PutNodeLabel(w, excess, potential);
            w = thread.GetNode(w);
    }
  }


  /**
   * Swaps leaving edge f for entering edge e in the tree. It shifts the potentials of the subtree
   * cut off by f, then rehangs that subtree from the end of e inside it, reversing pred along the
   * path up to q and fixing depth and thread. Potentials are updated first because
   * UpdatePotentials needs the old thread and depth to find the subtree.
   */
  private void UpdateTreeAndPotentials(Edge e, Edge f, EdgeArray cost, NodeArray excess,
                                       NodeArray potential, NodeArray depth, NodeArray pred, NodeArray thread) {

        // Register the side of the cut that counts for the potential update
        Node join = f.GetSource();
        Node q  = f.GetTarget();

        // Orders the ends of f so q is the child end, the root of the subtree that f cuts off, and
        // join is its parent.
        if (depth.GetInt(q) != depth.GetInt(join) + 1) {
            Node tmp = join;
            join = q;
            q = tmp;
        }

        Node u = e.GetSource();
        Node v = e.GetTarget();

        // Both ends climb toward the root until one reaches q, which shows which end of e lies
        // inside q's subtree; the root has no pred, so an end that reaches it stays there.
        while(v != q && u != q){
            if (pred.GetEdge(u) != null)
                u = pred.GetEdge(u).GetOpposite(u);
            if (pred.GetEdge(v) != null)
                v = pred.GetEdge(v).GetOpposite(v);
        }

        Node inbound, outbound;
        if (u==q) {
            inbound = e.GetSource();
            outbound= e.GetTarget();
        } else {
            outbound = e.GetSource();
            inbound= e.GetTarget();
        }

        // The shift must be applied to q's whole old subtree, because all of it moves with inbound
        // to the other side of the cut.
        UpdatePotentials(e, outbound, q, cost, excess, potential, depth, thread);

        // find the node whose thread successor is q
        for (v = join; thread.GetNode(v) != q; v = thread.GetNode(v));

        // The old thread successors of join's chain and of outbound are recorded before any thread
        // entry changes, so the subtree can be cut out and spliced back in later.
        Node next_v = thread.GetNode(outbound);

        // Update pointers, depths, and thread values
        Node w = inbound;
        Edge old_edge = pred.GetEdge(w);
        pred.Put(w, e);

        // Depth offset for inbound's own subtree, chosen so inbound ends at depth(outbound) + 1.
        // For example, outbound at 3 and inbound at 5 give add = -1; each node higher on the
        // reversed path gains 2 more, so inbound's old parent at 4 becomes 5.
        int add = depth.GetInt(outbound) - depth.GetInt(inbound) + 1;
        Node z = w;
        // Walks to the last node of inbound's old subtree, shifting each depth; start is then the
        // first node after that subtree in thread order.
        while (depth.GetInt(thread.GetNode(z)) > depth.GetInt(inbound)) {
                z = thread.GetNode(z);
                depth.Put(z, depth.GetInt(z) + add);
        }
        depth.Put(w, depth.GetInt(w) + add);

        Node start = thread.GetNode(z);
        // reverse the pred path from inbound up to q, re-threading each subtree
        while (w != q) {
                    // Each step climbs one node w on the old path toward q and makes it a child of
                    // the node below. Its thread is linked after the subtree built so far, and its
                    // pred is flipped to the edge it shared with former_w.
                    Node former_w = w;
                    w = old_edge.GetOpposite(w);
                    thread.Put(z, w);
                    z = w;
                    Edge tmp = pred.GetEdge(w);
                    pred.Put(w, old_edge);
                    old_edge = tmp;
                    add += 2;
                    // Covers w's descendants that came before former_w's subtree in the old thread
                    // order, ending just before former_w.
                    while (thread.GetNode(z) != former_w) {
                                z = thread.GetNode(z);
                                depth.Put(z, depth.GetInt(z) + add);
                    }
                    // depth(w) is still the old value here because it is updated only at the end
                    // of the step. If start is deeper, the rest of w's old descendants after
                    // former_w's subtree follow and are linked in.
                    if (depth.GetInt(start) > depth.GetInt(w)) {
                                thread.Put(z, start);
                                while (depth.GetInt(thread.GetNode(z)) > depth.GetInt(w)) {
                                            z = thread.GetNode(z);
                                            depth.Put(z, depth.GetInt(z) + add);
                                }
                                start = thread.GetNode(z);
                    }
                    depth.Put(w, depth.GetInt(w) + add);
        }

        // splice the moved subtree in after outbound
        if (outbound == v) {
            // If outbound directly preceded q in thread order, the rebuilt subtree drops into that
            // gap. Otherwise the subtree is cut out by linking its predecessor to start, and it is
            // inserted right after outbound, ending at outbound's former successor.
            thread.Put(outbound, inbound);
            thread.Put(z, start);
        } else {
            thread.Put(v, start);
            thread.Put(outbound, inbound);
            thread.Put(z, next_v);
        }

        depth.Put(inbound, depth.GetInt(outbound) + 1);
        pred.Put(inbound, e);

  }



  /**
   * Walks the cycle formed by the entering edge and the tree path between its ends, climbing from
   * the deeper end each step, to find the smallest residual capacity delta. It then pushes delta
   * around the cycle, updating flows, labels and FlowCost, and moves the leaving edge to a
   * nonbasic set. The leaving edge is returned.
   */
  private Edge FindLeavingEdgeAndUpdateSolution(Edge enter_edge,
                                                EdgeArray flow, EdgeArray upper,
                                                Vector tree_edges, Vector lower_edges, Vector upper_edges,
                                                NodeArray depth, NodeArray pred) {

        int delta;
        Node first, second;

        // An edge at flow 0 sends flow from source to target, and an edge at capacity sends it
        // back from target to source; first and second follow that direction.
        if (lower_edges.contains(enter_edge)) {
                first = enter_edge.GetSource();
                second = enter_edge.GetTarget();
        } else {
                first = enter_edge.GetTarget();
                second = enter_edge.GetSource();
        }

        // The entering edge's own limit is its capacity, either as room at flow 0 or as flow to
        // remove at capacity.
        delta = upper.GetInt(enter_edge);
        Edge f = enter_edge;
        Node wn = first, vn = second;
    	while (wn != vn)  {
            int wn_depth = depth.GetInt(wn), vn_depth = depth.GetInt(vn);
            if (wn_depth >= vn_depth) {
                    Edge g = pred.GetEdge(wn);
                    // On the first side, flow moves down toward wn, so an edge pointing into wn
                    // gains flow and one pointing out loses it. A strict comparison keeps the
                    // earlier candidate on ties.
                    if (wn == g.GetTarget() && upper.GetInt(g) - flow.GetInt(g) < delta) {
                            f = g;
                            delta = upper.GetInt(g) - flow.GetInt(g);
                    } else if (wn == g.GetSource() && flow.GetInt(g) < delta) {
                            f = g;
                            delta = flow.GetInt(g);
                    }
                    wn = g.GetOpposite(wn);
            }
            if (vn_depth >= wn_depth) {
                    Edge g = pred.GetEdge(vn);
                    // On the second side, flow moves up from vn, so the roles of source and target
                    // swap. The comparison is less-or-equal, so on a tie an edge on this side
                    // replaces the current choice.
                    if (vn == g.GetSource() && upper.GetInt(g) - flow.GetInt(g) <= delta) {
                            f = g;
                            delta = upper.GetInt(g) - flow.GetInt(g);
                    } else if (vn == g.GetTarget() && flow.GetInt(g) <= delta) {
                            f = g;
                            delta = flow.GetInt(g);
                    }
                    vn = g.GetOpposite(vn);
            }
    	}

        if (enter_edge == f) {
            UI.StatusLine("Entering edge is selected as the leaving edge; edge's residual capacity = "
                          + delta + (delta == 1 ? " unit." : " units.") );
        } else {
            UI.StatusLine("Leaving edge's residual capacity = "
                          + delta + (delta == 1 ? " unit." : " units.") );
        }

        UI.SingleStep(f, Leaving);
        UI.ShowPseudoCodeText("select leaving");

        UI.Trace(Leaving);
        UI.Update();
        UI.StatusLine("");

        // The entering edge's new flow follows from its old bound: at flow 0 it becomes delta, and
        // at capacity it becomes capacity minus delta. For example, capacity 5 at full flow with
        // delta 3 leaves flow 2.
        if (lower_edges.contains(enter_edge)) {
            first = enter_edge.GetSource();
            second = enter_edge.GetTarget();
            flow.Put(enter_edge, delta);
            FlowCost += delta * Cost.GetInt(enter_edge);    // added!
            lower_edges.removeElement(enter_edge);
        } else {
            first = enter_edge.GetTarget();
            second = enter_edge.GetSource();
            flow.Put(enter_edge, upper.GetInt(enter_edge) - delta);
            FlowCost -= delta * Cost.GetInt(enter_edge);    // subtracted!
            upper_edges.removeElement(enter_edge);
        }
        tree_edges.addElement(enter_edge);
        UI.SingleStep(enter_edge, Tree);     // added tree edge
        PutEdgeLabel(enter_edge, flow, upper, Cost);

        // The second walk repeats the first along the same path, now adding or removing delta with
        // the same orientation rules; FlowCost changes by delta times each edge's cost.
        wn = first; vn = second;
        while (wn != vn) {
            int wn_depth = depth.GetInt(wn), vn_depth = depth.GetInt(vn);
            if (wn_depth >= vn_depth) {
                Edge g = pred.GetEdge(wn);
                if (wn == g.GetTarget()) {
                    flow.Put(g, flow.GetInt(g) + delta);
                    FlowCost += delta * Cost.GetInt(g);    // added!
                } else {
                    flow.Put(g, flow.GetInt(g) - delta);
                    FlowCost -= delta * Cost.GetInt(g);    // subtracted!
                }
                PutEdgeLabel(g, flow, upper, Cost);
                wn = g.GetOpposite(wn);
            }
            if (vn_depth >= wn_depth) {
                Edge g = pred.GetEdge(vn);
                if (vn == g.GetSource()) {
                    flow.Put(g, flow.GetInt(g) + delta);
                    FlowCost += delta * Cost.GetInt(g);    // added!
                } else {
                    flow.Put(g, flow.GetInt(g) - delta);
                    FlowCost -= delta * Cost.GetInt(g);    // subtracted!
                }
                PutEdgeLabel(g, flow, upper, Cost);
                vn = g.GetOpposite(vn);
            }
        }

        // move leaving edge from tree_edges to one of the nonbasic edge sets...
        //
        tree_edges.removeElement(f);
        // After the push the leaving edge sits at one of its bounds, and its flow picks the set.
        // If it is the entering edge, it was just added to the tree and goes straight back out.
        if (flow.GetInt(f) == 0) {
            lower_edges.addElement(f);
        } else {
            upper_edges.addElement(f);
        }

        UI.StatusLine("Flow augmented by "+delta +(delta == 1 ? " unit" : " units")
                           + ".  New flow cost = $" + FlowCost + ".");
        UI.SingleStep(f, InitialSet);
        UI.ShowPseudoCodeText("update flow");
    	UI.Trace(Tree);   // show augmented flow
    	UI.Update();

        UI.StatusLine("");
        return f;
  }

}  // end class
