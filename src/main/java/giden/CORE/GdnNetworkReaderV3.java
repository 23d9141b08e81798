package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.Index;
import giden.GRDS.IndexArray;
import giden.GRDS.LinkList;
import giden.GRDS.Network;
import giden.GRDS.Node;

import java.awt.Point;
import java.util.Hashtable;

/** The CSV network format reader: reads back what GdnNetworkWriterV3 writes.<P>
    The constructor reads the first line, so getFileValid tells at once whether the file is a V3 file.
    readFile then fills a network whose window already exists.  Lines before a section tag are
    kept as that section's user comments.
    */

public class GdnNetworkReaderV3 extends GdnNetworkFileV3
{
    // This is the file that is being read
    GdnCsvInput Csv;

    boolean FileValid;

    public GdnNetworkReaderV3(String dir, String filename)
    {
        Csv = new GdnCsvInput(dir, filename);

        // The first cell of the first line must be the version tag.
        FileValid = next() && Csv.getString(0).trim().equals(Version_3_0);
        if( !FileValid ) Csv.close();
    }

    public boolean getFileValid()
    {
        return FileValid;
    }

    // Read the next line and split it; false at the end of the file.
    boolean next()
    {
        if( Csv.readLine() == null ) return false;
        Csv.parseCommas();
        return true;
    }

    // Read lines up to the line whose first cell is tag, keeping the others in comments.
    boolean findTag(String tag, LinkList comments)
    {
        while( next() )
        {
            if( Csv.getString(0).trim().equals(tag) ) return true;
            comments.AddItem(Csv.LastLine);
        }
        return false;
    }

    // A cell as an int; an empty or missing cell gives def.
    int cellInt(int i, int def)
    {
        String s = Csv.getString(i);
        if( s == null || s.trim().length() == 0 ) return def;
        return Csv.getInt(i);
    }

    // The value of a data cell of the given type.
    Object cellValue(int i, int type)
    {
        switch( type )
        {
        case IndexArray.INTEGER_TYPE : return Integer.valueOf(cellInt(i, 0));
        case IndexArray.DOUBLE_TYPE  : return Double.valueOf(Csv.getString(i) == null ? 0.0 : Csv.getDouble(i));
        }
        return Csv.getString(i) == null ? "" : Csv.getString(i);
    }

    // The fill value of a new array of the given type.
    static Object fillValue(int type)
    {
        switch( type )
        {
        case IndexArray.INTEGER_TYPE : return Integer.valueOf(0);
        case IndexArray.DOUBLE_TYPE  : return Double.valueOf(0.0);
        }
        return "";
    }

    /** The types of the columns named, from cell first on.  For each column with a data type that
        the network has no node (or edge) array for, an array is made.*/
    int[] readTypes(GUINetwork net, String[] names, int first, boolean node)
    {
        Network nw = net.GetNet();
        int[] types = new int[names.length];
        for( int k=0; k < names.length; k++ )
        {
            String t = Csv.getString(k + first);
            types[k] = ( t == null ) ? 0 : TagToDataType(t);
            if( types[k] == 0 ) continue;
            if( node && nw.GetNodeArray(names[k]) == null )
                net.CreateNodeArray(names[k]).Fill(fillValue(types[k]));
            if( !node && nw.GetEdgeArray(names[k]) == null )
                net.CreateEdgeArray(names[k]).Fill(fillValue(types[k]));
        }
        return types;
    }

    /** The data cells of the row, from cell first on, into the node's (or edge's) arrays; a column
        with no data type has no cell.*/
    void readValues(Network nw, Index item, String[] names, int[] types, int first, boolean node)
    {
        int c = first;
        for( int k=0; k < names.length; k++ )
        {
            if( types[k] == 0 ) continue;
            IndexArray a = node ? nw.GetNodeArray(names[k]) : nw.GetEdgeArray(names[k]);
            a.PutObj(item, cellValue(c++, types[k]));
        }
    }

    /** Read the file into the network.  The network's window must exist (net.GUI), because the
        nodes and edges are created on its canvas.  Returns false if the file ends early.*/
    public boolean readFile(GUINetwork net)
    {
        boolean ret = readSections(net);
        Csv.close();

        // the window's data field lists follow the network's arrays
        if( net.GUI != null ) net.GUI.updateDataFieldMenus();
        return ret;
    }

