package giden.CORE;

import giden.GRDS.EdgeArray;
import giden.GRDS.IndexArray;
import giden.GRDS.NodeArray;

/** The tags and the section data of the CSV (V3) network file, shared by its writer and reader.<P>
    Each tag is one cell: it holds no comma and no line break.
    */

public class GdnNetworkFileV3
{
    // First cell of the first line
    static final String Version_3_0  = "GIDEN_NETWORK_V3.0";

    // Section tags
    static final String UINET_TAG    = "UINET";
    static final String NODES_TAG    = "NODES";
    static final String EDGES_TAG    = "EDGES";
    static final String OBJECTS_TAG  = "OBJECTS";

    // Column names of the fixed columns
    static final String INDEX_TAG    = "INDEX";
    static final String X_TAG        = "X_COORD";
    static final String Y_TAG        = "Y_COORD";
    static final String SOURCE_TAG   = "SOURCE";
    static final String TARGET_TAG   = "TARGET";
    static final String LOCATION_TAG = "LABEL_LOCATION";

    // Column types
    static final String INT_TAG      = "INT";
    static final String DOUBLE_TAG   = "DOUBLE";
    static final String STRING_TAG   = "STRING";
    static final String NODATA_TAG   = "NODATA";     // An array of any other type: its rows hold no cell.

    // The network section
    int UiNetIndex;

    // The node section
    int UiNetNodeCount;
    int UiNetMaxNodeIndex;
    String[] UiNetNodeColNames;
    NodeArray[] UiNetNodeArrays;
    int[] UiNetNodeColTypes;

    // The edge section
    int UiNetEdgeCount;
    int UiNetMaxEdgeIndex;
    String[] UiNetEdgeColNames;
    EdgeArray[] UiNetEdgeArrays;
    int[] UiNetEdgeColTypes;

    /** The column type tag of an array's FillType.*/
    String DataTypeToTag(int type)
    {
        switch (type)
        {
        case IndexArray.INTEGER_TYPE : return INT_TAG;
        case IndexArray.DOUBLE_TYPE  : return DOUBLE_TAG;
        case IndexArray.STRING_TYPE  : return STRING_TAG;
        }
        return NODATA_TAG;
    }

    /** The FillType of a column type tag; 0 for the no data tag.*/
    int TagToDataType(String tag)
    {
        tag = tag.trim();
        if (tag.equals(INT_TAG)) return IndexArray.INTEGER_TYPE;
        if (tag.equals(DOUBLE_TAG)) return IndexArray.DOUBLE_TYPE;
        if (tag.equals(STRING_TAG)) return IndexArray.STRING_TYPE;
        return 0;
    }
};
