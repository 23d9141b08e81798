package giden.GUI;

import giden.CORE.GUINetwork;
import giden.CORE.UiIndexArray;

import java.awt.Font;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the lines of a 2.0a network file (as GUINetworkWriter and OldGidenFiles write them) into
 * a new GUINetwork. The network is built before any window exists, so its nodes and edges have no
 * canvas yet. Parsing is done in the constructor; a line that cannot be read makes dataParsed()
 * false.
 */
class Version2aReader
{
	private GUINetwork    net;
	private boolean       parsed = false;
	private boolean       directed = true;

	// ids as the node and edge lines give them
	private Hashtable     nodes = new Hashtable();
	private Hashtable     edges = new Hashtable();

	// the arrays of the last labels lines, and whether each holds integers
	private Vector        nodeArrays = new Vector();
	private Vector        nodeIsInt = new Vector();
	private Vector        edgeArrays = new Vector();
	private Vector        edgeIsInt = new Vector();

	private static final int  NODE_RADIUS = 10;
	private static final Font ITEM_FONT = new Font("SansSerif", Font.PLAIN, 12);


	Version2aReader(StringTokenizer st)
	{
		net = new GUINetwork();

		try
		{
			while (st.hasMoreTokens())
				parseLine(st.nextToken());
			parsed = true;
		} catch(Exception e)
		{
			GIDEN.out.println("Error:  Invalid network file format.\n        " + e);
		}
	}

	GUINetwork getNetwork()
	{
		return net;
	}

	boolean dataParsed()
	{
		return parsed;
	}

	// The tag is the text before the first ':'.
	private void parseLine(String line)
	{
		int colon = line.indexOf(':');
		if (colon < 0)
			throw new IllegalArgumentException("no tag in line \"" + line + "\"");

		String tag = line.substring(0, colon).trim();
		String rest = line.substring(colon + 1);

		if (tag.equalsIgnoreCase("c") || tag.equalsIgnoreCase("comment"))
			return;
		else if (tag.equalsIgnoreCase("graph"))
			parseGraph(split(rest));
		else if (tag.equalsIgnoreCase("node"))
			parseNode(keyValues(rest));
		else if (tag.equalsIgnoreCase("edge"))
			parseEdge(keyValues(rest));
		else if (tag.equalsIgnoreCase("node data labels"))
			parseLabels(split(rest), true);
		else if (tag.equalsIgnoreCase("edge data labels"))
			parseLabels(split(rest), false);
		else if (tag.equalsIgnoreCase("node data values") || tag.equalsIgnoreCase("ndv"))
			parseValues(split(rest), true);
		else if (tag.equalsIgnoreCase("edge data values") || tag.equalsIgnoreCase("edv"))
			parseValues(split(rest), false);
		else
			throw new IllegalArgumentException("unknown line \"" + line + "\"");
	}

	// Split on commas, keeping empty cells.
	private String[] split(String s)
	{
		Vector cells = new Vector();
		int from = 0;
		int at;

		while ((at = s.indexOf(',', from)) >= 0)
		{
			cells.addElement(s.substring(from, at));
			from = at + 1;
		}
		cells.addElement(s.substring(from));

		String result[] = new String[cells.size()];
		cells.copyInto(result);
		return result;
	}

	// key=value cells; the key is the text before the first '='.
	private Hashtable keyValues(String s)
	{
		Hashtable kv = new Hashtable();
		String cells[] = split(s);

		for (int i = 0; i < cells.length; i++)
		{
			int eq = cells[i].indexOf('=');
			if (eq >= 0)
				kv.put(cells[i].substring(0, eq).trim().toLowerCase(), cells[i].substring(eq + 1).trim());
		}
		return kv;
	}

	private int intValue(Hashtable kv, String key, int dflt)
	{
		String v = (String) kv.get(key);
		if (v == null)
			return dflt;
		return Integer.parseInt(v);
	}

	// graph:<nodes>,<edges>,<directed|undirected|d|u>; the counts are not needed.
	private void parseGraph(String cells[])
	{
		if (cells.length > 2)
		{
			String dir = cells[2].trim();
			if (dir.equalsIgnoreCase("undirected") || dir.equalsIgnoreCase("u"))
				directed = false;
			else
				directed = true;
		}
	}

