/*
 * Drives solver mode of a network window through its own GUI, with the solver running on a
 * separate thread. Each test builds a triangle in a fresh solver window, picks a solver by name,
 * accepts its input dialog and presses the window's buttons on the event thread. Because the
 * solver thread answers asynchronously, every step polls a predicate (waiting, asking or idle)
 * that reads the thread's flags under its monitor, through waitFor, before asserting. The
 * GUIController is made once for the class and shared. The window a test opens is disposed after
 * it.
 */
package giden.CORE;

import static org.junit.Assert.*;

import giden.GRDS.Edge;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GUI.GUIAnimationControl;
import giden.GUI.GUIController;
import giden.GUI.GUISetSwatch;
import giden.GUI.GUISolverInputDialog;
import giden.GUI.GUIStatusLineInfo;
import giden.GUI.NetworkWindowTest;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Solver mode as a network window runs it: Kruskal picked from the window, its input dialog
 * answered, and the window's buttons pressed.
 */
public class SolverModeTest
{
	/**
	 * Shared by all tests and built once in startGiden; every window here comes from it.
	 */
	static GUIController controller;
	/**
	 * Set only by newTriangle. JUnit makes a new instance per test, so it is null in tests that
	 * open no window, which closeWindow allows for.
	 */
	GUISolver w;
	Network net;
	Node a, b, c;
	Edge ab, bc, ca;

	@BeforeClass
	public static void startGiden() throws Exception
	{
		// The no-argument constructor is fetched reflectively and made accessible, so the test can
		// build the controller however that constructor is declared.
		Constructor<GUIController> ctor = GUIController.class.getDeclaredConstructor();
		ctor.setAccessible(true);
		controller = ctor.newInstance();
	}

	@After
	public void closeWindow()
	{
		if (w != null)
			w.dispose();
	}

	// a new window with the triangle a-b-c; lengths ab=1, bc=2, ca=3 when withLength
	void newTriangle(boolean withLength)
	{
		// Cast to GUISolver because the tests reach its solver thread, flags, button handler and
		// UiNet directly.
		w = (GUISolver) controller.createSolverWindowDsd("", new GUINetwork());
		net = w.UiNet.GetNet();
		a = node(50, 50);
		b = node(150, 50);
		c = node(100, 150);
		ab = edge(a, b);
		bc = edge(b, c);
		ca = edge(c, a);
		if (withLength)
		{
			// The field is created with default 0 before the three values are put. Kruskal then
			// sees ab=1 < bc=2 < ca=3, so ab is the first edge it tries.
			w.createEdgeDataField("Length", Integer.valueOf(0));
			net.GetEdgeArray("Length").Put(ab, 1);
			net.GetEdgeArray("Length").Put(bc, 2);
			net.GetEdgeArray("Length").Put(ca, 3);
		}
	}

	/**
	 * Adds the node to the graph first, then registers its drawing info at (x, y), starting from
	 * the window's default node info.
	 */
	Node node(int x, int y)
	{
		Node n = net.CreateNode();
		UiNodeInfo i = w.GetDefaultUiNodeInfo();
		i.x = x;
		i.y = y;
		w.UiNet.CreateNode(n, i);
		return n;
	}

	Edge edge(Node s, Node t)
	{
		// Same two steps as node: graph edge first, then its UI edge with the default edge info.
		Edge e = net.CreateEdge(s, t);
		w.UiNet.CreateEdge(e, w.GetDefaultUiEdgeInfo());
		return e;
	}

	UiNodeInfo info(Node n) { return w.UiNet.Node2UiNode(n).GetUiInfo(); }
	UiEdgeInfo info(Edge e) { return w.UiNet.Edge2UiEdge(e).GetUiInfo(); }

