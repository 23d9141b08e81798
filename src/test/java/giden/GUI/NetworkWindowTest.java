package giden.GUI;

import static org.junit.Assert.*;

import giden.CORE.GUIEdgeListIter;
import giden.CORE.GUINetwork;
import giden.CORE.GUINodeListIter;
import giden.CORE.GdnHtmlWindow;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The palette and its network windows driven through their own menus and listeners: the start and
 * the tool pickers, File > New, Nets and closing, the bundled networks, Save, Save CSV... and
 * Open... in the three formats and the Help menu. Quit and closing the palette end the JVM, so
 * they are not tested. Every test closes its windows.
 */
public class NetworkWindowTest
{
	static GUIController gc;
	static boolean splash_seen;
	static long start_millis;

	@BeforeClass
	public static void startPalette() throws Exception
	{
		Thread watch = new Thread(() -> {
			while (gc == null)
			{
				splash_seen |= showing(GUIAboutGIDEN.class) != null;
				sleep(20);
			}
		});
		watch.start();
		long start = System.currentTimeMillis();
		gc = new GUIController();
		start_millis = System.currentTimeMillis() - start;
		watch.join();
	}

	static void sleep(long ms)
	{
		try { Thread.sleep(ms); } catch (InterruptedException e) { }
	}

	static void waitFor(String what, BooleanSupplier cond)
	{
		for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); sleep(20))
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}

	static Window showing(Class<?> c)
	{
		for (Window x : Window.getWindows())
			if (c.isInstance(x) && x.isShowing())
				return x;
		return null;
	}

	// a menu item by its menu path, e.g. "File", "Open", "Spanning Tree 1"
	static MenuItem item(MenuBar mb, String... path)
	{
		Menu m = mb.getHelpMenu();
		for (int i=0; i<mb.getMenuCount(); i++)
			if (mb.getMenu(i).getLabel().equals(path[0]))
				m = mb.getMenu(i);
		MenuItem found = m;
		for (int k=1; k<path.length; k++)
		{
			m = (Menu) found;
			found = null;
			for (int j=0; j<m.getItemCount(); j++)
				if (m.getItem(j).getLabel().equals(path[k]))
					found = m.getItem(j);
			assertNotNull("no menu item " + path[k], found);
		}
		return found;
	}

	// the item has no listener of its own, so the event goes on to its menu as a user's pick does
	static void pick(MenuItem mi) throws Exception
	{
		EventQueue.invokeAndWait(() -> mi.dispatchEvent(
				new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand())));
	}

	// for a modal dialog: the pick waits on the event thread until the dialog is closed
	static void pickLater(MenuItem mi)
	{
		EventQueue.invokeLater(() -> mi.dispatchEvent(
				new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand())));
	}

	static void check(CheckboxMenuItem mi) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			mi.setState(!mi.getState());
			mi.dispatchEvent(new ItemEvent(mi, ItemEvent.ITEM_STATE_CHANGED, mi.getLabel(),
					mi.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}

	static String nets()
	{
		Menu m = gc.getMenuBar().getMenu(2);
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<m.getItemCount(); i++)
			sb.append(m.getItem(i).getLabel()).append('|');
		return sb.toString();
	}

	static GUINetworkWindow window(String netname)
	{
		for (Frame f : Frame.getFrames())
			if (f instanceof GUINetworkWindow && f.isDisplayable()
			 && ((GUINetworkWindow)f).getNetworkName().equals(netname))
				return (GUINetworkWindow)f;
		return null;
	}

	static void close(GUINetworkWindow w) throws Exception
	{
		pick(item(w.getMenuBar(), "File", "Close"));
	}

	// picks the item and answers the file dialog it opens with dir/name
	static void pickFile(MenuItem mi, File dir, String name) throws Exception
	{
		Thread answer = new Thread(() -> {
			waitFor("file dialog", () -> showing(FileDialog.class) != null);
			// the native dialog must be up before it is closed again
			sleep(300);
			FileDialog fd = (FileDialog) showing(FileDialog.class);
			fd.setDirectory(dir.getPath() + File.separator);
			fd.setFile(name);
			fd.setVisible(false);
		});
		answer.start();
		pick(mi);
		answer.join();
	}

	public static Component find(Container c, Class<?> type)
	{
		for (Component x : c.getComponents())
		{
			if (type.isInstance(x))
				return x;
			if (x instanceof Container && find((Container) x, type) != null)
				return find((Container) x, type);
		}
		return null;
	}

	// the tool buttons, the Tools menu, the choice list and the window all on tool t
	static void assertTool(int t, Component buttons[], Choice choice, GUINetworkWindow w)
	{
		Menu tools = gc.getMenuBar().getMenu(1);
		assertEquals(t, gc.getCurrentTool());
		for (int i=0; i<buttons.length; i++)
		{
			assertEquals(i == t, ((GUIIconButton) buttons[i]).isSelected());
			assertEquals(i == t, ((CheckboxMenuItem) tools.getItem(i)).getState());
		}
		assertEquals(t, choice.getSelectedIndex());
		assertEquals(t, w.draw_canvas.getTool());
	}

	@Test
	public void paletteStartsAfterTheSplashAndKeepsItsToolPickersInStep() throws Exception
	{
		assertTrue(splash_seen);
		assertTrue(start_millis >= 2900);
		assertNull(showing(GUIAboutGIDEN.class));
		assertTrue(gc.isShowing());

		pick(item(gc.getMenuBar(), "File", "Open", "Spanning Tree 1"));
		GUINetworkWindow w = window("Spanning Tree 1.gdn");
		Component buttons[] = gc.getComponents();
		assertEquals(9, buttons.length);
		CheckboxMenuItem icons = (CheckboxMenuItem) item(gc.getMenuBar(), "Tools", "Show Tool Icons");

		// icons off: the current tool's button and the choice list
		check(icons);
		assertEquals(2, gc.getComponentCount());
		Choice choice = (Choice) gc.getComponent(1);
		assertTool(GUIController.TRAIL_EDGE_TOOL, buttons, choice, w);
		EventQueue.invokeAndWait(() -> {
			choice.select(GUIController.NEW_NODE_TOOL);
			choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED,
					choice.getSelectedItem(), ItemEvent.SELECTED));
		});
		assertTool(GUIController.NEW_NODE_TOOL, buttons, choice, w);
		assertSame(buttons[GUIController.NEW_NODE_TOOL], gc.getComponent(0));

		check(icons);
		assertEquals(9, gc.getComponentCount());
		Component b = buttons[GUIController.STAR_EDGE_TOOL];
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		assertTool(GUIController.STAR_EDGE_TOOL, buttons, choice, w);

		check((CheckboxMenuItem) item(gc.getMenuBar(), "Tools", "Delete Item"));
		assertTool(GUIController.DELETE_ITEM_TOOL, buttons, choice, w);
		// picking the checked tool again keeps it checked
		check((CheckboxMenuItem) item(gc.getMenuBar(), "Tools", "Delete Item"));
		assertTool(GUIController.DELETE_ITEM_TOOL, buttons, choice, w);
		close(w);
	}

	@Test
	public void netsListsTheOpenWindowsAndBringsThemForward() throws Exception
	{
		MenuBar mb = gc.getMenuBar();
		MenuItem print = item(mb, "File", "Print Networks...");
		assertFalse(mb.getMenu(2).isEnabled() || print.isEnabled());

		pick(item(mb, "File", "New"));
		pick(item(mb, "File", "New"));
		assertEquals("(untitled)|(untitled-2)|", nets());
		assertTrue(mb.getMenu(2).isEnabled() && print.isEnabled());
		GUINetworkWindow w1 = window("(untitled)");
		GUINetworkWindow w2 = window("(untitled-2)");

		EventQueue.invokeAndWait(() -> w1.setVisible(false));
		pick(item(mb, "Nets", "(untitled)"));
		assertTrue(w1.isVisible());

		// iconifying the palette hides the network windows, deiconifying shows them again
		EventQueue.invokeAndWait(() -> gc.dispatchEvent(new WindowEvent(gc, WindowEvent.WINDOW_ICONIFIED)));
		assertFalse(w1.isVisible() || w2.isVisible());
		EventQueue.invokeAndWait(() -> gc.dispatchEvent(new WindowEvent(gc, WindowEvent.WINDOW_DEICONIFIED)));
		assertTrue(w1.isVisible() && w2.isVisible());

		// the close box and File > Close take the window out of Nets
		EventQueue.invokeAndWait(() -> w2.dispatchEvent(new WindowEvent(w2, WindowEvent.WINDOW_CLOSING)));
		assertFalse(w2.isDisplayable());
		assertEquals("(untitled)|", nets());
		close(w1);
		assertEquals("", nets());
		assertFalse(mb.getMenu(2).isEnabled() || print.isEnabled());
	}

	@Test
	public void bundledNetworksOpenFromTheMenu() throws Exception
	{
		String names[] = { "Spanning Tree 1", "Spanning Tree 2", "Shortest Path 1", "Shortest Path 2",
			"Maximum Flow 1", "Maximum Flow 2", "Minimum-Cost Flow 1", "Minimum-Cost Flow 2",
			"Minimum-Cost Flow 2a", "User Guide Example" };
		for (String name : names)
		{
			pick(item(gc.getMenuBar(), "File", "Open", name));
			GUINetworkWindow w = window(name + ".gdn");
			GUINetwork net = w.UiNet;
			assertTrue(name, net.GetNodeCount() >= 4 && net.GetEdgeCount() >= 4);
			boolean undirected = name.startsWith("Spanning");
			assertEquals(name, !undirected, net.GetEdgeListIter().GetFirstEdge().GetInfo().directed);

			String family = name.substring(0, name.lastIndexOf(' '));
			String edgeArrays[] = family.equals("Spanning Tree") || family.equals("Shortest Path")
				? new String[] { "Length" } : family.equals("Maximum Flow") ? new String[] { "Capacity" }
				: family.equals("Minimum-Cost Flow") ? new String[] { "Cost", "Capacity" }
				: new String[] { "Length", "Capacity", "Cost" };
			GUIEdgeListIter ei = net.GetEdgeListIter();
			for (String a : edgeArrays)
				for (GUIEdge e = ei.GetFirstEdge(); e != null; e = ei.GetNextEdge())
					assertTrue(name + " " + a, net.GetEdgeArray(a).GetObj(e) instanceof Integer);
			if (family.startsWith("Minimum") || family.startsWith("User"))
			{
				int sum = 0;
				GUINodeListIter ni = net.GetNodeListIter();
				for (GUINode n = ni.GetFirstNode(); n != null; n = ni.GetNextNode())
					sum += net.GetNodeArray("Supply").GetInt(n);
				assertEquals(name, 0, sum);
			}
			close(w);
		}
	}

	@Test
	public void savedNetworksOpenAgainInEachFormat() throws Exception
	{
		File dir = Files.createTempDirectory("gdn").toFile();
		MenuItem open = item(gc.getMenuBar(), "File", "Open...");
		pick(item(gc.getMenuBar(), "File", "Open", "Minimum-Cost Flow 1"));
		GUINetworkWindow w = window("Minimum-Cost Flow 1.gdn");
		String before = NetworkFilesTest.describe(w.UiNet, true);

		// a bundled network has no file: Save asks for one, writes 2.0a and renames the window
		pickFile(item(w.getMenuBar(), "File", "Save"), dir, "mcf");
		File gdn = new File(dir, "mcf.gdn");
		assertTrue(new String(Files.readAllBytes(gdn.toPath())).startsWith("v:2.0a,"));
		assertEquals("mcf.gdn|", nets());
		assertEquals("\"mcf.gdn\"", w.getTitle());
		// a second Save writes to the same file without asking
		gdn.delete();
		pick(item(w.getMenuBar(), "File", "Save"));
		assertTrue(gdn.exists());

		pickFile(item(w.getMenuBar(), "File", "Save CSV..."), dir, "mcf");
		assertSame(w, window("mcf.csv"));
		// Save after Save CSV... asks for a file again, and the .csv file stays a CSV file
		pickFile(item(w.getMenuBar(), "File", "Save"), dir, "mcf2");
		assertSame(w, window("mcf2.gdn"));

		pickFile(open, dir, "mcf.gdn");
		GUINetworkWindow g = window("mcf.gdn");
		assertEquals(before, NetworkFilesTest.describe(g.UiNet, true));

		pickFile(open, dir, "mcf.csv");
		GUINetworkWindow c = window("mcf.csv");
		assertEquals(NetworkFilesTest.describe(w.UiNet, false), NetworkFilesTest.describe(c.UiNet, false));
		// the data field menus follow the arrays read
		assertEquals(w.node_array_count, c.node_array_count);
		assertEquals(w.edge_array_count, c.edge_array_count);

		// the old line format, converted by OldGidenFiles: node 2 (x = -1) and edge 3 (e1 = -1)
		// are dropped, edge 2 names the dropped node, and an integer column keeps text it cannot read
		Files.write(new File(dir, "old.gdn").toPath(), NetworkFilesTest.OLD.getBytes("UTF-8"));
		pickFile(open, dir, "old.gdn");
		GUINetworkWindow o = window("old.gdn");
		assertEquals(
			"node 1@40,50 Node ID=1 Supply=3 Name=a\n" +
			"node 3@90,100 Node ID=3 Supply=-3 Name=c\n" +
			"edge 1:1>3 lp1 null dirtrue Edge ID=1 Length=2.5\n", NetworkFilesTest.describe(o.UiNet, true));

		for (GUINetworkWindow x : new GUINetworkWindow[] { w, g, c, o })
			close(x);
	}

	@Test
	public void helpMenuShowsHelpAboutAndSystemInformation() throws Exception
	{
		pick(item(gc.getMenuBar(), "Help", "Help..."));
		GdnHtmlWindow help = (GdnHtmlWindow) showing(GdnHtmlWindow.class);
		String text = ((TextArea) find(help, TextArea.class)).getText();
		assertTrue(text.contains("Trail Edge") && text.contains("Network Simplex"));
		assertFalse(text.contains("<") || text.contains("&amp;"));
		help.dispose();

		// both dialogs are modal: the picks wait on the event thread until they are closed
		pickLater(item(gc.getMenuBar(), "Help", "About GIDEN..."));
		waitFor("About", () -> showing(GUIAboutGIDEN.class) != null);
		Component label = find((Container) showing(GUIAboutGIDEN.class), Label.class);
		EventQueue.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		waitFor("About closed", () -> showing(GUIAboutGIDEN.class) == null);

		pickLater(item(gc.getMenuBar(), "Help", "System Information..."));
		waitFor("System Information", () -> showing(GUISystemInfoDialog.class) != null);
		GUISystemInfoDialog info = (GUISystemInfoDialog) showing(GUISystemInfoDialog.class);
		assertEquals(System.getProperty("user.name"), ((Label) info.getComponent(1)).getText());
		EventQueue.invokeLater(() -> info.dismiss.dispatchEvent(
				new ActionEvent(info.dismiss, ActionEvent.ACTION_PERFORMED, "Dismiss")));
		waitFor("System Information closed", () -> showing(GUISystemInfoDialog.class) == null);
	}

	@Test
	public void sliderKeepsItsValueInARangeThatStartsAboveZero() throws Exception
	{
		pick(item(gc.getMenuBar(), "File", "Open", "Spanning Tree 1"));
		GUINetworkWindow w = window("Spanning Tree 1.gdn");
		GUISlider s = new GUISlider(w.animation_control);
		close(w);
		// near the start of 50..150 the value snaps to the minimum, with the thumb at the track's start
		EventQueue.invokeAndWait(() -> {
			s.setSize(220, s.sliderH);
			s.setValues(60, 50, 150);
		});
		assertEquals(50, s.getValue());
		assertEquals(0, s.locPt.x);
		// a block click left of the thumb near the start stops at the minimum
		EventQueue.invokeAndWait(() -> {
			s.setValues(70, 50, 150);
			s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, 0, 2, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(50, s.getValue());
		assertEquals(0, s.locPt.x);
	}

	// the file's text as a viewer w pixels wide draws it, on white
	static BufferedImage viewed(String text, int w) throws Exception
	{
		File file = File.createTempFile("ghtml", ".html");
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		Frame f = new Frame();
		f.setLayout(null);
		GUIViewerGHTML v = new GUIViewerGHTML(file.getPath());
		file.delete();
		f.add(v);
		f.addNotify();
		v.setBounds(0, 0, w, 300);
		BufferedImage img = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 800, 300);
		EventQueue.invokeAndWait(() -> v.update(g));
		f.dispose();
		return img;
	}

	// the rightmost inked x in row y, or -1 if the row is blank
	static int ink(BufferedImage img, int y)
	{
		for (int x = img.getWidth() - 1; x >= 0; x--)
			if ((img.getRGB(x, y) & 0xffffff) != 0xffffff)
				return x;
		return -1;
	}

	@Test
	public void viewerShowsEachWordOnceAndRulesBelowTheirLine() throws Exception
	{
		// the last word of a text with no newline after it is shown
		BufferedImage a = viewed("aa bb", 300), b = viewed("aa bb\n", 300);
		for (int y = 0; y < 300; y++)
			assertEquals(ink(b, y), ink(a, y));

		// a word wider than the line is shown once, on a line of its own
		BufferedImage wide = viewed("aa HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH bb", 120);
		java.util.List<Integer> widths = new java.util.ArrayList<>();
		for (int y = 0, right = -1; y < 300; y++)
		{
			int x = ink(wide, y);
			if (x >= 0)
				right = Math.max(right, x);
			else if (right >= 0)
			{
				widths.add(right);
				right = -1;
			}
		}
		assertEquals(3, widths.size());
		assertTrue(widths.get(0) < 60 && widths.get(1) > 200 && widths.get(2) < 60);

		// a rule right after text is drawn below that text's line, not through it
		BufferedImage ruled = viewed("HHHH <hr> HHHH", 300);
		int r = 0;
		while ((ruled.getRGB(200, r) & 0xffffff) == 0xffffff)
			r++;
		boolean above = false;
		for (int y = 0; y < r - 1; y++)
			above |= ink(ruled, y) >= 0;
		assertTrue(above);
		assertEquals(-1, ink(ruled, r - 1));
		assertEquals(-1, ink(ruled, r + 2));
	}
}
