package giden.contrib;

import static org.junit.Assert.*;

import giden.CORE.GUINetwork;
import giden.CORE.GUISolver;
import giden.CORE.SolverThread;
import giden.CORE.UiNodeInfo;
import giden.GRDS.Edge;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GUI.GUIController;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each contributed solver as the program does: a network window (GUISolver) of a
 * GUIController, the solver picked from its "Contributed" menu, input given through the status
 * line or the solver input dialog, " Final ", the result read, " Exit ". Needs a display
 * (xvfb-run).
 */
public class ContribSolversTest
{
	static GUIController Controller;
	GUISolver Win;
	Network Net;

	@BeforeClass
	public static void start() throws Exception
	{
		Constructor<GUIController> c = GUIController.class.getDeclaredConstructor();
		c.setAccessible(true);
		Controller = c.newInstance();
	}

	void window()
	{
		Win = (GUISolver) Controller.createSolverWindowDsd("", new GUINetwork());
		Net = Win.UiNet.GetNet();
	}

	Node node(int x, int y)
	{
		Node n = Net.CreateNode();
		UiNodeInfo i = Win.draw_canvas.getDefaultUiNodeInfo();
		i.x = x;
		i.y = y;
		Win.UiNet.CreateNode(n, i);
		return n;
	}

	Edge edge(Node a, Node b, String array, int value)
	{
		Edge e = Net.CreateEdge(a, b);
		Win.UiNet.CreateEdge(e, Win.draw_canvas.getDefaultUiEdgeInfo());
		if (Net.GetEdgeArray(array) == null)
		{
			Win.UiNet.CreateEdgeArray(array);
			Net.GetEdgeArray(array).Fill(0);
		}
		Net.GetEdgeArray(array).Put(e, value);
		return e;
	}

	boolean flag(String name) throws Exception
	{
		Field f = GUISolver.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getBoolean(Win);
	}

	/** Waits until the solver thread waits in EventWait (for the input named by the GUISolver
	 *  flag, if not null). EventNotify clears WaitingForEvent at once, so a wait already answered
	 *  does not count; with the thread's lock held, a set WaitingForEvent means it is in wait(). */
	void await(String flag) throws Exception
	{
		Field w = SolverThread.class.getDeclaredField("WaitingForEvent");
		w.setAccessible(true);
		for (int i = 0; i < 500; i++, Thread.sleep(20))
		{
			Thread t = solver();
			synchronized (t)
			{
				if (w.getBoolean(t) && (flag == null || flag(flag))) return;
			}
		}
		fail("solver never waited for " + flag);
	}

	/** Waits until the solver thread blocks in a modal dialog's show(), so that the dialog's
	 *  dispose ends that wait. */
	void awaitModal() throws Exception
	{
		for (int i = 0; i < 500; i++, Thread.sleep(20))
		{
			StackTraceElement[] st = solver().getStackTrace();
			if (st.length > 0 && st[0].getMethodName().startsWith("wait"))
				for (StackTraceElement e : st)
					if (e.getClassName().equals("java.awt.WaitDispatchSupport")) return;
		}
		fail("no modal dialog waited");
	}

	Thread solver() throws Exception
	{
		Field f = GUISolver.class.getDeclaredField("SolverControl");
		f.setAccessible(true);
		return (Thread) f.get(Win);
	}

	void pick(String label) throws Exception
	{
		await(null);
		MenuBar mb = Win.getMenuBar();
		for (int m = 0; m < mb.getMenuCount(); m++)
			for (int p = 0; p < mb.getMenu(m).getItemCount(); p++)
			{
				MenuItem pm = mb.getMenu(m).getItem(p);
				if (pm instanceof Menu && mb.getMenu(m).getLabel().equals("Contributed"))
					for (int s = 0; s < ((Menu) pm).getItemCount(); s++)
						if (((Menu) pm).getItem(s).getLabel().equals(label))
						{
							Win.actionPerformed(new ActionEvent(pm, ActionEvent.ACTION_PERFORMED, label));
							return;
						}
			}
		fail("no menu item " + label);
	}

	void button(String label)
	{
		Win.actionPerformed(new ActionEvent(new Button(label), ActionEvent.ACTION_PERFORMED, label));
	}

	void type(String text) throws Exception
	{
		await("WaitingForTextField");
		Win.actionPerformed(new ActionEvent(new TextField(text), ActionEvent.ACTION_PERFORMED, text));
	}

