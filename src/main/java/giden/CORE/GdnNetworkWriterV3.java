package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.IndexArray;
import giden.GRDS.LinkList;
import giden.GRDS.ListIter;
import giden.GRDS.NamedObject;
import giden.GRDS.NodeArray;

import java.awt.Point;
import java.util.Date;

/** The CSV network format writer.<P>
    The V3 files are essentially just CSV files of the inputs and outputs.
    Each network section as a header column name that tells what section
    of the file the following rows apply to.  The data section is either
    a number or a string.<P>
    There is also a list of user comments associated with each network component (network, nodes, edges)
    */

public class GdnNetworkWriterV3 extends GdnNetworkFileV3
{
    // This is the file that is being written
    GdnCsvOutput Csv;

    // This is the first NodeArray index to be writtin to the file (ie. names of nodes are first)
    int StartNodeArrayIndex;
    int StartEdgeArrayIndex;            // Ditto for the Edges.

    /**
     * Constructing the writer already writes the first line, the version tag and the current time.
     * writeFile closes the file at the end, so one writer writes one network.
     */
    public GdnNetworkWriterV3(String path, String file)
    {
        Csv = new GdnCsvOutput(path,file);

        // Write the file version.
        Csv.addString(Version_3_0);

        // Write the time & date
        Date d = new Date();
        Csv.addString(d.toString());        // Is this the local time, or should it be GMT?
        Csv.writeLine();

        // Hard coded.  Don't keep the NameArray
        // Must follow the NodeArray by one
        StartNodeArrayIndex = 1;
        StartEdgeArrayIndex = 2;

    }

    /** Write the specified network to a file.*/
    public boolean writeFile(UiNetwork n)
    {
        // The cast only works if the UiNetwork passed in really is a GUINetwork; any other kind
        // throws ClassCastException.
        return writeFile((GUINetwork) n); // Just cast it up to a GUINetwork
    };

    /** Write the specified network to a file.*/
    public boolean writeFile(GUINetwork net)
    {
        // Do the NodeArrays
        int start = StartNodeArrayIndex;
        int stop = net.GUI.GetNodeArrayCount();
        // The array size is the GUI count minus the start index. With 5 GUI node arrays and a
        // start of 1, four columns are written, from indexes 1 to 4. A count below the start gives
        // a negative size and throws.
        NodeArray[] n = new NodeArray[stop - start ];
        String name;
        int a = 0;
        for (int i = start; i < stop; i++)
        {
            name = net.GUI.GetNodeArrayName(i);  // Because the SolverArrays are inside the Network Array, the indexes match up!
            // Each array is matched by name between the GUI list and the network, so the two must
            // use the same names.
            n[a] = net.GetNet().GetNodeArray(name);   // Yes, this is ugly that I have to use two different structures.
            a++;
        }

        // Do the EdgeArrays
        start = StartEdgeArrayIndex;
        stop = net.GUI.GetEdgeArrayCount();
        EdgeArray[] e = new EdgeArray[stop - start ];
        a = 0;
        for (int i = start; i < stop; i++)
        {
            name = net.GUI.GetEdgeArrayName(i);
            e[a] = net.GetNet().GetEdgeArray(name);
            a++;
        }

        // Call the real function
        return writeFile(net,n,e);
    }


