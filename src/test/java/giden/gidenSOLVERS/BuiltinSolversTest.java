package giden.gidenSOLVERS;

import static org.junit.Assert.*;

import giden.CORE.AnimationSet;
import giden.CORE.GUISolver;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GUIController;
import giden.GUI.GUISolverInputDialog;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The five written solvers as the program runs them: picked from the Solvers menu of a window on
 * "User Guide Example", input dialog accepted, nodes clicked, run in Final mode, then Exit.
 * Then error paths and rules of the base classes through a plain UserBase (NullBase: Setup falls
 * back to the named arrays; clicks return null, so source/sink are set after Setup, as
 * BipartiteSolver does). The Recorder keeps the status line and the set each edge was last moved
 * to.
 */
public class BuiltinSolversTest
{
	static Object field(Class<?> c, Object o, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The window asks for this input (null: no solver runs) and the solver thread waits for it. */
	static boolean waiting(GUISolver w, String name) throws Exception
	{
		boolean asked = (name == null) ? w.GetSolver() == null : (Boolean) field(GUISolver.class, w, name);
		return asked && (Boolean) field(Class.forName("giden.CORE.SolverThread"),
				field(GUISolver.class, w, "SolverControl"), "WaitingForEvent");
	}

	static void until(GUISolver w, String name) throws Exception
	{
		for (int i = 0; i < 600 && !waiting(w, name); i++)
			Thread.sleep(50);
		assertTrue(name, waiting(w, name));
	}

	static Button button(Container c, String label)
	{
		Button b = null;
		for (Component x : c.getComponents())
			if (x instanceof Button && ((Button) x).getLabel().equals(label))
				b = (Button) x;
			else if (b == null && x instanceof Container)
				b = button((Container) x, label);
		return b;
	}

	static void act(Object source, String command, java.awt.event.ActionListener l) throws Exception
	{
		EventQueue.invokeAndWait(() -> l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Menu > sub > label; the item has no listener, so its event goes on to its menu. */
	static void pick(MenuBar mb, String menu, String sub, String label) throws Exception
	{
		for (int i = 0; i < mb.getMenuCount(); i++)
			for (int j = 0; mb.getMenu(i).getLabel().equals(menu) && j < mb.getMenu(i).getItemCount(); j++)
				if (mb.getMenu(i).getItem(j).getLabel().equals(sub))
				{
					Menu m = (Menu) mb.getMenu(i).getItem(j);
					for (int k = 0; k < m.getItemCount(); k++)
						if (m.getItem(k).getLabel().equals(label))
						{
							MenuItem mi = m.getItem(k);
							EventQueue.invokeAndWait(() -> mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, label)));
							return;
						}
				}
		fail(label);
	}

	static Object Ran;

	/** Runs one solver in Final mode; returns its final status line, the solver in Ran. */
	static String run(GUISolver w, String problem, String label, String text, Node... clicks) throws Exception
	{
		until(w, null);
		pick(w.getMenuBar(), "Solvers", problem, label);
		Button accept = null;
		for (int i = 0; i < 600 && accept == null; i++, Thread.sleep(50))
			for (Window x : Window.getWindows())
				if (x instanceof GUISolverInputDialog && x.isShowing())
					accept = button(x, " Accept ");
		final Button a = accept;
		EventQueue.invokeAndWait(() -> a.dispatchEvent(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, " Accept ")));
		for (Node n : clicks)
		{
			until(w, "WaitingForNodeClick");
			EventQueue.invokeAndWait(() -> w.registerSolverModeMouseSelection(w.UiNet.Node2UiNode(n), 0));
		}
		until(w, "WaitingForActionButton");
		act(new Button(), " Final ", w);
		if (text != null)	// asked by Execute
		{
			until(w, "WaitingForTextField");
			act(new TextField(), text, w);
		}
		until(w, "WaitingForActionButton");
		Ran = w.GetSolver();
		String status = ((java.awt.Label) field(giden.GUI.GUINetworkWindow.class, w, "status_info")).getText();
		act(new Button(), " Exit ", w);
		return status;
	}

	static GUIController Controller;

