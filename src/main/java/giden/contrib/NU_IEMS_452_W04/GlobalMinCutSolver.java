package giden.contrib.NU_IEMS_452_W04;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GidenSolverInput;
import giden.GUI.SolverInputItem;

import java.awt.Color;

/**
 * Animated solver for a minimum-capacity cut of an undirected network. It repeats
 * maximum-adjacency orderings and contracts the last two label groups of each ordering.
 */
public class GlobalMinCutSolver extends ExecBase
{

  //****** Classwide Member Variables ***********************************

  UserBase UI; // UI from the base class

  Network Net; // Input network

  AnimationSet ViewSet;     // switching view of scanned nodes
  AnimationSet OrigSet;     // keep the original colors
  AnimationSet CurrCutSet;  // the current cut
  AnimationSet OrderedSet;  // the ordered set
  private FinalSet EndSet;  // the global cut
  private GidenSolverInput input; // Solver input parameters
  // input parameters to be assigned with setup input dialog
  private
  EdgeArray Capacity;

  //****** PUBLIC CONSTRUCTOR ****************************************
  // A function to construct an instance of my network optimization
  // solver class.  It has a single parameter, the user base
  // pointer, and invokes the super class constructor giving it this
  // single argument.

  public GlobalMinCutSolver(UserBase a_UI)
  {
    super(a_UI);     // always call constructor for the base class
    UI = a_UI;   // stash the reference

    // Create the color sets here.

    EndSet = UI.CreateFinalSet("Minimum Cut", Color.orange);
    OrigSet = UI.CreateAnimationSet("", Color.lightGray);
    OrderedSet = UI.CreateAnimationSet("Ordered Set", Color.yellow);
    ViewSet = UI.CreateAnimationSet("View Set", Color.green);
    CurrCutSet = UI.CreateAnimationSet("Current Cut", Color.red);
   
    // Ask the UI for a default set of animation control buttons
    // that can be used for single stepping through the algorithm.
    UI.CreateAnimationButtons();

    input = new GidenSolverInput(); // create the input form
    // add a single input item, an integer edge array, named Capacity
    input.addItem(SolverInputItem.INTEGER_EDGE_ARRAY, "Capacity");
  }


  //****** PUBLIC METHOD *********************************************
  // A function that will set the work to be done, make some basic
  // validation checks, perform initialization and return a boolean
  // value.  A true value indicates to the UI that initialization was
  // successful.

  public boolean Setup(Network a_Net)
  {
    Net = a_Net;              // No validation, just get the reference
    UI.PutDirected(false);     // expect to have undirected edges

    // Outside Giden no dialog is shown, so Capacity comes only from the network's own edge array.
    if (!UI.NullBase)   // only run this if we are inside Giden
    {
      // Now create the solver input dialog
      UI.CreateSolverInputDialog("Global Minimum Cut Solver", this, Net,
        input);

      // Return false if the input was not validated
      if (!input.isValidated())
      {
        return false;
      }

      // get saved data and cast to correct type
      Capacity = (EdgeArray) input.getItemData("Capacity");
    }
    // fall back to the network's own Capacity array
    if (Capacity == null)
    {
      Capacity = Net.GetEdgeArray("Capacity");
    }
    // Without a capacity array there is nothing to measure, and returning false stops the run.
    if (Capacity == null)
    {
      return false;
    }


    UI.StatusLine("Initialization");

    // Put everything into the original color set.
    UI.MoveAll(OrigSet);

    /* show pseudo code */
    UI.ShowPseudoCodeText("start");
    return true;
  }


  //****** PUBLIC METHOD *********************************************
  // No further input validation is needed; always accepts.

  public boolean ValidateInput()
  {
    return true;
  }


  //****** PUBLIC METHOD *********************************************
  // A function that runs the algorithm and displays the results.

  public boolean Execute()
  {
    UI.StatusLine("Executing: Finding first cut");

    /* show pseudo code */
    UI.ShowPseudoCodeText("execute");
    ExecuteGlobalMinCutSolver();

    /* show pseudo code */
    UI.ShowPseudoCodeText("end");

    return true;
  }