    /** Write the network to the CSV file.*/
    public boolean writeFile(GUINetwork net, NodeArray[] n, EdgeArray[] e)
    {
        // With no named objects the OBJECTS section is still written, with a count of 0.
        return writeFile(net,n,e, new NamedObject[0]);
    }
    /** Write the network to the CSV file.*/
    public boolean writeFile(GUINetwork net,  NodeArray[] n, EdgeArray[] e, NamedObject[] o_objects)
    {
        // ret is false when the file could not be opened, written or closed.
        boolean ret = true;

        UiNetIndex = 0;
        String s;

        // Print out all the user comments
        LinkList user_comments = net.GetNet().UiNetComments;
        // User comments go out ahead of their section tag, each as a whole line of its own. A null
        // list writes none.
        if( user_comments != null ) {
            ListIter ci = new ListIter(user_comments);
            for( Object o = ci.GetFirstItem(); o != null; o = ci.GetNextItem() ) {
                s = (String) o;
                Csv.writeLine( s );              // To get around the Header
            }
        }

        Csv.addString(UINET_TAG);

        Csv.addInt(UiNetIndex);

        Csv.writeLine();

        // Add NNodes tag
        // Write the global node data
        UiNetNodeCount = net.GetNodeCount();
        // The max index is the created count minus one, so it can be larger than the current count
        // minus one. With 10 created and 7 present, the line holds 7 and 9.
        UiNetMaxNodeIndex = net.GetCreatedNodesCount() - 1;

        // Print out all the user comments
        LinkList node_comments = net.GetNet().UiNetNodesComments;
        if( node_comments != null ) {
            ListIter ci = new ListIter(node_comments);
            for( Object o = ci.GetFirstItem(); o != null; o = ci.GetNextItem() ) {
                s = (String) o;
                Csv.writeLine( s );              // To get around the Header
            }
        }

        Csv.addString(NODES_TAG);
        Csv.addInt(UiNetNodeCount);
        Csv.addInt(UiNetMaxNodeIndex);
        Csv.writeLine();

        // Write the node information
        // Create label arrays
        // This assumes that the Index column will always come first.
        int len = n.length;
        // The order set here is the column order for the name row, the type row and every data
        // row. All three loops must walk k the same way.
        UiNetNodeColNames = new String[len];
        UiNetNodeArrays = new NodeArray[len];
        UiNetNodeColTypes = new int[len];
        for( int k=0; k < len; k++ )
        {
            UiNetNodeArrays[k] = n[k];
            // When an alias is set, it replaces the array's name as the column header.
            if( UiNetNodeArrays[k].GetAlias() != null ) UiNetNodeColNames[k] = UiNetNodeArrays[k].GetAlias();
            else UiNetNodeColNames[k] = UiNetNodeArrays[k].GetName();
            UiNetNodeColTypes[k]  = UiNetNodeArrays[k].FillType;
        }

        // Print out the column names
        Csv.addString( INDEX_TAG );
        Csv.addString( X_TAG );
        Csv.addString( Y_TAG );
        for( int k=0; k < len; k++ )
        {
            Csv.addString(UiNetNodeColNames[k]);
        }
        Csv.writeLine();

        // Print out the column type information
        Csv.addString( INT_TAG );
        Csv.addString( INT_TAG );
        Csv.addString( INT_TAG );
        // There must be exactly one type entry for each column in the name row, in the same order.
        for( int k=0; k < len; k++ ) Csv.addString(DataTypeToTag(UiNetNodeColTypes[k]) );
        Csv.writeLine();

        // Print out the actual data
        GUINodeListIter ni = net.GetNodeListIter();
        UiNode cur;
        for( cur = ni.GetFirstNode(); cur != null; cur = ni.GetNextNode() )
        {
            Csv.addInt( cur.GetNode().GetIndex() );     // Index column

            UiNodeInfo inf = cur.GetUiInfo();
            Csv.addInt( inf.x );                        // X-coordinate
            Csv.addInt( inf.y );                        // Y-coordinate

            for( int k=0; k < len; k ++ )
            {
                switch (UiNetNodeColTypes[k])
                {
                case IndexArray.INTEGER_TYPE : Csv.addInt(UiNetNodeArrays[k].GetInt(cur.GetNode()));
                break;
                case IndexArray.DOUBLE_TYPE  : Csv.addDouble(UiNetNodeArrays[k].GetDouble(cur.GetNode()));
                break;
                case IndexArray.STRING_TYPE  : Csv.addString(UiNetNodeArrays[k].GetString(cur.GetNode()));
                break;
                }
            }

            Csv.writeLine();
        }

        // OK, let's determine if the label_position and the location need to be printed
        // To make things easy, just look through all the edges and see if they  are necessary
        int do_label_pos = 0;
        int do_splines   = 0;                   // Track this, too

        GUIEdgeListIter ei2 = net.GetEdgeListIter();
        UiEdge ecur;

        // Should we print out the spline positions?
        for( ecur = ei2.GetFirstEdge(); ecur != null; ecur = ei2.GetNextEdge() )
        {
            if( ecur.GetUiInfo().spline_positioned ) {
                do_splines = 1;
                break;
            }
        }

        // Should we print out the arrow head positions?
        for( ecur = ei2.GetFirstEdge(); ecur != null; ecur = ei2.GetNextEdge() )
        {
            if( ecur.GetUiInfo().label_position != UiEdgeInfo.label_position_default)
            {
                do_label_pos = 1;
                break;
            }
        }

        // Write out the edge global data
        // Write the edge information
        UiNetEdgeCount = net.GetEdgeCount();
        // The edge max index is worked out the same way as for nodes: the created count minus one.
        UiNetMaxEdgeIndex = net.GetCreatedEdgesCount() - 1;

        // Print out all the user comments
        LinkList edge_comments = net.GetNet().UiNetEdgesComments;
        if( edge_comments != null ) {
            ListIter ci = new ListIter(edge_comments);
            for( Object o = ci.GetFirstItem(); o != null; o = ci.GetNextItem() ) {
                s = (String) o;
                Csv.writeLine( s );              // To get around the Header
            }
        }

        Csv.addString(EDGES_TAG);
        Csv.addInt(UiNetEdgeCount);
        Csv.addInt(UiNetMaxEdgeIndex);
        Csv.writeLine();

        // Print out the the edge information
        // Create label arrays
        // This assumes that the Index column will always come first.
        len = e.length;
        UiNetEdgeColNames = new String[len];
        UiNetEdgeArrays = new EdgeArray[len];
        UiNetEdgeColTypes = new int[len];
        for( int k=0; k < len; k++ )
        {
            UiNetEdgeArrays[k] = e[k];
            if( UiNetEdgeArrays[k].GetAlias() != null ) UiNetEdgeColNames[k] = UiNetEdgeArrays[k].GetAlias();
            else UiNetEdgeColNames[k] = UiNetEdgeArrays[k].GetName();
            UiNetEdgeColTypes[k]  = UiNetEdgeArrays[k].FillType;
        }

        // Print out the column names
        Csv.addString( INDEX_TAG );
        Csv.addString( SOURCE_TAG );
        Csv.addString( TARGET_TAG );
        // The optional columns must appear in the same order here, in the type row and in each
        // data row: location, then x and y.
        if( do_label_pos == 1 ) Csv.addString(LOCATION_TAG);
        if( do_splines   == 1 ) {
            Csv.addString( X_TAG );
            Csv.addString( Y_TAG );
        }
        for( int k=0; k < len; k++ )
        {
            Csv.addString(UiNetEdgeColNames[k] );
        }
        Csv.writeLine();

        // Print out the column type information
        Csv.addString( INT_TAG );
        Csv.addString( INT_TAG );
        Csv.addString( INT_TAG );
        if( do_label_pos == 1  ) Csv.addString( INT_TAG );
        if( do_splines   == 1  ) {
            Csv.addString( INT_TAG );
            Csv.addString( INT_TAG );
        }
        for( int k=0; k < len; k++ ) Csv.addString(DataTypeToTag(UiNetEdgeColTypes[k]) );
        Csv.writeLine();

        // Print out the actual data
        GUIEdgeListIter ei = net.GetEdgeListIter();
        UiEdge curUi;
        for( curUi = ei.GetFirstEdge(); curUi != null; curUi = ei.GetNextEdge() )
        {
            Csv.addInt( curUi.GetEdge().GetIndex() );       // Index column
            UiEdgeInfo uie = curUi.GetUiInfo();
            Edge curEdge = curUi.GetEdge();
            Csv.addInt( curEdge.GetSource().GetIndex() );       // Source column
            Csv.addInt( curEdge.GetTarget().GetIndex());       // Target column
            if( do_label_pos == 1 ) Csv.addInt( uie.label_position );

            // Write out the spline position
            if( do_splines == 1 )
            {
                Point p = uie.getSplinePoint();
                if( p != null ) {
                    Csv.addInt( p.x );
                    Csv.addInt( p.y );
                }
                else {      // These columns should not be empty!  ...I hope...
                    Csv.addString( "" );
                    Csv.addString( "" );
                }
            }

            for( int k=0; k < len; k++ )
            {
                switch (UiNetEdgeColTypes[k])
                {
                case IndexArray.INTEGER_TYPE : Csv.addInt(UiNetEdgeArrays[k].GetInt(curUi.GetEdge()));
                break;
                case IndexArray.DOUBLE_TYPE  : Csv.addDouble(UiNetEdgeArrays[k].GetDouble(curUi.GetEdge()));
                break;
                case IndexArray.STRING_TYPE  : Csv.addString(UiNetEdgeArrays[k].GetString(curUi.GetEdge()));
                break;
                }
            }

            Csv.writeLine();
        }

        // Write out the Objects
        // Print out the Object names and the objects themselves
        len = o_objects.length;
        Csv.addString( OBJECTS_TAG );
        Csv.addInt( len );
        Csv.writeLine();

        NamedObject no;
        for( int k=0; k < len; k++ )
        {
            no = o_objects[k];
            Csv.addString( no.GetName() );
            Csv.addString( (String) no.GetObject() );
            Csv.writeLine();
        }

        // The output is closed here, which ends this writer's file.
        ret = close();
        return ret;
    }

    // Close the file; false when any line failed to reach it.
    boolean close()
    {
        Csv.close();
        return Csv.ValidFile;
    }
};