	void waitFor(String what, BooleanSupplier cond) throws Exception
	{
		// Polls every 20 ms. After 20 s the assertion fails with the description, so a stuck
		// solver thread fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	// the solver thread waits for a button (during the run, or with the result when !running)
	boolean waiting(boolean running)
	{
		SolverThread s = w.SolverControl;
		synchronized (s)
		{
			// All three must hold together. For example, after Final the run has ended and
			// SolverSetupExecute is false, so waiting(false) matches the result screen while
			// waiting(true) does not.
			return s.WaitingForEvent && w.WaitingForActionButton && s.SolverSetupExecute == running;
		}
	}

	// the solver thread waits for a node click, with the prompt on the status line
	boolean asking(String prompt)
	{
		SolverThread s = w.SolverControl;
		synchronized (s)
		{
			// The status text must equal the prompt exactly. A changed prompt, such as the refusal
			// for a sink equal to the source, makes an ask with the old text false.
			return s.WaitingForEvent && w.WaitingForNodeClick && s.Solver != null && status().equals(prompt);
		}
	}

	boolean idle()
	{
		SolverThread s = w.SolverControl;
		synchronized (s)
		{
			// A waiting thread with no Solver is what the tests treat as network mode.
			return s.WaitingForEvent && s.Solver == null;
		}
	}

	void press(String label) throws Exception
	{
		// The Button exists only to carry the label as event source, and the label is also the
		// action command. Labels keep their surrounding spaces, as in " Final ". invokeAndWait
		// returns only after the window has handled the press.
		EventQueue.invokeAndWait(() -> w.actionPerformed(
			new ActionEvent(new Button(label), ActionEvent.ACTION_PERFORMED, label)));
	}

	// picks Kruskal and accepts its input dialog
	void startKruskal() throws Exception
	{
		// Selecting before the thread is idle could race with a thread not yet ready for a solver.
		waitFor("solver thread", this::idle);
		w.solverSelected("Kruskal");
		acceptInput();
	}

	void acceptInput() throws Exception
	{
		// One-element array so the lambda can hand back the dialog it found. If several are
		// showing, the last one in getWindows order wins.
		GUISolverInputDialog[] d = new GUISolverInputDialog[1];
		waitFor("input dialog", () -> {
			for (Window x : Window.getWindows())
				if (x instanceof GUISolverInputDialog && x.isShowing())
					d[0] = (GUISolverInputDialog) x;
			return d[0] != null;
		});
		Button accept = button(d[0], " Accept ");
		// Posted to the system queue rather than run with invokeAndWait, so this call returns
		// without waiting for the dialog to handle Accept.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new ActionEvent(accept, ActionEvent.ACTION_PERFORMED, " Accept "));
	}

	String status()
	{
		return ((GUIStatusLineInfo) NetworkWindowTest.find(w, GUIStatusLineInfo.class)).getText();
	}

	// the highlighted line of the pseudo-code window
	int pseudoCodeLine()
	{
		// Finds the pseudo-code frame by its title, "Pseudo-Code: " plus the window title, and
		// returns its list's selected index. That is -1 when nothing is selected, while -2 means
		// no such frame is showing.
		for (Window x : Window.getWindows())
			if (x instanceof Frame && x.isShowing() && ((Frame) x).getTitle().equals("Pseudo-Code: " + w.getTitle()))
				return ((java.awt.List) NetworkWindowTest.find(x, java.awt.List.class)).getSelectedIndex();
		return -2;
	}

	void click(Component c, int x, int y, int id) throws Exception
	{
		// Zero modifiers and a click count of 1 on BUTTON1. It is dispatched on the event thread
		// and finished before this returns.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id,
			System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static Button button(Container c, String label)
	{
		// Depth-first over nested containers; the first match in component order wins. It returns
		// null when no button has exactly that label.
		for (Component x : c.getComponents())
		{
			if (x instanceof Button && ((Button) x).getLabel().equals(label))
				return (Button) x;
			if (x instanceof Container && button((Container) x, label) != null)
				return button((Container) x, label);
		}
		return null;
	}

	@Test
	public void exitRestoresTheNetworkAndTemporaryItemsGo() throws Exception
	{
		newTriangle(true);
		// Taken before the run, so the values after Exit can be compared with them.
		UiNodeInfo[] nodes = { info(a), info(b), info(c) };
		UiEdgeInfo[] edges = { info(ab), info(bc), info(ca) };

		startKruskal();
		waitFor("start", () -> waiting(true));
		press(" Final ");
		waitFor("result", () -> waiting(false));
		// After Final, Kruskal has taken the length-1 edge ab into the tree. Both it and its end a
		// are shown in that green.
		assertEquals(new Color(48, 175, 48), info(ab).color);
		assertEquals(new Color(48, 175, 48), info(a).color);

		// what a solver does with the UI: move, relabel, hide, and add items it later deletes
		UserIO io = (UserIO) w.UiNet.UserInfo;
		UiNodeInfo moved = io.GetNodeInfo(a);
		moved.x = 300;
		io.PutNodeInfo(a, moved);
		io.PutLabel(b, "x");
		io.PutEdgeVisibilty(bc, false);
		// Snapshot of the graph before the temporary node t and edge t-a exist. Restore removes
		// exactly what came after it.
		GraphState state = new GraphState(net);
		Node t = net.CreateNode();
		io.AddNode(t, 200, 200);
		io.AddEdge(net.CreateEdge(t, a));
		// The id of t's UI node, kept as a string so it can still be looked up once t is gone.
		String id = w.UiNet.NodeId.GetObj(w.UiNet.Node2UiNode(t)).toString();
		assertNotNull(w.UiNet.GetUiNode(id));
		state.Restore();
		assertNull("drawn temporary node not deleted", w.UiNet.GetUiNode(id));
		// Only the triangle's ab, bc and ca are left.
		assertEquals(3, net.GetEdgeCount());

		// Exit must undo the solver's recolouring, the move of a, the relabel of b and the hiding
		// of bc. It must also drop the UserIO.
		press(" Exit ");
		waitFor("network mode", this::idle);
		Node[] n = { a, b, c };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(nodes[i].color, info(n[i]).color);
			assertEquals(nodes[i].label, info(n[i]).label);
			assertEquals(nodes[i].x, info(n[i]).x);
			assertEquals(nodes[i].y, info(n[i]).y);
		}
		Edge[] e = { ab, bc, ca };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(edges[i].color, info(e[i]).color);
			assertEquals(edges[i].label, info(e[i]).label);
			assertEquals(edges[i].visible, info(e[i]).visible);
		}
		assertNull(w.UiNet.UserInfo);
	}

