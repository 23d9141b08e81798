/*
 * Checks the seven new solvers in two ways. First it drives them from the window's Solvers menu on
 * "User Guide Example" and expects the totals their written siblings give. Then it builds small
 * random networks and compares each new solver with its sibling: Prim with Kruskal, Dijkstra with
 * LabelCorrect, ShortAugPath and PreFlowPush with GenAugPath, and the min-cost solvers with
 * NetworkSimplex. Each check calls Setup, sets Source and Sink where needed, and then calls
 * Execute. The networks come from network(), which rebuilds Net and N from the shared seeded Rnd.
 */
package giden.gidenSOLVERS;

import static org.junit.Assert.*;

import giden.CORE.GUISolver;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;

import java.util.Random;

import org.junit.Test;

/**
 * The seven new solvers as the program runs them (from the window's Solvers menu, with
 * BuiltinSolversTest.run), giving the results the written siblings give on "User Guide Example".
 * Then each against its sibling on small networks drawn from a fixed seed, through the Recorder of
 * BuiltinSolversTest (clicks return null, so source and sink are set after Setup). The rules of the
 * base classes are in BuiltinSolversTest.
 */
public class NewSolversTest
{
	@Test
	public void newSolversRunFromTheWindow() throws Exception
	{
		Node[] n = new Node[6];
		// open fills n[1..5] with the example's nodes and switches the animation to Final mode.
		GUISolver w = BuiltinSolversTest.open(n);

		assertEquals("Minimum spanning tree: 4 edges, length = 9 units.",
				BuiltinSolversTest.run(w, "Spanning Tree", "Prim", null));
		assertTrue(BuiltinSolversTest.run(w, "Shortest Path", "Dijkstra", null, n[1])
				.startsWith("Shortest path tree: 5 of 5 nodes reached"));
		int[] d = { 0, 3, 2, 7, 9 };
		for (int i = 1; i <= 5; i++)
			assertEquals(d[i - 1], ((Dijkstra) BuiltinSolversTest.Ran).Distance.GetInt(n[i]));
		// The text is null, so run answers no text prompt after Final, unlike the GenAugPath run,
		// which is given "BFS".
		for (String s : new String[] { "Shortest Augmenting Path", "Pre-Flow Push" })
			assertEquals("Maximum flow value = 6 units.  Minimum cut capacity = 6 units.",
					BuiltinSolversTest.run(w, "Maximum Flow", s, null, n[1], n[5]));
		for (String s : new String[] { "Successive Shortest Path", "Cycle Canceling", "Out-of-Kilter" })
		{
			assertEquals("Min-Cost Flow cost = $22.", BuiltinSolversTest.run(w, "Minimum-Cost Flow", s, null));
			// The count is back to five after each run, so any node a solver added was removed by
			// Exit.
			assertEquals(5, w.UiNet.GetNet().GetNodeCount());	// temporary nodes are gone
		}
		w.dispose();
		BuiltinSolversTest.Controller.dispose();
	}

	static class Recorder extends BuiltinSolversTest.Recorder
	{
		/**
		 * Every text prompt is answered with "BFS" through UserTextInput.
		 */
		Recorder() { super("BFS"); }
	}

	/**
	 * The fixed seed gives the same networks on every run, so count checks such as forests > 3 are
	 * deterministic.
	 */
	Random Rnd = new Random(452);
	Network Net;
	Node[] N;

	/** n nodes and m random edges (no loops) with values in [lo,hi] for each named array. */
	void network(int n, int m, String[] names, int lo, int hi)
	{
		Net = new Network();
		// N is 0-based here, while the BuiltinSolversTest helpers index from 1.
		N = new Node[n];
		for (int i = 0; i < n; i++)
			N[i] = Net.CreateNode();
		for (String s : names)
			Net.CreateEdgeArray(s);
		for (int k = 0; k < m; k++)
		{
			// j is drawn from n-1 values and shifted past i, so the target is never the source.
			// For example, with n=7 and i=3, j=3 becomes node 4 and j=2 stays node 2.
			int i = Rnd.nextInt(n), j = Rnd.nextInt(n - 1);
			Edge e = Net.CreateEdge(N[i], N[j >= i ? j + 1 : j]);
			for (String s : names)
				Net.GetEdgeArray(s).Put(e, lo + Rnd.nextInt(hi - lo + 1));
		}
	}

