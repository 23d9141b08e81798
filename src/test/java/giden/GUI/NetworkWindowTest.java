package giden.GUI;

import static org.junit.Assert.*;

import giden.CORE.GUINetwork;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import org.junit.Test;

/**
 * File > New, the Nets menu, closing a window, and Save (2.0a, with the rename it brings),
 * through the controller's and the window's own menus.
 */
public class NetworkWindowTest
{
	private static MenuItem item(MenuBar mb, String menu, String label)
	{
		for (int i=0; i<mb.getMenuCount(); i++)
		{
			Menu m = mb.getMenu(i);
			for (int j=0; m.getLabel().equals(menu) && j<m.getItemCount(); j++)
			{
				if (m.getItem(j).getLabel().equals(label))
					return m.getItem(j);
			}
		}
		fail("no menu item " + menu + " > " + label);
		return null;
	}

	// the item has no listener of its own, so the event goes on to its menu as a user's pick does
	private static void pick(final MenuItem mi) throws Exception
	{
		EventQueue.invokeAndWait(() -> mi.dispatchEvent(
				new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand())));
	}

	private static String nets(GUIController gc)
	{
		Menu m = gc.getMenuBar().getMenu(2);
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<m.getItemCount(); i++)
			sb.append(m.getItem(i).getLabel()).append('|');
		return sb.toString();
	}

	private static GUINetworkWindow window(String netname)
	{
		for (Frame f : Frame.getFrames())
		{
			if (f instanceof GUINetworkWindow && f.isDisplayable()
			 && ((GUINetworkWindow)f).getNetworkName().equals(netname))
				return (GUINetworkWindow)f;
		}
		return null;
	}

	@Test
	public void newCloseAndSave() throws Exception
	{
		GUIController gc = new GUIController();
		MenuItem new_mi = item(gc.getMenuBar(), "File", "New");

		pick(new_mi);
		pick(new_mi);
		assertEquals("(untitled)|(untitled-2)|", nets(gc));
		assertTrue(gc.getMenuBar().getMenu(2).isEnabled());

		// closing the window takes it out of Nets
		final GUINetworkWindow w2 = window("(untitled-2)");
		EventQueue.invokeAndWait(() -> w2.dispatchEvent(new WindowEvent(w2, WindowEvent.WINDOW_CLOSING)));
		assertFalse(w2.isDisplayable());
		assertEquals("(untitled)|", nets(gc));

		// one node with a new integer data field, as the data field dialog's OK makes it
		final GUINetworkWindow w = window("(untitled)");
		EventQueue.invokeAndWait(() -> {
			w.UiNet.CreateNode(w.UiNet.GetNet().CreateNode(), w.draw_canvas.getDefaultUiNodeInfo());
			w.createNodeDataField("Weight", Integer.valueOf(7));
		});
		assertEquals("Weight", w.node_arrays[w.node_array_count-1].getLabel());

		// a new network has no file: Save asks for one; answer the dialog from another thread
		final File dir = Files.createTempDirectory("gdn").toFile();
		Thread answer = new Thread(() -> {
			for (int i=0; i<200; i++)
			{
				for (Window x : Window.getWindows())
				{
					if (x instanceof FileDialog && x.isShowing())
					{
						FileDialog fd = (FileDialog)x;
						fd.setDirectory(dir.getPath() + File.separator);
						fd.setFile("saved");
						fd.setVisible(false);
						return;
					}
				}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		answer.start();
		pick(item(w.getMenuBar(), "File", "Save"));
		answer.join();

		File file = new File(dir, "saved.gdn");
		assertTrue(file.exists());
		assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("v:2.0a,"));
		assertEquals("saved.gdn|", nets(gc));
		assertSame(w, window("saved.gdn"));
		assertEquals("\"saved.gdn\"", w.getTitle());

		// the saved file reads back with its node and data
		GUINetwork back = new GUINetworkReader().readGUINetwork(new FileReader(file));
		assertEquals(1, back.GetNodeCount());
		assertEquals(Integer.valueOf(7), back.GetNodeArray("Weight").GetObj(back.GetNodeListIter().GetFirstNode()));

		// a second Save writes to the same file without asking
		file.delete();
		pick(item(w.getMenuBar(), "File", "Save"));
		assertTrue(file.exists());
		assertEquals("saved.gdn|", nets(gc));

		gc.dispose();
		w.dispose();
	}
}