	@Test
	public void setupFailsWithoutAnIntegerArrayAndTheWindowReturnsToNetworkMode() throws Exception
	{
		newTriangle(false);
		// With no Length field and the Euclidean length array deleted, the network has no integer
		// edge array for Kruskal to use.
		w.UiNet.DeleteEdgeArray(UiNetwork.EuclideanLengthString);

		startKruskal();
		waitFor("network mode", this::idle);
		// Failed setup hides the animation controls again and leaves no UserIO behind.
		assertFalse(w.animation_control.isVisible());
		assertNull(w.UiNet.UserInfo);
	}

	@Test
	public void nextStepsOnePseudoCodeLine() throws Exception
	{
		newTriangle(true);
		Color before = info(ab).color;

		startKruskal();
		waitFor("start", () -> waiting(true));
		// "start", "edge sort", "init list", "main loop"; the shortest edge is tried just before
		// "select edge"
		for (int i = 0; i < 4; i++)
		{
			press(" Next ");
			waitFor("line " + i, () -> waiting(true));
			assertEquals("line " + i, before, info(ab).color);
		}
		// This fifth step is "select edge". The shortest edge ab (length 1) is shown red, while bc
		// (length 2) is not touched yet.
		press(" Next ");
		waitFor("select edge", () -> waiting(true));
		assertEquals(Color.red, info(ab).color);
		assertEquals(before, info(bc).color);

		press(" Final ");
		waitFor("result", () -> waiting(false));
		press(" Exit ");
		waitFor("network mode", this::idle);
	}

	@Test
	public void traceStopsOnlyForTracedSetsAndResetStartsOver() throws Exception
	{
		newTriangle(true);
		Color before = info(ab).color;
		startKruskal();
		waitFor("start", () -> waiting(true));
		// STOP_MODE turns the animation button into " Trace ", checked on the next line.
		EventQueue.invokeAndWait(() -> w.animation_control.setMode(GUIAnimationControl.STOP_MODE));
		assertEquals(" Trace ", w.getAnimationMode());
		press(" Trace ");
		waitFor("first traced change", () -> waiting(true));
		// Trace stops at the first change to a traced set, which is ab turning red.
		assertEquals(Color.red, info(ab).color);

		// with the trace of every set switched off on its swatch, Trace runs on to the result
		Container swatches = NetworkWindowTest.find(w, GUISetSwatch.class).getParent();
		for (Component x : swatches.getComponents())
			click(x, 2, 2, MouseEvent.MOUSE_CLICKED);
		press(" Trace ");
		waitFor("result", () -> waiting(false));
		assertFalse(status().isEmpty());
		assertTrue(pseudoCodeLine() >= 0);

		// Reset runs the solver again from its input, without the last run's status and line
		press(" Reset ");
		acceptInput();
		waitFor("start again", () -> waiting(true));
		// Reset clears the status line and the pseudo-code selection, and the colours go back to
		// before the run.
		assertEquals("", status());
		assertEquals(-1, pseudoCodeLine());
		assertEquals(before, info(ab).color);
		press(" Exit ");
		waitFor("network mode", this::idle);
	}

	@Test
	public void onlyANodeClickAnswersANodeRequest() throws Exception
	{
		newTriangle(true);
		String label = info(ab).label;
		waitFor("solver thread", this::idle);
		// This solver asks for its source and sink by node clicks.
		w.solverSelected("Generic Augmenting Path");
		acceptInput();
		waitFor("source request", () -> asking("Select the source node"));

		// a click on an edge leaves the request open
		click(w.draw_canvas, 100, 50, MouseEvent.MOUSE_PRESSED);
		// A request that stays open cannot be waited for, so a fixed pause stands in before
		// checking it is still open.
		Thread.sleep(300);
		assertTrue(asking("Select the source node"));
		// A click on node a at (50, 50) answers the source request.
		click(w.draw_canvas, 50, 50, MouseEvent.MOUSE_PRESSED);
		waitFor("sink request", () -> asking("Select the sink node"));
		// the source is refused as the sink
		click(w.draw_canvas, 50, 50, MouseEvent.MOUSE_PRESSED);
		waitFor("sink request again", () -> asking("The sink must differ from the source: select the sink node"));

		// a click on empty space answers with no node: the solver gives up, the window no longer
		// waits for a click, and no flow/capacity label is left on the network
		click(w.draw_canvas, 300, 300, MouseEvent.MOUSE_PRESSED);
		waitFor("network mode", this::idle);
		assertFalse(w.animation_control.isVisible());
		assertFalse(w.WaitingForNodeClick);
		// ab's label is the same as before the solver started.
		assertEquals(label, info(ab).label);
	}