	@Test
	public void primMatchesKruskalOnTreesAndForests()
	{
		int forests = 0;
		for (int t = 0; t < 30; t++)
		{
			// Seven nodes get 3 to 12 edges, so sparse draws are often disconnected and yield
			// forests.
			network(7, 3 + t % 10, new String[] { "Length" }, 0, 9);
			Kruskal k = new Kruskal(new Recorder());
			Recorder ui = new Recorder();
			Prim p = new Prim(ui);
			assertTrue(k.Setup(Net));
			k.Execute();
			// The second Setup and Execute on the same Prim object must give the same results.
			for (int run = 0; run < 2; run++)	// a rerun starts afresh
			{
				assertTrue(p.Setup(Net));
				p.Execute();
				assertEquals(k.ForestLength, p.ForestLength);
				assertEquals(k.GetForestList().GetSize(), p.GetForestList().GetSize());
			}
			// A spanning tree on 7 nodes has 6 edges, so fewer edges means a forest.
			if (p.GetForestList().GetSize() < 6)
			{	forests++;
				assertTrue(ui.Status.startsWith("Minimum spanning forest:"));
			}
		}
		// This guards that the forest case was actually reached.
		assertTrue(forests > 3);
	}

	@Test
	public void dijkstraMatchesLabelCorrectAndRefusesNegativeLength()
	{
		for (int t = 0; t < 20; t++)
		{
			network(6, 4 + t % 8, new String[] { "Length" }, 0, 9);
			LabelCorrect lc = new LabelCorrect(new Recorder());
			Dijkstra d = new Dijkstra(new Recorder());
			// Setup results are ignored because Setup reports false when no node was clicked.
			lc.Setup(Net);
			d.Setup(Net);
			lc.Source = N[0];
			d.Source = N[0];
			lc.Execute();
			d.Execute();
			for (Node n : N)
				assertEquals(lc.Distance.GetInt(n), d.Distance.GetInt(n));
		}
		// Net is still the last drawn network; one edge 0->1 of length -1 is added to it.
		Edge e = Net.CreateEdge(N[0], N[1]);
		Net.GetEdgeArray("Length").Put(e, -1);
		Recorder ui = new Recorder();
		Dijkstra d = new Dijkstra(ui);
		d.Setup(Net);
		d.Source = N[0];
		d.Execute();
		assertTrue(ui.Status.startsWith("Dijkstra needs nonnegative lengths: 1 edge has negative length."));
		// The source keeps MAX_VALUE, so Dijkstra stopped before labelling any node.
		assertEquals(Integer.MAX_VALUE, d.Distance.GetInt(N[0]));
	}

	/** Flow within capacities, conserved at every node but s and t, and value out of s. */
	void assertFlow(MaxFlow f, Node s, Node t)
	{
		// net[k] accumulates outflow minus inflow for the node whose GetIndex is k+1.
		int[] net = new int[N.length];
		EdgeListIter it = Net.GetEdgeListIter();
		for (Edge e = it.GetFirstEdge(); e != null; e = it.GetNextEdge())
		{
			int x = f.Flow.GetInt(e);
			assertTrue(0 <= x && x <= f.Capacity.GetInt(e));
			net[e.GetSource().GetIndex() - 1] += x;
			net[e.GetTarget().GetIndex() - 1] -= x;
		}
		for (int i = 0; i < N.length; i++)
			if (N[i] == s)
				assertEquals(f.FlowValue, net[i]);
			else if (N[i] != t)
				assertEquals(0, net[i]);
	}

	@Test
	public void shortAugPathAndPreFlowPushMatchGenAugPath()
	{
		for (int t = 0; t < 25; t++)
		{
			network(7, 8 + t % 12, new String[] { "Capacity" }, 0, 9);
			// The sink is three places after the source modulo 7, so the two always differ; for
			// t=5 they are N[5] and N[1].
			Node s = N[t % 7], snk = N[(t + 3) % 7];
			GenAugPath g = new GenAugPath(new Recorder());
			g.Setup(Net);
			g.Source = s;
			g.Sink = snk;
			g.Execute();
			MaxFlow[] solvers = { new ShortAugPath(new Recorder()), new PreFlowPush(new Recorder()) };
			for (MaxFlow f : solvers)
			{
				Recorder ui = (Recorder) f.UI;
				f.Setup(Net);
				// as BipartiteSolver sets them: after Setup, before Execute
				f.Source = s;
				f.Sink = snk;
				f.Capacity = Net.GetEdgeArray("Capacity");
				f.Execute();
				assertEquals(g.FlowValue, f.FlowValue);
				assertFlow(f, s, snk);
				// The status must report a flow value equal to the cut capacity, both matching
				// GenAugPath.
				assertEquals("Maximum flow value = " + g.FlowValue + " units.  Minimum cut capacity = "
						+ g.FlowValue + " units.", ui.Status);
			}
		}
	}

