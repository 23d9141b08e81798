package giden.GUI;

import static org.junit.Assert.*;

import giden.CORE.GUINetwork;
import giden.CORE.GUIEdgeListIter;
import giden.CORE.GUINodeListIter;
import giden.CORE.GdnCsvInput;
import giden.CORE.GdnNetworkReaderV3;
import giden.CORE.GdnNetworkWriterV3;
import giden.CORE.UiEdgeArray;
import giden.CORE.UiNodeArray;
import giden.CORE.UiNetwork;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

/** The network file readers' and writer's rules and error paths; opening the files from the menus is
    in NetworkWindowTest. */
public class NetworkFilesTest
{
	static final String SAMPLE =
		"c: a sample\n" +
		"v:2.0a,Tue 16 Dec 2025 10:00:00 UTC\n" +
		"graph:3,3,undirected\n" +
		"node:id=1,x=50,y=60\n" +
		"node:id=2,x=200,y=60\n" +
		"node:id=3,x=120,y=200\n" +
		"edge:id=1,e1=1,e2=2,lp=3,spline=false\n" +
		"edge:id=2,e1=2,e2=3,lp=1,spline=true,x=190,y=150\n" +
		"edge:id=3,e1=3,e2=1\n" +
		"edge:id=4,e1=3,e2=77,lp=1,spline=false\n" +
		"node data labels:2,Supply,i,Name,t\n" +
		"node data values:1,4,alpha\n" +
		"node data values:2,?, \n" +
		"node data values:3,-4,gamma\n" +
		"node data values:99,1,x\n" +
		"edge data labels:2,Length,i,Note,t\n" +
		"edge data values:1,5,a\n" +
		"edge data values:2,7, \n" +
		"edge data values:3,2,c\n" +
		"edge data values:4,9,z\n";

	static final String OLD =
		"h1\nh2\nh3\nh4\nh5\n" +
		"2 node arrays\nSupply\nName\n" +
		"3 nodes\n1 40 50 3 a\n2 -1 -1 0 b\n3 90 100 -3 c\n" +
		"1 edge array\nLength\n" +
		"3 edges\n1 1 3 0 0 2.5\n2 1 2 0 0 4\n3 -1 3 0 0 1\n";

