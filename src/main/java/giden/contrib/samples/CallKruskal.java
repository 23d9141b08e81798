/*
 * Finds a minimum spanning tree by running the built-in Kruskal solver on the network, then
 * animating the edges it returns. Setup chooses the integer edge lengths, from the input dialog or
 * else the network's "Length" array, and fails if neither gives one. Execute hands that array to
 * Kruskal and walks Kruskal's forest list twice: first tracing and labelling each edge, then
 * placing the edges in the final set.
 */
package giden.contrib.samples;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GUI.GidenSolverInput;
import giden.GUI.SolverInputItem;
import giden.gidenSOLVERS.Kruskal;

import java.awt.Color;

/**
 * Sample of running a built-in solver from user code: the minimum spanning tree is found by
 * giden.gidenSOLVERS.Kruskal, run with its own UserBase (no animation), and then shown here.
 */
public class CallKruskal extends ExecBase
{
    UserBase UI;
    Network Net;
    EdgeArray Length;
    GidenSolverInput Input;

    AnimationSet InitialSet, TreeSet;
    FinalSet Tree;

    int TreeLength;

    public CallKruskal(UserBase NewUI)
    {
        super(NewUI);
        UI = NewUI;

        InitialSet = UI.CreateAnimationSet("", Color.lightGray);
        TreeSet = UI.CreateAnimationSet("Tree", Color.red);
        Tree = UI.CreateFinalSet("Spanning Tree", Color.green);

        UI.CreateAnimationButtons();
        UI.CreateFinalButtons();

        Input = new GidenSolverInput();
        Input.addItem(SolverInputItem.INTEGER_EDGE_ARRAY, "Length", "Length");
    }

    public boolean Setup(Network NewNet)
    {
        Net = NewNet;
        Length = null;

        // With UI.NullBase set, no dialog is shown and Length can only come from the network; a
        // dialog that is not validated makes Setup return false.
        if (!UI.NullBase)
        {
            UI.CreateSolverInputDialog("CallKruskal", this, Net, Input);
            if (!Input.isValidated())
                return false;
            Length = (EdgeArray) Input.getItemData("Length");
        }
        // Falls back to the network's "Length" array when the dialog gave none or was skipped.
        if (Length == null)
            Length = Net.GetEdgeArray("Length");
        if (Length == null)
            return false;

        UI.MoveAll(InitialSet);
        UI.StatusLine("Setup");
        UI.ShowPseudoCodeText("start");
        return true;
    }

    public boolean Execute()
    {
        UI.StatusLine("Calling Kruskal");
        UI.ShowPseudoCodeText("call");

        // Kruskal gets its own UserBase, so it runs without animation.
        Kruskal k = new Kruskal(new UserBase(UI.Services));
        k.Setup(Net);
        // Set after Kruskal's Setup and before its Execute, so Kruskal works on the array chosen
        // here.
        k.Length = Length;
        k.Execute();

        UI.ShowPseudoCodeText("show");
        EdgeListIter ELI = new EdgeListIter(k.GetForestList());
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
        {
            UI.SingleStep(e, TreeSet);
            UI.PutLabel(e, Length.GetInt(e));
            UI.Trace(TreeSet);
            UI.Update();
        }
        TreeLength = k.ForestLength;
        k.Shutdown();

        // GetFirstEdge restarts the same iterator, so this second pass over Kruskal's forest list
        // puts each tree edge into the final set.
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
            UI.SingleStep(e, Tree);
        UI.ShowPseudoCodeText("end");
        UI.StatusLine("Kruskal's minimum spanning tree: length = " + TreeLength);
        UI.Update();
        return true;
    }
}
