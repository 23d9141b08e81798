/*
 * Unit tests of the graph structures without any GUI. They cover lookup of named node and edge
 * arrays and the single name cursor both kinds share, and a GraphState snapshot whose Restore
 * removes later nodes and edges and resets the id counters. They also cover the order in which the
 * priority lists and the bounded queue release items, in, out and adjacency lists under edge
 * reversal and deletion, and deletion of a node with its edges. The Count and Has helpers walk an
 * EdgeListIter from GetFirstEdge with GetNextEdge until it returns null.
 */
package giden.GRDS;

import static org.junit.Assert.*;

import org.junit.Test;

public class NetworkTest
{
	/**
	 * Restarts from GetFirstEdge, so it counts the whole list whatever the iterator's earlier
	 * position. An empty list gives 0.
	 */
	private static int Count(EdgeListIter it) {
		int c = 0;
		for (Edge e = it.GetFirstEdge(); e != null; e = it.GetNextEdge())
			c++;
		return c;
	}

	/**
	 * Linear scan by identity, not equals, so it looks for that exact edge object.
	 */
	private static boolean Has(EdgeListIter it, Edge x) {
		for (Edge e = it.GetFirstEdge(); e != null; e = it.GetNextEdge())
			if (e == x)
				return true;
		return false;
	}

	@Test
	public void arraysByNameAndSharedNameCursor() {
		Network net = new Network();
		NodeArray a = net.CreateNodeArray("A");
		net.CreateNodeArray("B");
		net.CreateNodeArray("C");
		EdgeArray x = net.CreateEdgeArray("X");
		net.CreateEdgeArray("Y");

		assertSame(a, net.GetNodeArray("A"));
		assertSame(x, net.GetEdgeArray("X"));
		// Names are looked up per kind: a node array name is not found among edge arrays, and the
		// reverse.
		assertNull(net.GetNodeArray("X"));
		assertNull(net.GetEdgeArray("A"));

		// creation order; a lookup by name inside the walk leaves the cursor alone
		StringBuilder s = new StringBuilder();
		for (String n = net.GetFirstNodeArrayName(); n != null; n = net.GetNextNodeArrayName()) {
			assertNotNull(net.GetNodeArray(n));
			s.append(n);
		}
		assertEquals("ABC", s.toString());
		// Once the walk is over, further calls keep returning null.
		assertNull(net.GetNextNodeArrayName());

		// one cursor: starting an edge walk moves the node walk onto the edge arrays
		assertEquals("A", net.GetFirstNodeArrayName());
		assertEquals("X", net.GetFirstEdgeArrayName());
		assertEquals("Y", net.GetNextNodeArrayName());
		// After the shared cursor reached Y through the node call, the edge walk is finished as
		// well.
		assertNull(net.GetNextEdgeArrayName());

		net.DeleteNodeArray("B");
		// Deleting a name that does not exist is allowed and changes nothing.
		net.DeleteEdgeArray("nothing");
		assertNull(net.GetNodeArray("B"));
		s = new StringBuilder();
		for (String n = net.GetFirstNodeArrayName(); n != null; n = net.GetNextNodeArrayName())
			s.append(n);
		assertEquals("AC", s.toString());
	}

	@Test
	public void restoreRemovesWhatCameAfterTheSnapshot() {
		Network net = new Network();
		Node n1 = net.CreateNode();
		Node n2 = net.CreateNode();
		Edge e12 = net.CreateEdge(n1, n2);
		GraphState gs = new GraphState(net);

		Node n3 = net.CreateNode();
		net.CreateEdge(n1, n3);
		Edge extra = net.CreateEdge(n2, n1);
		// Removes n3, the edge n1-n3 and the extra edge n2-n1, all created after the snapshot.
		gs.Restore();

		assertEquals(2, net.GetNodeCount());
		assertEquals(1, net.GetEdgeCount());
		assertSame(e12, net.GetEdgeListIter().GetFirstEdge());
		assertEquals(1, n1.GetEdgeCount());
		assertEquals(1, n2.GetEdgeCount());
		assertFalse(Has(n1.GetAdjListIter(), extra));
		// The removed edge is detached: its source is null.
		assertNull(extra.GetSource());
		// the counters are back, so new ids reuse the freed ones
		assertEquals(3, net.CreateNode().GetIndex());
		assertEquals(2, net.CreateEdge(n1, n2).GetIndex());

		// a second Restore with the same snapshot only removes the new ones again
		gs.Restore();
		gs.Restore();
		assertEquals(2, net.GetNodeCount());
		assertEquals(1, net.GetEdgeCount());
	}

