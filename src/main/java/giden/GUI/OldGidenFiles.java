/*
 * Converts the text of a graph file in an older layout into the GIDEN text format. The code reads
 * that layout as five header lines, node and edge array labels, and node and edge rows. One
 * StringTokenizer walks the input, switching between line delimiters for labels and whitespace
 * delimiters for counts and row fields. Rows whose x coordinate or first endpoint is -1 are read
 * past but not written, and the graph line counts only kept rows.
 */
package giden.GUI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

class OldGidenFiles {
  // convert unknown graph file format to the GIDEN format
  public static String convertUnknownText(String inString) {
    // Assumes original "MD graph" type network file!
    String nl = "\r\n";
    // The delimiters are the CR and LF characters, so each token is one non-empty line; any
    // nextToken(delims) call changes the delimiters for all later nextToken() calls too.
    StringTokenizer st = new StringTokenizer(inString, "\r\n");
    int i, j, k;

    // skip the header lines:
    for (i = 0; i < 5; i++) {
      st.nextToken();
    }

    // Integer.decode throws NumberFormatException if a count is not a number, and running out of
    // tokens anywhere throws NoSuchElementException.
    int numNodeArrays = Integer.decode(st.nextToken(" \t\r\n")).intValue();
    // Switches back to line delimiters and throws away the next newline-delimited token before the
    // labels are read.
    st.nextToken(nl);

    String nodeDataLabels[] = new String[numNodeArrays];
    for (i = 0; i < numNodeArrays; i++) {
      nodeDataLabels[i] = st.nextToken();
    }

    int numNodes = Integer.decode(st.nextToken(" \t\r\n")).intValue();
    int nodeOut = numNodes;
    st.nextToken(nl);

    String nodeNW = "";
    String nodeDataNW = "";
    for (i = 0; i < numNodes; i++) {
      String id = st.nextToken(" \t\r\n");
      String x  = st.nextToken();
      String y  = st.nextToken();
      // A node whose x is -1 is dropped, but its data tokens are still consumed to keep the stream
      // aligned. A kept row "3 10 20 5" with one node array yields "node:id=3,x=10,y=20" and
      // "ndv:3,5".
      if (Integer.decode(x).intValue() == -1) {
        nodeOut--;
        for (j = 0; j < numNodeArrays; j++) {
          st.nextToken();
        }
      } else {
        nodeNW += "node:id="+id+",x="+x+",y="+y+"\n";
        if (numNodeArrays > 0) {
          nodeDataNW += "ndv:"+id;
          for (j = 0; j < numNodeArrays; j++) {
            nodeDataNW += ","+st.nextToken();
          }
          nodeDataNW += "\n";
        }
      }
    }

    int numEdgeArrays = Integer.decode(st.nextToken(" \t\r\n")).intValue();
    st.nextToken(nl);

    GIDEN.out.println("number of edge arrays = "+numEdgeArrays);

    String edgeDataLabels[] = new String[numEdgeArrays];
    for (i = 0; i < numEdgeArrays; i++) {
      edgeDataLabels[i] = st.nextToken();
    }

    int numEdges = Integer.decode(st.nextToken(" \t\r\n")).intValue();
    int edgeOut = numEdges;

    GIDEN.out.println("num edge lines = "+numEdges);

    st.nextToken(nl);

    String edgeNW = "";
    String edgeDataNW = "";
    for (i = 0; i < numEdges; i++) {
      String id = st.nextToken(" \t\r\n");
      String e1 = st.nextToken();
      String e2 = st.nextToken();
      // Edge rows carry two coordinate tokens after the endpoints that are read and not written;
      // as with nodes, -1 in e1 drops the row.
      if (Integer.decode(e1).intValue() == -1) {
        edgeOut--;

        // discards "x1", "y1" coordinates:
        st.nextToken();
        st.nextToken();

        for (j = 0; j < numEdgeArrays; j++) {
          st.nextToken();
        }
      } else {
        edgeNW += "edge:id="+id+",e1="+e1+",e2="+e2+"\n";

        // discards "x1", "y1" coordinates:
        st.nextToken();
        st.nextToken();

        if (numEdgeArrays > 0) {
          edgeDataNW += "edv:"+id;
          for (j = 0; j < numEdgeArrays; j++) {
            edgeDataNW += ","+st.nextToken();
          }
          edgeDataNW += "\n";
        }
      }
    }

    // Note: producing data/time format like "Mon 12 Feb 2001 10:40:44 EST"

    String out = "";
    String headerLine = "v:2.0a,";
    // Locale.US fixes English day and month names in the header whatever the default locale is.
    SimpleDateFormat formatter = new SimpleDateFormat("E dd MMM yyyy H:mm:ss z",
                                                      Locale.US);
    headerLine += formatter.format(new Date());
    out += headerLine+"\n";

    String graphDescriptor = "graph:";
    graphDescriptor += nodeOut;                 // number of nodes
    graphDescriptor += ","+edgeOut;             // number of edges
    graphDescriptor += ",directed\n";           // directedness
    out += graphDescriptor;

    out += nodeNW;                              // node coordinates
    out += edgeNW;                              // edge descriptors

    String nodeDataLabelNW = "node data labels:";
    nodeDataLabelNW += numNodeArrays;           // NODE array count
    // Every label is declared with type I, and the label count is the full array count read from
    // the input.
    for (k = 0; k < numNodeArrays; k++) {
      nodeDataLabelNW += ","+nodeDataLabels[k]; // labels
      nodeDataLabelNW += ",I";                  // data type is "INT"
    }
    out += nodeDataLabelNW+"\n";

    out += nodeDataNW;                          // NODE array data

    String edgeDataLabelNW = "edge data labels:";
    edgeDataLabelNW += numEdgeArrays;           // EDGE array count
    for (k = 0; k < numEdgeArrays; k++) {
      edgeDataLabelNW += ","+edgeDataLabels[k]; // labels
      edgeDataLabelNW += ",I";                  // data type is "INT"
    }
    out += edgeDataLabelNW+"\n";

    out += edgeDataNW;                          // EDGE array data

    return out;
  }
}
