/*
 * Runs a step-by-step animation demo on a network, first as a `Setup` call and then an `Execute`
 * call that reads the network stored by `Setup`. The constructor registers colored animation sets
 * and a final set. `Setup` resets the counters and moves everything into the gray initial set.
 * `Execute` walks each node, then each edge, passing it to `Current`, labeling it with its visit
 * number and passing it to `Visited`, and finally sends all of them to `Done`.
 */
package giden.contrib.samples;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeListIter;

import java.awt.Color;

/**
 * Sample of the basic UserBase calls: animation and final sets, labels, the status line, the
 * pseudo-code window, single steps and traces. It walks every node, then every edge, through the
 * animation sets and numbers them in the order visited.
 */
public class TestSolver extends ExecBase
{
    UserBase UI;
    Network Net;

    AnimationSet InitialSet, Current, Visited;
    FinalSet Done;

    int NodesVisited, EdgesVisited;

    public TestSolver(UserBase NewUI)
    {
        super(NewUI);
        UI = NewUI;

        // The initial set has an empty name and is light gray; `Setup` moves everything into it
        // before a run.
        InitialSet = UI.CreateAnimationSet("", Color.lightGray);
        Current = UI.CreateAnimationSet("Current", Color.red);
        Visited = UI.CreateAnimationSet("Visited", Color.blue);
        Done = UI.CreateFinalSet("Visited", Color.green);

        UI.CreateAnimationButtons();
        UI.CreateFinalButtons();
    }

    public boolean Setup(Network NewNet)
    {
        Net = NewNet;
        // The counters are reset here so that a repeated run numbers from 1 again.
        NodesVisited = EdgesVisited = 0;

        UI.StatusLine("Setup: " + Net.GetNodeCount() + " nodes, " + Net.GetEdgeCount() + " edges");
        UI.ShowPseudoCodeText("start");
        UI.MoveAll(InitialSet);
        return true;
    }

    public boolean Execute()
    {
        UI.StatusLine("Visiting nodes");
        NodeListIter NLI = Net.GetNodeListIter();
        for( Node n = NLI.GetFirstNode(); n != null; n = NLI.GetNextNode() )
        {
            UI.ShowPseudoCodeText("node");
            UI.SingleStep(n, Current);
            UI.Trace(Current);
            // The counter is raised before `PutLabel`, so the first node visited is labeled 1.
            NodesVisited++;
            UI.PutLabel(n, NodesVisited);
            UI.ShowPseudoCodeText("label node");
            UI.SingleStep(n, Visited);
            UI.Trace(Visited);
            UI.Update();
        }

        UI.StatusLine("Visiting edges");
        EdgeListIter ELI = Net.GetEdgeListIter();
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
        {
            UI.ShowPseudoCodeText("edge");
            UI.SingleStep(e, Current);
            UI.Trace(Current);
            EdgesVisited++;
            // Edge labels carry an "e" prefix, so the third edge visited reads e3, apart from the
            // plain node numbers.
            UI.PutLabel(e, "e" + EdgesVisited);
            UI.ShowPseudoCodeText("label edge");
            UI.SingleStep(e, Visited);
            UI.Trace(Visited);
            UI.Update();
        }

        // Everything visited goes into the final set.
        for( Node n = NLI.GetFirstNode(); n != null; n = NLI.GetNextNode() )
            UI.SingleStep(n, Done);
        // `ELI` is reused: `GetFirstEdge` restarts it after the earlier loop ran it to null.
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
            UI.SingleStep(e, Done);
        UI.ShowPseudoCodeText("end");
        // The counts come from the two visiting loops, one per node and one per edge.
        UI.StatusLine("Visited " + NodesVisited + " nodes and " + EdgesVisited + " edges");
        UI.Update();
        return true;
    }
}