	static GUINetwork read(String text) throws Exception
	{
		return new GUINetworkReader().readGUINetwork(
			new InputStreamReader(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}

	static File temp(String name, String text) throws Exception
	{
		File dir = Files.createTempDirectory("gdn").toFile();
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** Nodes (id, position), edges (id, ends, label position, curve point, direction) and every
	    array's values, as text. */
	static String describe(GUINetwork net, boolean withDirection)
	{
		StringBuffer s = new StringBuffer();
		UiNodeArray ids = net.GetNodeArray(UiNetwork.NodeIdString);
		UiEdgeArray eids = net.GetEdgeArray(UiNetwork.EdgeIdString);
		GUINodeListIter ni = net.GetNodeListIter();
		for (GUINode n = ni.GetFirstNode(); n != null; n = ni.GetNextNode())
		{
			s.append("node " + ids.GetObj(n) + "@" + n.GetInfo().x + "," + n.GetInfo().y);
			for (String a = net.GetFirstNodeArrayName(); a != null; a = net.GetNextNodeArrayName())
				s.append(" " + a + "=" + net.GetNodeArray(a).GetObj(n));
			s.append("\n");
		}
		GUIEdgeListIter ei = net.GetEdgeListIter();
		for (GUIEdge e = ei.GetFirstEdge(); e != null; e = ei.GetNextEdge())
		{
			GUIEdgeInfo inf = e.GetInfo();
			s.append("edge " + eids.GetObj(e) + ":" + ids.GetObj(net.GetSource(e)) + ">"
				+ ids.GetObj(net.GetTarget(e)) + " lp" + inf.label_position + " " + inf.getSplinePoint()
				+ (withDirection ? " dir" + inf.directed : ""));
			for (String a = net.GetFirstEdgeArrayName(); a != null; a = net.GetNextEdgeArrayName())
				if (!a.equals(UiNetwork.EuclideanLengthString))
					s.append(" " + a + "=" + net.GetEdgeArray(a).GetObj(e));
			s.append("\n");
		}
		return s.toString();
	}

	@Test
	public void version3KeepsCommasAndQuotesAndReportsAFailedWrite() throws Exception
	{
		GUIController gc = new GUIController();
		GUINetwork net = read(SAMPLE);
		GUINetworkWindow w = gc.createSolverWindowDsd("net.gdn", net);
		// text values and a field name with commas and quotes (and no unknown number, which V3 has
		// no cell for)
		w.createNodeDataField("Last, first", "x,y");
		GUINodeListIter ni = net.GetNodeListIter();
		GUINode n = ni.GetFirstNode();
		net.GetNodeArray("Supply").Put(ni.GetNextNode(), 0);
		net.GetNodeArray("Name").Put(n, "a,\"b\"");
		net.GetNodeArray("Last, first").Put(n, "\"q\"");
		net.GetEdgeArray("Note").Put(net.GetEdgeListIter().GetFirstEdge(), "1,2,");

		File f = temp("net.csv", "");
		String dir = f.getParent() + File.separator;
		assertTrue(new GdnNetworkWriterV3(dir, f.getName()).writeFile(net));
		GUINetwork back = new GUINetwork();
		GUINetworkWindow b = gc.createSolverWindowDsd("net.csv", back);
		assertTrue(new GdnNetworkReaderV3(dir, f.getName()).readFile(back));
		assertEquals(describe(net, false), describe(back, false));

		// a number asked for past the last field of a line is 0
		GdnCsvInput in = new GdnCsvInput(dir, f.getName());
		in.readLine();
		assertEquals(2, in.parseCommas());
		assertEquals(0, in.getInt(5));
		assertEquals(0L, in.getLong(5));
		assertEquals(0.0, in.getDouble(5), 0.0);
		in.close();

		// a file that cannot be opened is not reported as written
		assertFalse(new GdnNetworkWriterV3(dir + "missing" + File.separator, "net.csv").writeFile(net));

		w.dispose();
		b.dispose();
		gc.dispose();
	}

	@Test
	public void version2aReadsAndWritesBack() throws Exception
	{
		GUINetwork net = read(SAMPLE);
		String before = describe(net, true);
		// the edge and the value lines naming unknown items are left out; '?' is null, ' ' empty
		assertEquals(
			"node 1@50,60 Node ID=1 Supply=4 Name=alpha\n" +
			"node 2@200,60 Node ID=2 Supply=null Name=\n" +
			"node 3@120,200 Node ID=3 Supply=-4 Name=gamma\n" +
			"edge 1:1>2 lp3 null dirfalse Edge ID=1 Length=5 Note=a\n" +
			"edge 2:2>3 lp1 java.awt.Point[x=190,y=150] dirfalse Edge ID=2 Length=7 Note=\n" +
			"edge 3:3>1 lp1 null dirfalse Edge ID=3 Length=2 Note=c\n", before);

		File f = temp("net.gdn", "");
		assertTrue(new GUINetworkWriter().writeGUINetwork(f.getPath(), net));
		assertEquals(before, describe(new GUINetworkReader().readGUINetwork(new FileReader(f)), true));
		// a file that cannot be opened is not reported as written
		assertFalse(new GUINetworkWriter().writeGUINetwork(new File(f.getParent(), "missing/net.gdn").getPath(), net));
	}

	@Test
	public void badFilesAreRefused() throws Exception
	{
		GUINetwork bad = read("v:2.0a,x\ngraph:2,0,d\nnode:id=1,x=5,y=5\nnode:id=2,x=abc,y=2\n");
		assertEquals(0, bad.GetNodeCount());
		assertEquals(0, read("v:2.0a,x\nnode:id=1,x=5,y=5\nnode:id=1,x=7,y=7\n").GetNodeCount());

		// a V3 file needs the version tag first, and a file that ends early reads as failed
		File f = temp("net.gdn", SAMPLE);
		assertFalse(new GdnNetworkReaderV3(f.getParent() + "/", f.getName()).getFileValid());
		f = temp("net.csv", "GIDEN_NETWORK_V3.0,x\nUINET,0\nNODES,2,1\n");
		GdnNetworkReaderV3 v3 = new GdnNetworkReaderV3(f.getParent() + "/", f.getName());
		assertTrue(v3.getFileValid());
		assertFalse(v3.readFile(new GUINetwork()));
	}

	@Test
	public void version2aKeepsCommasNullsAndOtherValuesBack() throws Exception
	{
		GUINetwork net = read(SAMPLE);
		// ids and field names with commas (the file writes them with '-'), a null first Supply and a
		// field of doubles, as a CSV file gives
		net.PutNodeId(net.GetUiNode("3"), "c,3");
		GUIEdgeListIter ei = net.GetEdgeListIter();
		ei.GetFirstEdge();
		net.PutEdgeId(ei.GetNextEdge(), "b,2");
		net.GetNodeArray("Supply").Put(net.GetUiNode("1"), (Object) null);
		net.CreateNodeArray("Cost, each").Fill("x");
		net.CreateEdgeArray("Rate, per km").Fill(Double.valueOf(1.5));

		File f = temp("net.gdn", "");
		new GUINetworkWriter().writeGUINetwork(f.getPath(), net);
		GUINetwork back = new GUINetworkReader().readGUINetwork(new FileReader(f));
		assertEquals(
			"node 1@50,60 Node ID=1 Supply=null Name=alpha Cost- each=x\n" +
			"node 2@200,60 Node ID=2 Supply=null Name= Cost- each=x\n" +
			"node c-3@120,200 Node ID=c-3 Supply=-4 Name=gamma Cost- each=x\n" +
			"edge 1:1>2 lp3 null dirfalse Edge ID=1 Length=5 Note=a Rate- per km=1.5\n" +
			"edge b-2:2>c-3 lp1 java.awt.Point[x=190,y=150] dirfalse Edge ID=b-2 Length=7 Note= Rate- per km=1.5\n" +
			"edge 3:c-3>1 lp1 null dirfalse Edge ID=3 Length=2 Note=c Rate- per km=1.5\n",
			describe(back, true));
		// Supply stays a field of integers
		assertEquals(Integer.valueOf(-4), back.GetNodeArray("Supply").GetObj(back.GetUiNode("c-3")));
	}
}