	Window press(Class<?> c, String label) throws Exception
	{
		return press(c, label, null);
	}

	/** Presses the button labelled label in the first visible window of class c, having chosen
	 *  item in its Choice (if not null). */
	Window press(Class<?> c, String label, String item) throws Exception
	{
		for (int i = 0; i < 500; i++, Thread.sleep(20))
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
				{
					Button b = find(w, label);
					if (b == null) continue;
					if (item != null) choice(w).select(item);
					if (w instanceof Dialog) awaitModal(); else await(null);
					EventQueue.invokeAndWait(() -> b.dispatchEvent(
						new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
					return w;
				}
		fail("no " + label + " in " + c);
		return null;
	}

	static Button find(Container c, String label)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof Button && ((Button) k).getLabel().equals(label)) return (Button) k;
			if (k instanceof Container && find((Container) k, label) != null)
				return find((Container) k, label);
		}
		return null;
	}

	static Choice choice(Container c)
	{
		for (Component k : c.getComponents())
			if (k instanceof Choice) return (Choice) k;
			else if (k instanceof Container && choice((Container) k) != null) return choice((Container) k);
		return null;
	}

	static String status(Container c)
	{
		String s = null;
		for (Component k : c.getComponents())
		{
			if (k.getClass().getSimpleName().equals("GUIStatusLineInfo")) return ((Label) k).getText();
			if (k instanceof Container && s == null) s = status((Container) k);
		}
		return s;
	}

	/** Runs the picked solver to its end in Final mode and returns the status line. */
	String finish() throws Exception
	{
		await("WaitingForActionButton");
		button(" Final ");
		await("WaitingForActionButton");
		return status(Win);
	}

	void exit() throws Exception
	{
		button(" Exit ");
		await(null);
	}

	static int last(String s)
	{
		return Integer.parseInt(s.replaceAll(".*?(-?\\d+)\\D*$", "$1"));
	}

	@Test
	public void tspToursMeetTheirBounds() throws Exception
	{
		window();
		int[][] p = { {50, 50}, {200, 60}, {120, 180}, {300, 200}, {60, 300}, {250, 320}, {170, 260} };
		for (int[] q : p) node(q[0], q[1]);
		int[] len = new int[3];
		String[] names = { "TspSolverExhaustive *", "TspSolverNearesNeighbor *", "TspChristofides-Doe&Roe" };
		for (int i = 0; i < 3; i++)
		{
			pick(names[i]);
			String s = finish();
			len[i] = Integer.parseInt(s.replaceAll("^\\D*(\\d+).*$", "$1"));
			assertEquals(21, Net.GetEdgeCount());
			exit();
			assertEquals("the complete graph is removed on exit", 0, Net.GetEdgeCount());
		}
		assertTrue(len[0] > 0 && len[0] <= len[1] && len[0] <= len[2]);
		assertTrue(2 * len[2] <= 3 * len[0]);
	}

	@Test
	public void writtenSolversGiveTheirResults() throws Exception
	{
		window();
		// Bipartite: three left nodes all reach b1, only a3 also reaches b2 - matching of 2.
		Node a1 = node(50, 50), a2 = node(50, 120), a3 = node(50, 190), b1 = node(200, 80), b2 = node(200, 160);
		edge(a1, b1, "Capacity", 2); edge(a2, b1, "Capacity", 2); edge(a3, b1, "Capacity", 2);
		edge(a3, b2, "Capacity", 1);
		pick("BipartiteMaxCardMatching-Smith&Jones");
		assertEquals(2, last(finish()));
		exit();
		// Global min cut: b2 hangs on one edge of capacity 1.
		pick("GlobalMinCut-White&Black");
		press(Dialog.class, " Accept ", "Capacity");
		assertEquals(1, last(finish()));
		exit();

		window();
		// Two clusters 300 apart: one cover node each; with P = 1 the heavier cluster (4+5).
		Node[] n = { node(50, 50), node(80, 50), node(50, 80), node(300, 300), node(330, 300) };
		Win.UiNet.CreateNodeArray("Demand");
		for (int i = 0; i < 5; i++) Net.GetNodeArray("Demand").Put(n[i], i + 1);
		// An entry that is no integer is asked for again.
		pick("NodeCover-Brown&Green");
		type("12.5");
		type("50");
		assertEquals(2, last(finish()));
		exit();
		pick("MaxDemand-Brown&Green");
		type("fifty");
		type("50");
		type("");
		type("1");
		assertEquals(9, last(finish()));
		exit();
	}

	@Test
	public void bipartiteGivesTheNetworkBack() throws Exception
	{
		window();
		Win.setDirected(true);
		// a1 and a2 are the first side, so the edges from b1 and b2 into a2 are reversed for the
		// max flow. Exit once after the run and once, stepping, after the terminals get their edges.
		Node a1 = node(50, 50), a2 = node(50, 150), b1 = node(200, 50), b2 = node(200, 150);
		Edge[] e = { edge(a1, b1, "Capacity", 1), edge(b1, a2, "Capacity", 1), edge(b2, a2, "Capacity", 1) };
		Node[] source = { a1, b1, b2 };
		for (int run = 0; run < 2; run++)
		{
			pick("BipartiteMaxCardMatching-Smith&Jones");
			if (run == 0) assertEquals(2, last(finish()));
			else
			{
				await("WaitingForActionButton");
				EventQueue.invokeAndWait(() -> {
					Win.animation_control.setMode(giden.GUI.GUIAnimationControl.STOP_MODE);
					Win.animation_control.setAnimationDetail(true);
				});
				for (; Net.GetEdgeCount() == 3; await("WaitingForActionButton")) button(" Step ");
			}
			exit();
			assertEquals(4, Net.GetNodeCount());
			assertEquals(3, Net.GetEdgeCount());
			assertTrue(Net.GetDirected());
			for (int i = 0; i < 3; i++) assertSame(source[i], e[i].GetSource());
		}
	}

	@Test
	public void maxDemandCountsEachDemandOnce() throws Exception
	{
		window();
		// X (10) covers F1, F2, F3 (5 each), each F covers its L (5): X, F1 and F2 cover 25 + 5 + 5.
		int[][] p = { {350, 260}, {450, 260}, {300, 173}, {300, 347}, {550, 260}, {250, 86}, {250, 434} };
		Node[] n = new Node[7];
		for (int i = 0; i < 7; i++) n[i] = node(p[i][0], p[i][1]);
		Win.UiNet.CreateNodeArray("Demand");
		for (int i = 0; i < 7; i++) Net.GetNodeArray("Demand").Put(n[i], i == 0 ? 10 : 5);
		pick("MaxDemand-Brown&Green");
		type("120");
		type("3");
		assertEquals(35, last(finish()));
		exit();
	}

	@Test
	public void samplesRun() throws Exception
	{
		window();
		Node a = node(50, 50), b = node(200, 50), c = node(200, 200), d = node(50, 200);
		edge(a, b, "Length", 4); edge(b, c, "Length", 1); edge(c, d, "Length", 3);
		edge(d, a, "Length", 2); edge(a, c, "Length", 5);
		pick("Test Solver *");
		assertEquals("Visited 4 nodes and 5 edges", finish());
		exit();
		pick("CallKruskal *");
		press(Dialog.class, " Accept ");
		assertEquals(6, last(finish()));
		exit();

		// The row dialog: Run marks the first edge in the preselected color Green.
		pick("DialogSolver *");
		await("WaitingForActionButton");
		button(" Final ");
		Window w = press(giden.CORE.RowDialogMain.class, "Run");
		await(null);
		assertEquals("Edge E1 marked Green", status(Win));
		assertNotNull(find(w, "1 marked"));
		press(giden.CORE.RowDialogMain.class, "Close");
		await("WaitingForActionButton");
		assertEquals("Edges marked: 1", status(Win));
		exit();

		// The result window: a node pick answered by two clicks on empty space keeps it up;
		// Accept once, then Cancel.
		pick("FeatureExample *");
		await("WaitingForActionButton");
		button(" Final ");
		press(giden.CORE.UiSolverResult.class, "...");
		for (int i = 0; i < 2; i++)
		{
			await(i == 0 ? "WaitingForNodeClick" : null);
			Win.registerSolverModeMouseSelection(null, 0);
		}
		press(giden.CORE.UiSolverResult.class, "Accept");
		await(null);
		press(giden.CORE.UiSolverResult.class, "Cancel");
		await("WaitingForActionButton");
		assertEquals("Accepted 1 times", status(Win));
		exit();
	}
}