	/** File > Open > "User Guide Example", with the animation set to Final; its nodes in n[1..5]. */
	static GUISolver open(Node[] n) throws Exception
	{
		java.lang.reflect.Constructor<GUIController> c = GUIController.class.getDeclaredConstructor();
		c.setAccessible(true);	// as GIDEN.main builds it
		Controller = c.newInstance();
		java.util.List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
		pick(Controller.getMenuBar(), "File", "Open", "User Guide Example");
		GUISolver w = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof GUISolver && !before.contains(f))
				w = (GUISolver) f;
		NodeListIter it = w.UiNet.GetNet().GetNodeListIter();
		for (int i = 1; i <= 5; i++)
			n[i] = (i == 1) ? it.GetFirstNode() : it.GetNextNode();
		final GUISolver win = w;
		EventQueue.invokeAndWait(() -> {
			win.animation_control.setMode(giden.GUI.GUIAnimationControl.FINAL_MODE);
			win.animation_control.updateMode();
		});
		return w;
	}

	@Test
	public void solversRunFromTheWindow() throws Exception
	{
		Node[] n = new Node[6];
		GUISolver w = open(n);

		assertEquals("Minimum spanning tree: 4 edges, length = 9 units.", run(w, "Spanning Tree", "Kruskal", null));
		assertEquals(9, ((Kruskal) Ran).ForestLength);

		assertEquals("Shortest path tree: 5 of 5 nodes reached, tree length = 11 units.",
				run(w, "Shortest Path", "FIFO Label Correcting", null, n[1]));
		int[] d = { 0, 3, 2, 7, 9 };
		for (int i = 1; i <= 5; i++)
			assertEquals(d[i - 1], ((LabelCorrect) Ran).Distance.GetInt(n[i]));

		assertEquals("Maximum flow value = 6 units.  Minimum cut capacity = 6 units.",
				run(w, "Maximum Flow", "Generic Augmenting Path", "BFS", n[1], n[5]));
		assertEquals(6, ((GenAugPath) Ran).FlowValue);

		assertEquals("Min-Cost Flow cost = $22.", run(w, "Minimum-Cost Flow", "Capacity Scaling", null));
		assertEquals(22, ((CapacityScaling) Ran).FlowCost);

		assertTrue(run(w, "Minimum-Cost Flow", "Network Simplex", null).startsWith("Min-Cost Flow cost = $22."));
		assertEquals(22, ((NetworkSimplex) Ran).FlowCost);
		assertEquals(5, w.UiNet.GetNet().GetNodeCount());	// its root node is gone

		w.dispose();
		Controller.dispose();
	}

	static class Recorder extends UserBase
	{
		String Status = "";
		String Answer;
		String StopAt = "";	// the pseudo-code line where the solver is stopped, as by Exit
		Map<Edge, AnimationSet> EdgeSet = new HashMap<Edge, AnimationSet>();

		Recorder(String answer) { super(null); Answer = answer; }
		public void StatusLine(String s) { if (s.length() > 0) Status = s; }
		public void ShowPseudoCodeText(String s) { if (s.equals(StopAt)) throw new IllegalStateException(s); }
		public String UserTextInput(String prompt, String def) { return Answer; }
		public boolean MoveToSet(Edge e, AnimationSet s) { EdgeSet.put(e, s); return true; }
	}

	Network Net = new Network();
	Node[] N;

	void nodes(int n)
	{
		N = new Node[n + 1];
		for (int i = 1; i <= n; i++)
			N[i] = Net.CreateNode();
	}

	/** Edge i->j with the given values for the named edge arrays. */
	Edge edge(int i, int j, String[] names, int... values)
	{
		Edge e = Net.CreateEdge(N[i], N[j]);
		for (int k = 0; k < names.length; k++)
		{
			EdgeArray a = Net.GetEdgeArray(names[k]);
			if (a == null)
				a = Net.CreateEdgeArray(names[k]);
			a.Put(e, values[k]);
		}
		return e;
	}

	void supply(int... b)
	{
		NodeArray a = Net.CreateNodeArray("Supply");
		for (int i = 1; i < N.length; i++)
			a.Put(N[i], b[i - 1]);
	}

	static final String[] LEN = { "Length" };
	static final String[] MCF = { "Cost", "Capacity" };

	@Test
	public void missingArrayFailsSetup()
	{
		nodes(2);
		edge(1, 2, MCF, 1, 1);	// no Supply array
		assertFalse(new NetworkSimplex(new Recorder(null)).Setup(Net));
		assertFalse(new Kruskal(new Recorder(null)).Setup(Net));
	}

	@Test
	public void labelCorrectDistancesWithNegativeLength()
	{
		nodes(6);	// node 6 is unreachable
		edge(1, 2, LEN, 4); edge(1, 3, LEN, 2); edge(3, 2, LEN, 1);
		edge(2, 4, LEN, 5); edge(3, 4, LEN, 8); edge(4, 5, LEN, -3);
		Recorder ui = new Recorder(null);
		LabelCorrect lc = new LabelCorrect(ui);
		assertFalse(lc.Setup(Net));		// no node was clicked
		lc.Source = N[1];
		lc.Execute();
		int[] expect = { 0, 3, 2, 8, 5, Integer.MAX_VALUE };
		for (int i = 1; i <= 6; i++)
			assertEquals(expect[i - 1], lc.Distance.GetInt(N[i]));
		assertNull(lc.CycleRoot);
		assertEquals(5, lc.TreeLength);
		assertEquals("Shortest path tree: 5 of 6 nodes reached, tree length = 5 units.", ui.Status);
	}

	@Test
	public void labelCorrectReportsNegativeCycle()
	{
		nodes(4);
		edge(1, 2, LEN, 1); Edge a = edge(2, 3, LEN, -2); Edge b = edge(3, 2, LEN, 1);
		Edge c = edge(3, 4, LEN, 1);
		Recorder ui = new Recorder(null);
		LabelCorrect lc = new LabelCorrect(ui);
		lc.Setup(Net);
		lc.Source = N[1];
		lc.Execute();
		assertNotNull(lc.CycleRoot);
		assertEquals("Negative cycle found: 2 edges, length = -1 units.", ui.Status);
		assertSame(ui.EdgeSet.get(a), ui.EdgeSet.get(b));
		assertNull(ui.EdgeSet.get(c));
	}

	/** Supply 4 at node 1, demand 4 at node 4; 1->2 and 1->3 with the given capacities. */
	Edge[] minCostNetwork(int cap12, int cap13)
	{
		nodes(4);
		Edge[] e = { edge(1, 2, MCF, 2, cap12), edge(1, 3, MCF, 2, cap13), edge(2, 3, MCF, 1, 2),
				edge(2, 4, MCF, 3, 3), edge(3, 4, MCF, 1, 5) };
		supply(4, 0, 0, -4);
		return e;
	}

	@Test
	public void capacityScalingMinCost()
	{
		Edge[] e = minCostNetwork(4, 2);
		Recorder ui = new Recorder(null);
		CapacityScaling cs = new CapacityScaling(ui);
		assertTrue(cs.Setup(Net));
		cs.Execute();
		assertEquals(14, cs.FlowCost);
		assertEquals("Min-Cost Flow cost = $14.", ui.Status);	// sum of cost * flow
		assertSame(cs.EdgesAtCapacity, ui.EdgeSet.get(e[1]));
		assertSame(cs.EdgesAtZero, ui.EdgeSet.get(e[3]));
		assertSame(cs.EdgesWithResidual, ui.EdgeSet.get(e[4]));
	}

	@Test
	public void infeasibleSuppliesShowTheCut()
	{
		Edge[] e = minCostNetwork(1, 2);	// only 1 + 2 units can leave node 1
		MinCostFlow[] solvers = { new NetworkSimplex(new Recorder(null)), new SuccShortPath(new Recorder(null)),
				new CycleCanceling(new Recorder(null)), new OutOfKilter(new Recorder(null)) };
		for (MinCostFlow s : solvers)
		{
			Recorder ui = (Recorder) s.UI;
			assertTrue(s.Setup(Net));
			s.Execute();
			assertEquals(s.getSolverName(),
					"Problem infeasible: Net supply of highlighted nodes = 4 > 3 = cut capacity.", ui.Status);
			assertSame(s.InfeasibleCut, ui.EdgeSet.get(e[0]));
			assertSame(s.InfeasibleCut, ui.EdgeSet.get(e[1]));
			assertNotSame(s.InfeasibleCut, ui.EdgeSet.get(e[4]));
			assertEquals(4, Net.GetNodeCount());
			assertEquals(5, Net.GetEdgeCount());
		}
	}

	/** Edge 1->4 of capacity 0 has a negative reduced cost; it must not enter the tree. */
	@Test(timeout = 20000)
	public void networkSimplexSkipsAZeroCapacityEdge()
	{
		nodes(4);
		edge(1, 2, MCF, 2, 4); edge(2, 4, MCF, 2, 4); edge(1, 3, MCF, 3, 4); edge(3, 4, MCF, 1, 4);
		edge(1, 4, MCF, 1, 0);
		supply(4, 0, 0, -4);
		NetworkSimplex ns = new NetworkSimplex(new Recorder(null));
		assertTrue(ns.Setup(Net));
		ns.Execute();
		assertEquals(16, ns.FlowCost);
	}

	@Test
	public void capacityScalingWithoutCapacityIsInfeasible()
	{
		nodes(3);
		edge(1, 2, MCF, 1, 0); edge(2, 3, MCF, 1, 0);
		supply(3, 0, -3);
		Recorder ui = new Recorder(null);
		CapacityScaling cs = new CapacityScaling(ui);
		assertTrue(cs.Setup(Net));
		cs.Execute();
		assertEquals("Problem infeasible: Net supply of highlighted nodes = 3 > 0 = cut capacity.", ui.Status);
	}

	@Test
	public void demandNeedNotBeMetInFull()
	{
		// 3 units must leave node 1 and node 4 takes up to 5, as in CapacityScaling. Edge 2->3 is
		// cheap, but flow reaches node 2 only at cost 10, so the optimum is 3 units on 1->4.
		nodes(4);
		Edge[] e = { edge(1, 4, MCF, 1, 3), edge(2, 3, MCF, -5, 3), edge(3, 4, MCF, 1, 3),
				edge(1, 2, MCF, 10, 3), edge(3, 2, MCF, 20, 3) };
		supply(3, 0, 0, -5);
		MinCostFlow[] solvers = { new SuccShortPath(new Recorder(null)), new CycleCanceling(new Recorder(null)),
				new OutOfKilter(new Recorder(null)) };
		for (MinCostFlow s : solvers)
		{
			assertTrue(s.Setup(Net));
			s.Execute();
			assertEquals(s.getSolverName(), "Min-Cost Flow cost = $3.", ((Recorder) s.UI).Status);
			for (int k = 0; k < e.length; k++)
				assertEquals(s.getSolverName(), k == 0 ? 3 : 0, s.GetFlowArray().GetInt(e[k]));
			assertEquals(4, Net.GetNodeCount());
			assertEquals(5, Net.GetEdgeCount());
		}
	}

	/** Exit stops the solver thread where it is; Shutdown then removes the temporary node. */
	@Test
	public void shutdownDuringTheRunRemovesTemporaryNodes()
	{
		minCostNetwork(4, 2);
		MinCostFlow[] solvers = { new NetworkSimplex(new Recorder(null)), new OutOfKilter(new Recorder(null)) };
		String[] stopAt = { "phase-2 loop", "select edge" };
		for (int k = 0; k < 2; k++)
		{
			((Recorder) solvers[k].UI).StopAt = stopAt[k];
			assertTrue(solvers[k].Setup(Net));
			try
			{
				solvers[k].Execute();
				fail(stopAt[k]);
			}
			catch (IllegalStateException stopped)
			{
			}
			assertEquals(5, Net.GetNodeCount());
			assertTrue(solvers[k].Shutdown());
			assertEquals(4, Net.GetNodeCount());
			assertEquals(5, Net.GetEdgeCount());
		}
	}
}
