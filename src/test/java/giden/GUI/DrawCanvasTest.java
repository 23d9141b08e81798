/*
 * Exercises the canvas of a network window opened through the controller's "New" action, drawing
 * as a user does. The helpers pick the tool with updateTool and dispatch button-1 mouse events on
 * the event thread with invokeAndWait, so each event is handled before the next line runs. Nodes
 * get the ids "1", "2", and so on in the order they are clicked, and the tests look them up by id.
 * Modal dialogs, such as the new-field dialog and the integer notice, are answered from helper
 * threads while the menu pick that opened them waits. Copy and Paste go through the window menus,
 * so the clipboard behaviour across windows is tested too.
 */
package giden.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import giden.CORE.GUINetwork;
import giden.GRDS.Edge;
import giden.GRDS.EdgeListIter;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Draws on the canvas of a "New" network window the way a user does: the tool reaches the window
 * as from the palette, and mouse events go to the canvas in canvas coordinates. Needs a display
 * (xvfb-run).
 */
public class DrawCanvasTest {

    /**
     * One controller for the whole class; every newWindow opens one more window under it.
     */
    private static GUIController controller;
    private GUINetworkWindow window;
    private GUIDrawCanvas canvas;
    private GUINetwork net;

    @BeforeClass
    public static void startController() {
        controller = new GUIController();
    }