    boolean readSections(GUINetwork net)
    {
        Network nw = net.GetNet();
        Hashtable nodes = new Hashtable();          // file index -> Node

        if( !FileValid ) return false;

        // The network section
        if( !findTag(UINET_TAG, nw.UiNetComments) ) return false;
        UiNetIndex = cellInt(1, 0);

        // The node section
        if( !findTag(NODES_TAG, nw.UiNetNodesComments) ) return false;
        UiNetNodeCount = cellInt(1, 0);
        UiNetMaxNodeIndex = cellInt(2, 0);

        if( !next() ) return false;                 // column names
        int len = Math.max(Csv.getCount() - 3, 0);
        UiNetNodeColNames = new String[len];
        for( int k=0; k < len; k++ ) UiNetNodeColNames[k] = Csv.getString(k + 3).trim();

        if( !next() ) return false;                 // column types
        UiNetNodeColTypes = readTypes(net, UiNetNodeColNames, 3, true);

        for( int r=0; r < UiNetNodeCount; r++ )
        {
            if( !next() ) return false;
            int index = cellInt(0, 0);

            // give the node the index it had when it was written
            while( nw.GetCreatedNodesCount() < index ) nw.IncrementNodeIndex();
            Node n = nw.CreateNode();
            nodes.put(Integer.valueOf(index), n);

            UiNodeInfo inf = net.GUI.GetDefaultUiNodeInfo();
            inf.x = cellInt(1, 0);
            inf.y = cellInt(2, 0);
            net.CreateNode(n, inf);

            readValues(nw, n, UiNetNodeColNames, UiNetNodeColTypes, 3, true);
        }
        while( nw.GetCreatedNodesCount() <= UiNetMaxNodeIndex ) nw.IncrementNodeIndex();

        // The edge section
        if( !findTag(EDGES_TAG, nw.UiNetEdgesComments) ) return false;
        UiNetEdgeCount = cellInt(1, 0);
        UiNetMaxEdgeIndex = cellInt(2, 0);

        if( !next() ) return false;                 // column names
        int loc = -1;
        int sx = -1;
        int sy = -1;
        int first = 3;
        for( ; first < Csv.getCount(); first++ )
        {
            String s = Csv.getString(first).trim();
            if( s.equals(LOCATION_TAG) ) loc = first;
            else if( s.equals(X_TAG) ) sx = first;
            else if( s.equals(Y_TAG) ) sy = first;
            else break;
        }
        len = Math.max(Csv.getCount() - first, 0);
        UiNetEdgeColNames = new String[len];
        for( int k=0; k < len; k++ ) UiNetEdgeColNames[k] = Csv.getString(k + first).trim();

        if( !next() ) return false;                 // column types
        UiNetEdgeColTypes = readTypes(net, UiNetEdgeColNames, first, false);

        for( int r=0; r < UiNetEdgeCount; r++ )
        {
            if( !next() ) return false;
            int index = cellInt(0, 0);
            Node src = (Node) nodes.get(Integer.valueOf(cellInt(1, 0)));
            Node tgt = (Node) nodes.get(Integer.valueOf(cellInt(2, 0)));
            if( src == null || tgt == null ) continue;      // an edge to an unknown node is skipped

            while( nw.GetCreatedEdgesCount() < index ) nw.IncrementEdgeIndex();
            Edge e = nw.CreateEdge(src, tgt);

            UiEdgeInfo inf = net.GUI.GetDefaultUiEdgeInfo();
            if( loc >= 0 ) inf.label_position = cellInt(loc, UiEdgeInfo.label_position_default);
            if( sx >= 0 && sy >= 0 && Csv.getString(sx) != null && Csv.getString(sx).trim().length() > 0 )
                inf.setSplinePoint(new Point(cellInt(sx, 0), cellInt(sy, 0)));
            net.CreateEdge(e, inf);

            readValues(nw, e, UiNetEdgeColNames, UiNetEdgeColTypes, first, false);
        }
        while( nw.GetCreatedEdgesCount() <= UiNetMaxEdgeIndex ) nw.IncrementEdgeIndex();

        // The objects section: the network has no place for them, so they are only read over.
        if( !findTag(OBJECTS_TAG, new LinkList()) ) return false;
        int count = cellInt(1, 0);
        for( int k=0; k < count; k++ ) if( !next() ) return false;

        return true;
    }
};
