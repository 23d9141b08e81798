package giden.GUI;

import giden.CORE.GUIEdgeListIter;
import giden.CORE.GUINetwork;
import giden.CORE.GUINodeListIter;
import giden.CORE.UiEdgeArray;
import giden.CORE.UiNetwork;
import giden.CORE.UiNodeArray;

import java.awt.Point;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An Object of this class is responsible for writing a GUINetwork out to a
 * text file in a tagged format.
 */
public class GUINetworkWriter
{
	GUINetwork    net;


	GUINetworkWriter() { }

	/**
	 * Sections are written in this order: version, graph, nodes, edges, node data labels, node
	 * data values, edge data labels, edge data values. The nested calls run innermost first. The
	 * version line must stay first because the reader decides the format from the leading lines.
	 * Write errors are printed, not thrown, and give false.
	 */
	public boolean writeGUINetwork(String fileName, GUINetwork nt)
	{
		String    fileString;

		net = nt;
		fileString = appendEdgeDataValues(appendEdgeDataLabels(
									 appendNodeDataValues(appendNodeDataLabels(
										appendEdgeInfo(appendNodeInfo(
												appendGraphInfo(appendVersionInfo(new String()))))))));

    try (FileWriter out = new FileWriter(fileName))
		{
			out.write(fileString);
			out.flush();
		}catch(IOException ioe)
		{
			GIDEN.err.println(ioe);
			return false;
		}
		return true;
	}//end writeGUINetwork


	// append the version information to the string
	private String appendVersionInfo(String str)
	{
		SimpleDateFormat	sdf;

		// Locale.US keeps day and month names in English whatever the default locale.
		sdf = new SimpleDateFormat("E dd MMM yyyy H:mm:ss z", Locale.US);

		// "2.0a" matches a version the reader accepts. The reader reads only up to the first
		// comma, so the date is informational.
		str = str.concat("v:" + "2.0a" + "," + sdf.format(new Date()) + "\n");

		return str;
	}

	// append the graph info string to the end of the string
	private String appendGraphInfo(String str)
	{
		GUIEdge    edge;

		str = str.concat("graph:" + net.GetNodeCount() + "," + net.GetEdgeCount());

		// Directedness is taken from the first edge only; a network with no edges is written as
		// "d".
		edge = net.GetEdgeListIter().GetFirstEdge();
		if (edge != null)
		{
			if (edge.GetInfo().directed)
				str = str.concat(",directed\n");
			else
				str = str.concat(",undirected\n");
		}
		else
			str = str.concat(",d\n");

		return str;
	}//end appendGraphInfo


	// append the node info strings to the end of the string
	private String appendNodeInfo(String str)
	{
		GUINodeListIter    nIter;
		GUINode            node;
		UiNodeArray        idArray;
		GUINodeInfo        info;
		String             s;

		nIter = net.GetNodeListIter();
		idArray = net.GetNodeArray(UiNetwork.NodeIdString);

		node = nIter.GetFirstNode();
		while (node != null)
		{
			s = idArray.GetObj(node).toString();
			info = node.GetInfo();
			// Commas separate fields on every line, so commas inside ids and values are written as
			// '-': an id "a,b" is saved as "a-b".
			s = s.replace(',', '-');
			str = str.concat("node:id=" + s + ",x=" + info.x + ",y=" + info.y + "\n");

			node = nIter.GetNextNode();
		}

		return str;
	}//end appendNodeInfo


	// append the Edge info strings to the end of the string
	private String appendEdgeInfo(String str)
	{
		GUIEdgeListIter    eIter;
		GUIEdge            edge;
		UiNodeArray        nArray;
		UiEdgeArray        idArray;
		GUIEdgeInfo        info;
		String 						 id;
		String						 e1;
		String						 e2;

		nArray = net.GetNodeArray(UiNetwork.NodeIdString);
		eIter = net.GetEdgeListIter();
		idArray = net.GetEdgeArray(UiNetwork.EdgeIdString);

		edge = eIter.GetFirstEdge();
		while (edge != null)
		{
			id = idArray.GetObj(edge).toString();
			id = id.replace(',', '-');

			e1 = nArray.GetObj(net.GetSource(edge)).toString();
			// Edges name their endpoints by node id string, with the same comma replacement as the
			// node lines, so they can be matched back to them.
			e2 = nArray.GetObj(net.GetTarget(edge)).toString();

			e1 = e1.replace(',', '-');
			e2 = e2.replace(',', '-');

			str = str.concat("edge:id=" + id + ",e1=" + e1 + ",e2=" + e2);

			info = edge.GetInfo();
			str = str.concat(",lp=" + info.label_position);

			// The spline point x,y follows only when spline_positioned is set.
			if(info.spline_positioned)
			{
				Point splinePoint = info.getSplinePoint();
				str = str.concat(",spline=true," + "x=" + splinePoint.x + "," +
				    "y=" + splinePoint.y + "\n");
			} else
			{
				str = str.concat(",spline=false\n");
			}

			edge = eIter.GetNextEdge();
		}

		return str;
	}//end appendEdgeInfo