    private void newWindow() throws Exception {
        // The frames that existed before, so the new GUINetworkWindow is the frame missing from
        // this list.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        controller.actionPerformed(new ActionEvent(controller.getMenuBar().getMenu(0),
                ActionEvent.ACTION_PERFORMED, GUIController.GIDEN_NEW_NETWORK));
        for (Frame f : Frame.getFrames())
            if (f instanceof GUINetworkWindow && !before.contains(f))
                window = (GUINetworkWindow) f;
        canvas = window.draw_canvas;
        net = window.UiNet;
        // An empty invokeAndWait returns only after events already queued on the event thread have
        // run.
        EventQueue.invokeAndWait(() -> { });
    }

    private void mouse(int id, int x, int y, int mods) throws Exception {
        // BUTTON1_MASK plus any extra modifiers; every call here passes 0.
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id,
                System.currentTimeMillis(), InputEvent.BUTTON1_MASK | mods, x, y, 1, false,
                MouseEvent.BUTTON1)));
    }

    private void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 0);
    }

    private void drag(int x0, int y0, int x1, int y1, int mods) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, mods);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, mods);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, mods);
    }

    private void tool(int t) {
        window.updateTool(t);
    }

    private GUINode node(String id) {
        return (GUINode) net.GetUiNode(id);
    }

    /**
     * Walks the whole edge list and returns its last edge, or null with none. The tests take this
     * to be the newest edge.
     */
    private Edge lastEdge() {
        Edge last = null;
        EdgeListIter it = net.GetNet().GetEdgeListIter();
        for (Edge e = it.GetFirstEdge(); e != null; e = it.GetNextEdge())
            last = e;
        return last;
    }

    private void nodesAt(int[][] points) throws Exception {
        tool(GUIController.NEW_NODE_TOOL);
        for (int[] p : points)
            click(p[0], p[1]);
    }

    // "Edit Values": a click opens the editor, Enter in it commits the text
    private void editValue(int x, int y, String text) throws Exception {
        tool(GUIController.EDIT_VALUES_TOOL);
        click(x, y);
        // Every component on the canvas is taken as an editor Panel with its TextField first.
        // Calling its first action listener is what pressing Enter would do.
        for (Component c : canvas.getComponents()) {
            TextField tf = (TextField) ((Panel) c).getComponent(0);
            tf.setText(text);
            EventQueue.invokeAndWait(() -> tf.getActionListeners()[0].actionPerformed(
                    new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, text)));
        }
    }

    @Test
    public void edgeToolsMakeEdgesThroughTheNetwork() throws Exception {
        newWindow();
        nodesAt(new int[][] { { 50, 50 }, { 200, 50 }, { 200, 200 }, { 50, 200 }, { 350, 120 } });
        assertEquals(5, net.GetNodeCount());
        // Labels show the node id by default, so the fifth node reads "5".
        assertEquals("5", node("5").getLabel());

        tool(GUIController.NEW_EDGE_TOOL);
        click(50, 50);
        click(200, 50);
        assertEquals(1, net.GetEdgeCount());
        assertSame(node("1").GetNode(), lastEdge().GetSource());
        // 150 pixels apart
        assertEquals(150, net.GetEdgeArray("Euclidean Length").GetInt(net.Edge2GUIEdge(lastEdge())));
        // A drag from node 2 to node 3 also makes an edge with the New Edge tool.
        drag(200, 50, 200, 200, 0);
        assertEquals(2, net.GetEdgeCount());

        // a trail goes on from each new target
        tool(GUIController.TRAIL_EDGE_TOOL);
        click(200, 200);
        click(50, 200);
        click(50, 50);
        assertEquals(4, net.GetEdgeCount());
        assertSame(node("4").GetNode(), lastEdge().GetSource());
        // The trail from node 3 went to 4 and then 1, so the last edge is 4→1.
        assertSame(node("1").GetNode(), lastEdge().GetTarget());

        // a star keeps its centre
        tool(GUIController.STAR_EDGE_TOOL);
        click(350, 120);
        click(200, 50);
        click(200, 200);
        assertEquals(6, net.GetEdgeCount());
        // Both star edges start at node 5.
        assertSame(node("5").GetNode(), lastEdge().GetSource());

        // in solver mode a click edits nothing
        canvas.setSolverMode(true);
        tool(GUIController.NEW_NODE_TOOL);
        click(400, 300);
        canvas.setSolverMode(false);
        assertEquals(5, net.GetNodeCount());
    }

    @Test
    public void deleteNodeRemovesItsEdgesAndReverseSwapsEnds() throws Exception {
        newWindow();
        nodesAt(new int[][] { { 50, 50 }, { 250, 50 }, { 150, 200 } });
        tool(GUIController.TRAIL_EDGE_TOOL);
        click(50, 50);
        click(250, 50);
        click(150, 200);
        // The trail 1→2→3→1 makes three edges.
        click(50, 50);
        assertEquals(3, net.GetEdgeCount());

        tool(GUIController.REVERSE_EDGE_TOOL);
        Edge top = net.GetNet().GetEdgeListIter().GetFirstEdge();
        // (150, 51) lies one pixel below the middle of the first edge, 1→2, from (50,50) to
        // (250,50), and hits no node.
        click(150, 51);
        assertSame(node("2").GetNode(), top.GetSource());
        assertSame(node("1").GetNode(), top.GetTarget());

        tool(GUIController.DELETE_ITEM_TOOL);
        // Clicking node 3 deletes it with its two edges, 2→3 and 3→1.
        click(150, 200);
        assertEquals(2, net.GetNodeCount());
        assertEquals(1, net.GetEdgeCount());
        // the deleted node's and edges' ids were released
        assertTrue(net.PutNodeId(node("1"), "3"));
        // PutNodeId and PutEdgeId return true, which the test takes as the id "3" being accepted
        // now that the deleted items no longer hold it.
        assertTrue(net.PutEdgeId(net.Edge2GUIEdge(top), "3"));
        // Still the Delete tool, so this click on the reversed edge removes it.
        click(150, 51);
        assertEquals(0, net.GetEdgeCount());
    }

    @Test
    public void gridSnapsNewAndMovedNodes() throws Exception {
        newWindow();
        canvas.canvas_grid.setEnabled(true);
        nodesAt(new int[][] { { 33, 47 } });
        // With the grid on, the click at (33, 47) places the node at the grid point (40, 40).
        assertEquals(new Point(40, 40), node("1").getCenterPoint());
        tool(GUIController.MOVE_SELECTED_TOOL);
        drag(40, 40, 108, 89, 0);
        // The drag moves the node by (68, 49) to (108, 89), which snaps to (100, 80).
        assertEquals(new Point(100, 80), node("1").getCenterPoint());
        canvas.canvas_grid.setEnabled(false);
    }

    @Test
    public void newFieldIsEditedAndPastedIntoAnotherWindow() throws Exception {
        newWindow();
        GUINetworkWindow first = window;
        nodesAt(new int[][] { { 50, 50 }, { 150, 50 } });
        tool(GUIController.NEW_EDGE_TOOL);
        click(50, 50);
        click(150, 50);

        // the data field dialog is modal: it is filled in and accepted from another thread
        Thread answer = new Thread(() -> {
            NetworkWindowTest.waitFor("dialog", () -> NetworkWindowTest.showing(GUINewDataFieldDialog.class) != null);
            GUINewDataFieldDialog d = (GUINewDataFieldDialog) NetworkWindowTest.showing(GUINewDataFieldDialog.class);
            d.tf.setText(" Supply ");
            d.fill.setText("3");
            // invokeLater, so the helper thread does not wait on the event thread.
            EventQueue.invokeLater(() -> d.okay.dispatchEvent(
                    new ActionEvent(d.okay, ActionEvent.ACTION_PERFORMED, "OK")));
        });
        answer.start();
        // The menu pick waits while the modal dialog is up, until the helper presses OK; join then
        // makes sure the helper has finished.
        NetworkWindowTest.pick(NetworkWindowTest.item(window.getMenuBar(), "Nodes", "New Node Data Field..."));
        answer.join();
        assertEquals(Integer.valueOf(3), net.GetNodeArray("Supply").GetObj(node("2")));
        // The new field's fill value 3 is given to every node, and node 2's label shows it.
        assertEquals("3", node("2").getLabel());

        // Edits node 1 at (50, 50) in place of the fill value.
        editValue(50, 50, "7");
        assertEquals(Integer.valueOf(7), net.GetNodeArray("Supply").GetObj(node("1")));
        assertEquals("7", node("1").getLabel());

        // text in an integer field is refused with the notice, and the value stays
        Thread dismiss = new Thread(() -> {
            NetworkWindowTest.waitFor("notice", () -> NetworkWindowTest.showing(GUIModalMessageDialog.class) != null);
            GUIModalMessageDialog d = (GUIModalMessageDialog) NetworkWindowTest.showing(GUIModalMessageDialog.class);
            EventQueue.invokeLater(() -> d.dismiss.dispatchEvent(
                    new ActionEvent(d.dismiss, ActionEvent.ACTION_PERFORMED, "OK")));
        });
        dismiss.start();
        editValue(50, 50, "abc");
        dismiss.join();
        assertEquals(Integer.valueOf(7), net.GetNodeArray("Supply").GetObj(node("1")));
        assertEquals("7", node("1").getLabel());

        // rubber band round both nodes, copy; pasted into another window they keep their place
        // and the values of the fields that window has too
        tool(GUIController.SELECT_ITEM_TOOL);
        // The band from (10,10) to (300,100) encloses both nodes, at (50,50) and (150,50).
        drag(10, 10, 300, 100, 0);
        NetworkWindowTest.pick(NetworkWindowTest.item(first.getMenuBar(), "Edit", "Copy"));
        newWindow();
        // The second window gets its own Supply field before Paste, so the copied values have a
        // field to land in.
        EventQueue.invokeAndWait(() -> window.createNodeDataField("Supply", Integer.valueOf(0)));
        NetworkWindowTest.pick(NetworkWindowTest.item(window.getMenuBar(), "Edit", "Paste"));
        assertEquals(2, net.GetNodeCount());
        assertEquals(1, net.GetEdgeCount());
        assertEquals(Integer.valueOf(7), net.GetNodeArray("Supply").GetObj(node("1")));
        assertEquals(new Point(50, 50), node("1").getCenterPoint());

        // pasted into the window they came from, the copies are set off a little
        NetworkWindowTest.pick(NetworkWindowTest.item(first.getMenuBar(), "Edit", "Paste"));
        assertEquals(4, first.UiNet.GetNodeCount());
        GUINode copy = (GUINode) first.UiNet.GetUiNode("3");
        assertEquals(Integer.valueOf(7), first.UiNet.GetNodeArray("Supply").GetObj(copy));
        // The copy of node 1 gets id "3" and sits 20 pixels right and down, at (70, 70) from (50,
        // 50).
        assertEquals(new Point(70, 70), copy.getCenterPoint());
    }

    @Test
    public void pasteIsDisabledAndEnabledInEveryWindow() throws Exception {
        newWindow();
        GUINetworkWindow first = window;
        nodesAt(new int[][] { { 50, 50 } });
        tool(GUIController.SELECT_ITEM_TOOL);
        drag(10, 10, 100, 100, 0);
        NetworkWindowTest.pick(NetworkWindowTest.item(first.getMenuBar(), "Edit", "Copy"));
        newWindow();
        MenuItem paste1 = NetworkWindowTest.item(first.getMenuBar(), "Edit", "Paste");
        MenuItem paste2 = NetworkWindowTest.item(window.getMenuBar(), "Edit", "Paste");
        assertTrue(paste1.isEnabled() && paste2.isEnabled());

        // Disabling through the controller greys Paste in both windows at once; enabling restores
        // both.
        EventQueue.invokeAndWait(() -> controller.disableEditModeNetworkMenu("Paste"));
        assertFalse(paste1.isEnabled() || paste2.isEnabled());
        EventQueue.invokeAndWait(() -> controller.enableEditModeNetworkMenu("Paste"));
        assertTrue(paste1.isEnabled() && paste2.isEnabled());
    }
}
