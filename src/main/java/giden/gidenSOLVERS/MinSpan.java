package giden.gidenSOLVERS;

import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.LinkList;
import giden.GRDS.ListIter;
import giden.GRDS.Network;
import giden.GUI.GidenSolverInput;
import giden.GUI.SolverInputItem;

import java.awt.Color;

//**********************************************************************
//
// MinSpan is the base class of the minimum spanning tree solvers.
// It reads the edge lengths and shows the spanning forest found.
//
//**********************************************************************
public abstract class MinSpan extends ExecBase
{
	protected UserBase UI;			// user interface, read at call time
	protected Network Net;			// network given to Setup
	public EdgeArray Length;		// edge lengths
	public int ForestLength;		// length of the forest found so far

	private LinkList Forest;		// edges of the spanning forest
	private FinalSet ForestSet;		// final display of the forest

	//*****************************************************************
	// Constructor
	//*****************************************************************
	public MinSpan (UserBase u)
	{
		super (u);
		UI = u;
		ForestSet = UI.CreateFinalSet ("Spanning Tree", new Color(48,175,48));
	}

	//*****************************************************************
	// getSolverName()
	// Returns the name of this solver as a string.
	//*****************************************************************
	public abstract String getSolverName();

	//*****************************************************************
	// Setup()
	// Reads the edge lengths and starts with an empty forest.
	//*****************************************************************
	public boolean Setup (Network net)
	{
		Net = net;
		Forest = new LinkList ();
		ForestLength = 0;

		GidenSolverInput input = new GidenSolverInput ();
		input.addItem (SolverInputItem.INTEGER_EDGE_ARRAY, "Length", "Length");
		if (!AskInputArrays (getSolverName (), this, UI, Net, input))
			return false;
		Length = (EdgeArray) input.getItemData ("Length");
		return true;
	}

	//*****************************************************************
	// AskInputArrays() - the input of the four base classes: the arrays
	// picked in the solver's input dialog, or else the network's arrays
	// named as the items (type 3 = edge array, 4 = node array). Returns
	// false when the dialog is cancelled or an array is missing.
	//*****************************************************************
	static boolean AskInputArrays (String title, ExecBase solver, UserBase ui, Network net, GidenSolverInput input)
	{
		if (!ui.NullBase)
		{
			ui.CreateSolverInputDialog (title, solver, net, input);
			if (!input.isValidated ())
				return false;
		}
		for (int i = 0; i < input.size (); i++)
		{
			SolverInputItem item = input.getItem (i);
			String name = item.getDescription ();
			if (item.getData () == null)
				item.setInputItem (name, (item.getType () == SolverInputItem.INTEGER_EDGE_ARRAY) ? net.GetEdgeArray (name) : net.GetNodeArray (name));
			if (item.getData () == null)
				return false;
		}
		return true;
	}

	public Network GetNetwork ()
	{
		return Net;
	}

	public LinkList GetForestList ()
	{
		return Forest;
	}

	//*****************************************************************
	// DisplayMinSpanForest() - show the forest edges and their nodes
	// and report its length
	//*****************************************************************
	protected void DisplayMinSpanForest (Network net, LinkList forest, EdgeArray length)
	{
		int total = 0;
		int count = 0;

		// A tree spans all nodes with n-1 edges; fewer edges leave a forest.
		if (forest.GetSize () < net.GetNodeCount () - 1)
			ForestSet.PutLabel ("Spanning Forest");
		else
			ForestSet.PutLabel ("Spanning Tree");

		ListIter iter = new ListIter (forest);
		for (Object o = iter.GetFirstItem (); o != null; o = iter.GetNextItem ())
		{
			Edge e = (Edge) o;
			total += length.GetInt (e);
			count++;
			UI.MoveToSet (e.GetSource (), ForestSet);
			UI.MoveToSet (e.GetTarget (), ForestSet);
			UI.MoveToSet (e, ForestSet);
		}
		UI.StatusLine ("Minimum " + ForestSet.GetLabel ().toLowerCase () + ": " + count + " edges, length = "
				+ total + " units.");
	}
}