	// node:id=<id>,x=<x>,y=<y>
	private void parseNode(Hashtable kv)
	{
		String id = (String) kv.get("id");
		if (id == null)
			throw new IllegalArgumentException("node without id");

		GUINodeInfo info = new GUINodeInfo(null, null, NODE_RADIUS, true, ITEM_FONT, id,
			GUIDrawCanvas.defaultItemColor, intValue(kv, "x", 0), intValue(kv, "y", 0));
		GUINode node = new GUINode(info);

		net.CreateNodeY(node);
		if (!net.PutNodeId(node, id))
			throw new IllegalArgumentException("node id \"" + id + "\" given twice");
		nodes.put(id, node);
	}

	// edge:id=<id>,e1=<source id>,e2=<target id>[,lp=<n>][,spline=true,x=<x>,y=<y>|,spline=false]
	private void parseEdge(Hashtable kv)
	{
		String id = (String) kv.get("id");
		if (id == null)
			throw new IllegalArgumentException("edge without id");

		GUINode source = (GUINode) nodes.get(kv.get("e1") == null ? "" : kv.get("e1"));
		GUINode target = (GUINode) nodes.get(kv.get("e2") == null ? "" : kv.get("e2"));
		// an edge to a node that is not in the file is left out
		if (source == null || target == null)
			return;

		GUIEdgeInfo info = new GUIEdgeInfo(null, null, directed, true, ITEM_FONT, id,
			GUIDrawCanvas.defaultItemColor, 1);
		info.label_position = intValue(kv, "lp", GUIEdgeInfo.label_position_default);
		if ("true".equalsIgnoreCase((String) kv.get("spline")))
			info.setSplinePoint(new Point(intValue(kv, "x", 0), intValue(kv, "y", 0)));
		GUIEdge edge = new GUIEdge(info);

		net.CreateEdgeY(edge, source, target);
		if (!net.PutEdgeId(edge, id))
			throw new IllegalArgumentException("edge id \"" + id + "\" given twice");
		edges.put(id, edge);
	}

	// <count>{,<name>,<i|t>}: the pairs found count, not the count written first.
	private void parseLabels(String cells[], boolean node)
	{
		Vector arrays = node ? nodeArrays : edgeArrays;
		Vector isInt = node ? nodeIsInt : edgeIsInt;

		arrays.removeAllElements();
		isInt.removeAllElements();

		for (int i = 1; i + 1 < cells.length; i += 2)
		{
			String name = cells[i];
			boolean integer = cells[i + 1].trim().equalsIgnoreCase("i");
			UiIndexArray array = node ? net.GetNodeArray(name)
			                          : net.GetEdgeArray(name);

			if (array == null)
			{
				array = node ? net.CreateNodeArray(name)
				             : net.CreateEdgeArray(name);
				if (integer)
					array.Fill(0);
				else
					array.Fill("");
			}
			arrays.addElement(array);
			isInt.addElement(Boolean.valueOf(integer));
		}
	}

	// <id>{,<value>}: '?' is null and a single space the empty text; cells beyond the labels are
	// ignored, and a line whose id is unknown is skipped.
	private void parseValues(String cells[], boolean node)
	{
		Vector arrays = node ? nodeArrays : edgeArrays;
		Vector isInt = node ? nodeIsInt : edgeIsInt;
		Object item = node ? nodes.get(cells[0]) : edges.get(cells[0]);

		if (item == null)
			return;

		for (int i = 1; i < cells.length && i <= arrays.size(); i++)
		{
			UiIndexArray array = (UiIndexArray) arrays.elementAt(i - 1);
			Object value = cellValue(cells[i], ((Boolean) isInt.elementAt(i - 1)).booleanValue());

			if (node)
				array.Put((GUINode) item, value);
			else
				array.Put((GUIEdge) item, value);
		}
	}

	// An integer cell that is not a number keeps its text.
	private Object cellValue(String cell, boolean integer)
	{
		if (cell.equals("?"))
			return null;
		if (cell.equals(" "))
			return "";
		if (integer)
		{
			try
			{
				return Integer.valueOf(cell.trim());
			} catch(NumberFormatException nfe)
			{
				return cell;
			}
		}
		return cell;
	}
}