  //*****
  // This global min cut algorithm is implemented as a
  // procedure
  //*****
  void ExecuteGlobalMinCutSolver()
  {
    /* show pseudo code */
    UI.ShowPseudoCodeText("start");

    Node u, v, w;
    int n = Net.GetNodeCount();  // number of nodes in the input Network
    // Nodes that share a Label form one contracted node. tempLabel is the per-phase copy, where 0
    // means the node is already in the ordered set A.
    NodeArray Label = new NodeArray(n, "main");   // node labels in G
    NodeArray tempLabel = new NodeArray(n, "copy"); // copy of Label
    NodeArray bestCut = new NodeArray(n, "bestcut");    // best cut
    NodeArray Visited = new NodeArray(n, "seen"); // nodes that are seen so far in the ordering
    int ubcap = 0;                // the upper bound
    int Unodes = n;               // upper bound for the number of distinct labels;
    int c;                        // the number of disinct labels;
    NodeListIter NLit = Net.GetNodeListIter(); // node iterator
    EdgeListIter ELit = Net.GetEdgeListIter(); // edge iterator

    boolean bestAssigned = false;      // have we found a min cut yet?
    String upb = "No Cut";            //Upper Bound
    Node s, t, p, q;
    Edge e;
    boolean infeasible = false;  // making sure that we have all nonnegative
    // capacities

    /* show pseudo code */
    UI.ShowPseudoCodeText("initialize");

    // Ids start at 1 because tempLabel uses 0 for membership in A.
    int nodeId = 1;
    for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode(), nodeId = nodeId + 1)
    {
      Label.Put(s, nodeId);
      bestCut.Put(s, 0);
    }
    for (e = ELit.GetFirstEdge(); e != null; e = ELit.GetNextEdge())
    {
      if (Capacity.GetInt(e) < 0)
      {
        UI.SingleStep(e, EndSet);
        infeasible = true;
      }
      ubcap = ubcap + Capacity.GetInt(e);
    }
    if (infeasible == true)
    {
      UI.StatusLine("Usage Error: Capacities must be nonnegative");
      EndSet.PutLabel("Negative Capacity");
      return;
    }
    // The negative check must come first, so the sum is a bound. Capacities 3, 5, 2 give ubcap 11,
    // so the first phase always records a cut.
    ubcap = ubcap + 1;    // will always be larger than any cut capacity