	/** Random supplies summing to 0, negative costs, a loop, capacities >= 1. */
	void minCostNetwork(int n, int m)
	{
		network(n, m, new String[] { "Cost", "Capacity" }, -3, 9);
		EdgeArray cap = Net.GetEdgeArray("Capacity");
		EdgeListIter it = Net.GetEdgeListIter();
		for (Edge e = it.GetFirstEdge(); e != null; e = it.GetNextEdge())
			cap.Put(e, 1 + Math.abs(cap.GetInt(e)) % 9);	// NetworkSimplex cycles on capacity 0
		// A self-loop on node 1 with negative cost -2 and capacity 3.
		Edge loop = Net.CreateEdge(N[1], N[1]);
		Net.GetEdgeArray("Cost").Put(loop, -2);
		cap.Put(loop, 3);
		NodeArray b = Net.CreateNodeArray("Supply");
		b.Fill(0);
		// Each of the three transfers adds an amount at i and removes it at j, so supplies sum to
		// 0. When i equals j, or the amount is 0, nothing changes.
		for (int k = 0; k < 3; k++)
		{
			int amount = Rnd.nextInt(6), i = Rnd.nextInt(n), j = Rnd.nextInt(n);
			b.Put(N[i], b.GetInt(N[i]) + amount);
			b.Put(N[j], b.GetInt(N[j]) - amount);
		}
	}

	/** Min-cost flow: bounds, supplies met, cost as reported; network as it was. */
	int checkFlow(MinCostFlow s, int nodes, int edges)
	{
		// Equal counts show the solver left no temporary nodes or edges behind.
		assertEquals(nodes, Net.GetNodeCount());
		assertEquals(edges, Net.GetEdgeCount());
		int cost = 0;
		int[] bal = new int[N.length];
		EdgeListIter it = Net.GetEdgeListIter();
		for (Edge e = it.GetFirstEdge(); e != null; e = it.GetNextEdge())
		{
			int x = s.GetFlowArray().GetInt(e);
			assertTrue(0 <= x && x <= s.Capacity.GetInt(e));
			cost += x * s.Cost.GetInt(e);
			// bal is outflow minus inflow, which must equal each node's supply.
			bal[e.GetSource().GetIndex() - 1] += x;
			bal[e.GetTarget().GetIndex() - 1] -= x;
		}
		for (int i = 0; i < N.length; i++)
			assertEquals(s.Supply.GetInt(N[i]), bal[i]);
		assertEquals(cost, s.FlowCost);
		return cost;
	}

	@Test
	public void minCostSolversMatchNetworkSimplex()
	{
		int infeasible = 0;
		for (int t = 0; t < 30; t++)
		{
			minCostNetwork(6, 6 + t % 10);
			int nodes = Net.GetNodeCount(), edges = Net.GetEdgeCount();
			Recorder nui = new Recorder();
			NetworkSimplex ns = new NetworkSimplex(nui);
			assertTrue(ns.Setup(Net));
			ns.Execute();
			// NetworkSimplex decides feasibility, and the other solvers must agree with it.
			boolean ok = !nui.Status.startsWith("Problem infeasible");
			if (!ok)
				infeasible++;
			MinCostFlow[] solvers = { new SuccShortPath(new Recorder()), new CycleCanceling(new Recorder()),
					new OutOfKilter(new Recorder()) };
			for (MinCostFlow s : solvers)
			{
				Recorder ui = (Recorder) s.UI;
				assertTrue(s.Setup(Net));
				s.Execute();
				if (ok)
				{
					// The flow each solver found is checked in full, and its cost must equal
					// NetworkSimplex's cost.
					assertEquals(s.getSolverName(), checkFlow(ns, nodes, edges), checkFlow(s, nodes, edges));
					assertEquals(s.getSolverName(), "Min-Cost Flow cost = $" + ns.FlowCost + ".", ui.Status);
				}
				else
					assertTrue(s.getSolverName(), ui.Status.startsWith("Problem infeasible"));
			}
		}
		// Both feasible and infeasible draws must occur among the 30.
		assertTrue(infeasible > 2 && infeasible < 25);
	}
}