	@Test
	public void terminatingTheSolverThreadWithNoSolverRunning() throws Exception
	{
		newTriangle(false);
		waitFor("solver thread", this::idle);
		// Installs a UserIO on both the idle thread and the window, as a running solver would, so
		// termination has something to clear.
		SolverServices old = (SolverServices) w.SolverControl;
		UserIO io = new UserIO(old, w);
		old.AddUserBase(io);
		w.UiNet.UserInfo = io;

		// Run on the event thread. The old thread loses its user bases, and the window gets a new
		// SolverControl that must itself reach idle.
		EventQueue.invokeAndWait(() -> w.TerminateSolverThread());
		assertTrue(old.UserBases.isEmpty());
		assertNull(w.UiNet.UserInfo);
		assertNotSame(old, w.SolverControl);
		waitFor("new solver thread", this::idle);
	}

	@Test
	public void saveInAResultWindowIsReturned() throws Exception
	{
		newTriangle(false);
		waitFor("solver thread", this::idle);
		// CreateSolverResult with only BUTTON_SAVE. Interact blocks until a button is pressed, so
		// it runs on its own thread.
		UiSolverResult r = new UserIO((SolverServices) w.SolverControl, w).CreateSolverResult("Result",
			UiSolverResult.BUTTON_SAVE);
		// Starts at -1 so a call to Interact that never returned is told apart from a returned
		// code.
		int[] code = { -1 };
		Thread t = new Thread(() -> code[0] = r.Interact());
		t.start();
		waitFor("result window", r::isShowing);
		// the idle solver thread waits on the same events and may take a press first
		for (long end = System.currentTimeMillis() + 20000; t.isAlive() && System.currentTimeMillis() < end; t.join(200))
			EventQueue.invokeAndWait(() -> r.actionPerformed(
				new ActionEvent(r.Save, ActionEvent.ACTION_PERFORMED, "Save")));
		// Disposed whether or not Interact returned; if it never did, code stays -1 and the
		// assertion fails.
		r.dispose();
		assertEquals(UiSolverResult.BUTTON_SAVE, code[0]);
	}

	@Test
	public void anEdgeInfoClones()
	{
		UiEdgeInfo i = new UiEdgeInfo("e", Color.red);
		i.setSplinePoint(new java.awt.Point(3, 4));
		// The clone must be a distinct object that still carries the label, colour and spline
		// point.
		UiEdgeInfo c = i.UiClone();
		assertNotSame(i, c);
		assertEquals("e", c.label);
		assertEquals(Color.red, c.color);
		assertEquals(new java.awt.Point(3, 4), c.getSplinePoint());
	}

	@Test
	public void aCancelledBrowseKeepsTheFileName() throws Exception
	{
		newTriangle(false);
		RowDialogMain m = new UserIO((SolverServices) w.SolverControl, w).CreateRowDialog("Files");
		// The row starts with "marked.txt"; pressing its Extra button opens a FileDialog.
		RowDialogFilename row = new RowDialogFilename("Save to", "marked.txt", true, m);
		Thread cancel = new Thread(() -> {
			try
			{
				java.awt.FileDialog[] fd = new java.awt.FileDialog[1];
				waitFor("file dialog", () -> {
					for (Window x : Window.getWindows())
						if (x instanceof java.awt.FileDialog && x.isShowing())
							fd[0] = (java.awt.FileDialog) x;
					return fd[0] != null;
				});
				// the native dialog must be up before it is closed again, as Cancel leaves it
				Thread.sleep(300);
				// Null file and directory, then hiding the dialog, leave it as Cancel would, with
				// no file chosen.
				fd[0].setFile(null);
				fd[0].setDirectory(null);
				fd[0].setVisible(false);
			}
			catch (Exception e) { }
		});
		cancel.start();
		// Blocks on the event thread until the helper hides the file dialog.
		EventQueue.invokeAndWait(() -> row.actionPerformed(
			new ActionEvent(row.Extra, ActionEvent.ACTION_PERFORMED, "...")));
		cancel.join();
		m.dispose();
		// A cancelled browse keeps the name the row already had.
		assertEquals("marked.txt", row.GetFilename());
	}
}