	@Test
	public void priorityAndFifoOrder() {
		Network net = new Network();
		Node a = net.CreateNode(), b = net.CreateNode(), c = net.CreateNode(), d = net.CreateNode();
		PQList pq = new PQList();
		pq.Insert(a, 5);
		pq.Insert(b, 3);
		pq.Insert(c, 9);
		pq.Insert(d, 3);
		// c drops from 9 to 1 and becomes the minimum ahead of b and d at 3.
		pq.DecreaseValue(c, 1);
		assertSame(c, pq.DeleteMinNode());
		assertSame(b, pq.DeleteMinNode());	// equal values leave in insertion order
		pq.DecreaseValue(c, 0);				// no longer queued: ignored
		assertSame(d, pq.DeleteMinNode());
		assertTrue(pq.NotEmpty());
		assertSame(a, pq.DeleteMinNode());
		assertTrue(pq.IsEmpty());
		// Taking from an empty list gives null.
		assertNull(pq.DeleteMinNode());

		PQList pe = new PQList();
		Edge[] es = new Edge[6];
		int[] len = { 4, 2, 7, 2, 0, 5 };
		for (int i = 0; i < es.length; i++) {
			es[i] = net.CreateEdge(a, b);
			pe.Insert(es[i], len[i]);
		}
		// Lengths 4,2,7,2,0,5 leave as 0 (es[4]), 2 (es[1]), 2 (es[3], inserted later), 4 (es[0]),
		// 5 (es[5]), 7 (es[2]).
		int[] order = { 4, 1, 3, 0, 5, 2 };
		for (int i : order)
			assertSame(es[i], pe.DeleteMinEdge());
		assertFalse(pe.NotEmpty());

		// FIFO with room for 10; GetTop reads the head without removing it.
		Queue q = new BoundedQueue(10);
		q.Append(a);
		q.Append(b);
		assertSame(a, q.GetTop());
		assertSame(a, q.Pop());
		q.Append(c);
		assertSame(b, q.Pop());
		assertSame(c, q.Pop());
		assertTrue(q.IsEmpty());
		// Popping an empty queue gives null.
		assertNull(q.Pop());
	}

	@Test
	public void inOutAndAdjacentLists() {
		Network net = new Network();
		Node a = net.CreateNode(), b = net.CreateNode(), c = net.CreateNode();
		Edge ab = net.CreateEdge(a, b);
		Edge ca = net.CreateEdge(c, a);
		Edge bc = net.CreateEdge(b, c);

		// The adjacency list holds both in and out edges, here ab and ca, but not bc, which does
		// not touch a.
		assertEquals(2, Count(a.GetAdjListIter()));
		assertTrue(Has(a.GetAdjListIter(), ab) && Has(a.GetAdjListIter(), ca));
		assertEquals(1, Count(a.GetOutListIter()));
		assertSame(ab, a.GetOutListIter().GetFirstEdge());
		assertEquals(1, Count(a.GetInListIter()));
		assertSame(ca, a.GetInListIter().GetFirstEdge());
		assertFalse(Has(a.GetAdjListIter(), bc));

		// reversing swaps the in and out roles
		net.ReverseEdge(ab);
		assertSame(ab, a.GetInListIter().GetFirstEdge());
		assertEquals(0, Count(a.GetOutListIter()));
		// b's out list now holds the reversed ab (b→a) and bc.
		assertEquals(2, Count(b.GetOutListIter()));
		net.DeleteEdge(ab);
		// Deleting ab takes it off both ends' lists, leaving a with ca and b with bc.
		assertEquals(1, a.GetEdgeCount());
		assertEquals(1, b.GetEdgeCount());
		assertSame(bc, b.GetOutListIter().GetFirstEdge());
	}

	@Test
	public void deletingANodeDeletesItsEdges() {
		Network net = new Network();
		Node a = net.CreateNode(), b = net.CreateNode(), c = net.CreateNode();
		net.CreateEdge(a, b);
		net.CreateEdge(c, a);
		Edge bc = net.CreateEdge(b, c);
		// A self-loop also counts as an edge at a. Deleting a removes the four edges touching it
		// (ab, ca, aa, ba) and keeps only bc.
		net.CreateEdge(a, a);
		net.CreateEdge(b, a);

		net.DeleteNode(a);
		assertEquals(2, net.GetNodeCount());
		assertEquals(1, net.GetEdgeCount());
		assertSame(bc, net.GetEdgeListIter().GetFirstEdge());
		assertEquals(1, b.GetEdgeCount());
		assertEquals(1, c.GetEdgeCount());
		assertEquals(0, a.GetEdgeCount());
		assertSame(bc, net.GetEdge("E3"));	// RowDialogEdge's "E"+index names
		assertNull(net.GetEdge("E1"));
	}

} // end of class <NetworkTest>