    // c counts distinct labels and each phase merges two, so n nodes take n-1 phases. With n <= 1
    // the loop never runs and bestAssigned stays false.
    for (c = Unodes; c > 1; c--)
    {
      // Now show the state entering the main loop
      /* show pseudo code */
      UI.ShowPseudoCodeText("main loop");
      for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
      {
        tempLabel.Put(s, Label.GetInt(s));
        UI.PutLabel(s, Label.GetInt(s));
      }
      UI.Trace(OrigSet);
      if (c != Unodes)
      {
        /* show pseudo code */
        UI.ShowPseudoCodeText("contract nodes");
      }

      UI.Update();

      // Pick node a and contract all nodes with its label into a.
      Node Anode = NLit.GetFirstNode();
      // Label a never changes across phases, because d is always picked from groups outside A and
      // only label d is ever rewritten.
      int a = tempLabel.GetInt(Anode);

      for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
        if (tempLabel.GetInt(s) == a)  // contract node s here into node a
        {
          tempLabel.Put(s, 0);
          UI.PutLabel(s, tempLabel.GetInt(s));
          UI.SingleStep(s, OrderedSet);
        }

      /* show pseudo code */
      UI.ShowPseudoCodeText("initial node");
      UI.Trace(OrderedSet);
      UI.Update();
      int i, k;
      int Vprime = 0;     // arc weight in adjacent  node set
      int pos = -1;       // label of the most tightly connected node
      // b and d trail the last two labels added. Starting both at a covers c == 2, where the
      // single pick leaves b == a.
      int b = a;
      int d = a;

      // now find all of the adjacent nodes
      NodeListIter NLit2 = Net.GetNodeListIter();
      // Each pass moves one more label group into A. c-1 passes reach every group except the one
      // holding a.
      for (i = 0; i < c - 1; i++)
      {
        /* show pseudo code */
        UI.ShowPseudoCodeText("find legal order");
        Vprime = 0;
        pos = -1;
        for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
          Visited.Put(s, 0);
        // Visited is reset on every pass. It marks a whole label group once scored, so a group is
        // scored once rather than once per member node.
        Visited.Put(Anode, 1);  // a is a dummy node must be visited as well
        for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
          if (tempLabel.GetInt(s) != 0 && Visited.GetInt(s) == 0)
          {
            int adjs = 0;
            k = tempLabel.GetInt(s);
            // If no remaining group touches A, the first group seen is chosen. Ties keep the
            // earlier group because the test below is strict.
            if (pos == -1) pos = k; // remember the first label seen
            for (p = NLit2.GetFirstNode(); p != null; p = NLit2.GetNextNode())
              if (tempLabel.GetInt(p) == k)
              {
                Visited.Put(p, 1);
                UI.SingleStep(p, ViewSet);
                EdgeListIter ELit2 = p.GetAdjListIter();
                for (e = ELit2.GetFirstEdge(); e != null; e = ELit2.GetNextEdge())
                {
                  q = e.GetTarget();
                  t = e.GetSource();

                  // Node p is outside A, so an edge counts exactly when its other end is in A.
                  // Edges inside group k have no zero end and are skipped.
                  if (tempLabel.GetInt(q) == 0 || tempLabel.GetInt(t) == 0)
                  {
                    adjs = adjs + Capacity.GetInt(e);
                    UI.SingleStep(e, ViewSet);
                  }
                }
              }
            if (adjs > Vprime)
            {
              Vprime = adjs;
              pos = k;
            }
            // reset the edges to their original colors
            UI.Trace(OrigSet);
            UI.ShowPseudoCodeText("find capacity");
            UI.Trace(ViewSet);
            UI.Update();
            for (e = ELit.GetFirstEdge(); e != null; e = ELit.GetNextEdge())
              UI.SingleStep(e, OrigSet);

            // now let's reset our nodes to their proper colors
            NodeListIter NLit3 = Net.GetNodeListIter();
            for (p = NLit3.GetFirstNode(); p != null; p = NLit3.GetNextNode())
            {
              if (tempLabel.GetInt(p) != 0) UI.SingleStep(p, OrigSet);
            }
          }
        b = d;
        d = pos;
        // On the final pass the chosen group stays outside A. Afterwards only group d has a
        // nonzero tempLabel, and that is the side the cut of the phase below measures.
        if (i < (c - 2))
        {
          for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
            if (tempLabel.GetInt(s) == pos)
            {
              tempLabel.Put(s, 0);
              UI.PutLabel(s, tempLabel.GetInt(s));
              UI.SingleStep(s, OrderedSet);
            }
        }
        /* show pseudo code */
        UI.ShowPseudoCodeText("add node");
        UI.Trace(OrderedSet);

        UI.Update();
      }
      // critub is the cut of the phase: the capacity between the last group d and all other nodes.
      int critub = 0;

      for (u = NLit.GetFirstNode(); u != null; u = NLit.GetNextNode())
        if (tempLabel.GetInt(u) != 0)
        {
          UI.SingleStep(u, CurrCutSet);
          EdgeListIter ELit2 = u.GetAdjListIter();
          for (e = ELit2.GetFirstEdge(); e != null; e = ELit2.GetNextEdge())
          {
            v = e.GetTarget();
            w = e.GetSource();

            if (tempLabel.GetInt(v) == 0 || tempLabel.GetInt(w) == 0)
            {
              critub = critub + Capacity.GetInt(e);
              UI.SingleStep(e, CurrCutSet);
            }
          }
        }
      // The strict test keeps the earliest phase on ties. bestCut copies tempLabel, so a nonzero
      // value marks the best cut's side and 0 the rest.
      if (critub < ubcap)
      {
        ubcap = critub;  // standard upper bound picking
        bestAssigned = true;
        for (u = NLit.GetFirstNode(); u != null; u = NLit.GetNextNode())
          bestCut.Put(u, tempLabel.GetInt(u));
      }


      upb = Integer.toString(ubcap);
      UI.StatusLine("Current Cut Capacity: " + critub + "; Current Minimum Cut Capacity: " + upb);

      /* show pseudo code */
      UI.ShowPseudoCodeText("current cut");
      UI.Trace(CurrCutSet);

      UI.Update();
      // merge the last node of the order into the one before it
      for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
      {
        // Merge group d into group b. Nodes labelled b are untouched, so distinct labels drop by
        // one, matching c--.
        if (Label.GetInt(s) == d)
        {
          Label.Put(s, b);
          UI.PutLabel(s, Label.GetInt(s));
        }
      }
      for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
      {
        UI.SingleStep(s, OrigSet);
      }
      for (e = ELit.GetFirstEdge(); e != null; e = ELit.GetNextEdge())
      {
        UI.SingleStep(e, OrigSet);
      }
    }
    // With n == 1 no phase ran and bestCut is all zero. The lone node and its edges are shown and
    // labelled "No Cut". With n == 0 no end set is drawn.
    if (bestAssigned == false && n > 0)
    {
      s = NLit.GetFirstNode();
      UI.SingleStep(s, EndSet);
      p = s;
      EdgeListIter ELit2 = p.GetAdjListIter();
      for (e = ELit2.GetFirstEdge(); e != null; e = ELit2.GetNextEdge())
      {
        q = e.GetTarget();
        t = e.GetSource();
        if (bestCut.GetInt(q) == 0 || bestCut.GetInt(t) == 0)
        {
          UI.SingleStep(e, EndSet);
        }
      }
      for (s = NLit.GetFirstNode(); s != null; s = NLit.GetNextNode())
        UI.PutLabel(s, "-");

      if (n == 1) EndSet.PutLabel("No Cut");
      else EndSet.PutLabel("Minimum Cut");
    }

    else
    {
      for (u = NLit.GetFirstNode(); u != null; u = NLit.GetNextNode())
      {
        if (bestCut.GetInt(u) != 0)
        {
          UI.SingleStep(u, EndSet);
          EdgeListIter ELit2 = u.GetAdjListIter();
          for (e = ELit2.GetFirstEdge(); e != null; e = ELit2.GetNextEdge())
          {
            v = e.GetTarget();
            w = e.GetSource();
            if (bestCut.GetInt(v) == 0 || bestCut.GetInt(w) == 0)
            {
              UI.SingleStep(e, EndSet);
            }
          }
        }
        UI.PutLabel(u, "-");
      }
      EndSet.PutLabel("Minimum Cut");
    }
    // When no phase ran, upb still holds "No Cut".
    UI.StatusLine("Global Minimum Cut Capacity: " + upb);
    /* show pseudo code */
    UI.ShowPseudoCodeText("show global");
    UI.Trace(OrigSet);
  }
}