	// append the Node Data Labels strings to the end of the string
	private String appendNodeDataLabels(String str)
	{
		GUINodeListIter    nodeIter;
		GUINode            node;
		String             label;
		Object             dataVal;

		nodeIter = net.GetNodeListIter();
		node = nodeIter.GetFirstNode();

		// write the label for the number of node_array_data_type in the file.
		str = str.concat("node data labels:" + (net.GetNodeArrayCount() - 1));

		label = net.GetFirstNodeArrayName();
		while (label != null)
		{
			if (!label.equals(UiNetwork.NodeIdString))
			{
				if (node != null)
				{
					dataVal = net.GetNodeArray(label).GetObj(node);
					// a null value takes its type from the array's fill value
					if (dataVal == null)
						dataVal = net.GetNet().GetNodeArray(label).FillObject;
					label = label.replace(',', '-');

					if (dataVal instanceof Integer)
					{
						str = str.concat("," + label + ",i");
					} else if (dataVal instanceof String)
					{
						str = str.concat("," + label + ",t");
					} else
						// a value of another type is written as text, as on the value lines
						str = str.concat("," + label + ",t");
				}// end if
			}// end if label.equals(...)...
			label = net.GetNextNodeArrayName();
		}//end while

		return str.concat("\n");
	}//end appendNodeDataLabels

	// append the node data value strings to the end of the string
	private String appendNodeDataValues(String str)
	{
		GUINodeListIter    nIter;
		GUINode            node;
		UiNodeArray        idArray;
		String             label;
		Object             dataVal;

		// Only the id array exists, so no value lines are written.
		if ((net.GetNodeArrayCount() - 1) == 0)
			return str;

		nIter = net.GetNodeListIter();
		idArray = net.GetNodeArray(UiNetwork.NodeIdString);


		node = nIter.GetFirstNode();
		while (node != null)
		{
			str = str.concat("node data values:" + idArray.GetObj(node).toString().replace(',', '-'));

			label = net.GetFirstNodeArrayName();
			while (label != null)
			{
				if (!label.equals(UiNetwork.NodeIdString))
				{
					dataVal = net.GetNodeArray(label).GetObj(node);

					// Values follow the same array-name order as the labels line. A null value is
					// written as "?" and an empty string as a single space, so no field is empty
					// between commas.
					if (dataVal == null)
						str = str.concat(",?");
					else if ("".equals(dataVal.toString()))
						str = str.concat(", ");
					else
						str = str.concat("," + dataVal.toString().replace(',', '-'));
				}
				label = net.GetNextNodeArrayName();
			}//end while

			str = str.concat("\n");
			node = nIter.GetNextNode();
		}// end while

		return str;
	}//end appendNodeDataValues


	// append the Edge Data Labels strings to the end of the string
	private String appendEdgeDataLabels(String str)
	{
		GUIEdgeListIter    edgeIter;
		GUIEdge            edge;
		String             label;
		Object             dataVal;

		edgeIter = net.GetEdgeListIter();
		edge = edgeIter.GetFirstEdge();

		// write the label for the number of edge_array_data_type in the file.
		str = str.concat("edge data labels:" + (net.GetEdgeArrayCount() - 2));

		label = net.GetFirstEdgeArrayName();
		while (label != null)
		{
			if (!label.equals(UiNetwork.EdgeIdString    ) &&
          !label.equals(UiNetwork.EuclideanLengthString))
			{
				if (edge != null)
				{
					dataVal = net.GetEdgeArray(label).GetObj(edge);
					// a null value takes its type from the array's fill value
					if (dataVal == null)
						dataVal = net.GetNet().GetEdgeArray(label).FillObject;
					label = label.replace(',', '-');

					if (dataVal instanceof Integer)
					{
						str = str.concat("," + label + ",i");
					} else if (dataVal instanceof String)
					{
						str = str.concat("," + label + ",t");
					} else
						// a value of another type is written as text, as on the value lines
						str = str.concat("," + label + ",t");
				}// end if
			}// end if label.equals(...)...
			label = net.GetNextEdgeArrayName();
		}//end while

		return str.concat("\n");
	}//end appendEdgeDataLabels


	// append the Edge data value strings to the end of the string
	private String appendEdgeDataValues(String str)
	{
		GUIEdgeListIter    nIter;
		GUIEdge            edge;
		UiEdgeArray        idArray;
		String             label;
		Object             dataVal;

		// Only the id and Euclidean length arrays exist, so no value lines are written.
		if ((net.GetEdgeArrayCount() - 2) == 0)
			return str;

		nIter = net.GetEdgeListIter();
		idArray = net.GetEdgeArray(UiNetwork.EdgeIdString);

		edge = nIter.GetFirstEdge();
		while (edge != null)
		{
			str = str.concat("edge data values:" + idArray.GetObj(edge).toString().replace(',', '-'));

			label = net.GetFirstEdgeArrayName();
			while (label != null)
			{
				if (!label.equals(UiNetwork.EdgeIdString    ) &&
            !label.equals(UiNetwork.EuclideanLengthString))
				{
					dataVal = net.GetEdgeArray(label).GetObj(edge);

					if (dataVal == null)
						str = str.concat(",?");
					else if ("".equals(dataVal.toString()))
						str = str.concat(", ");
					else
						str = str.concat("," + dataVal.toString().replace(',', '-'));
				}
				label = net.GetNextEdgeArrayName();
			}//end while

			str = str.concat("\n");
			edge = nIter.GetNextEdge();
		}// end while

		return str;
	}//end appendEdgeDataValues
}
