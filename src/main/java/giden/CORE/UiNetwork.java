/*
 * Binds a graph Network to user-interface objects: each graph Node or Edge is paired with a UiNode
 * or UiEdge through the UiNodes and UiEdges arrays, and gets a string id from the IdManager. The
 * id is also stored in a named index array registered on the network. The constructors run Create,
 * which must happen before anything else. After that, the Y methods create a graph element and
 * bind it, the X methods bind an element that already exists, and CreateNode and CreateEdge draw
 * on the canvas of the GUISolver set by PutGuiSolver. The conversion helpers at the end return
 * null for null input, and most queries build on them.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GUI.GUIEdge;
import giden.GUI.GUINode;

import java.io.Serializable;

public abstract class UiNetwork implements Serializable
{
	/**
	 * Graph being wrapped; Create registers this object back on it through PutUiNetwork.
	 */
	Network		Net;
	EdgeArray	UiEdges;	// Map edges to UI markers
	NodeArray	UiNodes;	// Map nodes to UI markers
	GUINodeListIter NIT;
	GUIEdgeListIter EIT;
	/**
	 * Null until PutGuiSolver is called, and CreateNode and CreateEdge dereference it.
	 */
	public GUISolver GUI;
	/**
	 * Create leaves this null, and while it is null the delete-all methods change nothing.
	 */
	UserBase UserInfo;
	UiNodeArray NodeId;
	UiEdgeArray EdgeId;
	/**
	 * Zero-filled at creation.
	 */
	UiEdgeArray EdgeLength;
	UiNodeEdgeIdManager IdManager;
	public static String NodeIdString = "Node ID";
	public static String EdgeIdString = "Edge ID";
	public static String EuclideanLengthString = "Euclidean Length";

	UiNetwork( )
	{
		Create( new Network( ) );
	}

	UiNetwork(
		Network net
	)
	{
		Create( net );
	}

	/**
	 * Creates the id and length arrays as named arrays on Net, so later lookups such as
	 * GetNodeArray(NodeIdString) return these same wrapper objects.
	 */
	void Create(
		Network	net
	)
	{
		GUI = null;
		Net = net;
		Net.PutUiNetwork( this );
		UiEdges = new EdgeArray( 100, "UiEdges" );
		UiNodes = new NodeArray( 100, "UiNodes" );
		NIT = null;
		EIT = null;
		NodeId = CreateNodeArray( NodeIdString );
		EdgeId = CreateEdgeArray( EdgeIdString );
		EdgeLength = CreateEdgeArray( EuclideanLengthString );
		EdgeLength.Fill( 0 );
		IdManager = new UiNodeEdgeIdManager( );
		GetNodeArrayCount( );
		GetEdgeArrayCount( );
		GetNodeArray( NodeIdString );
		GetEdgeArray( EdgeIdString );
		GetEdgeArray( EuclideanLengthString );
		UserInfo = null;
	}

	void PutGuiSolver( GUISolver s )
	{
		GUI = s;
	}

	/**
	 * Edges are cleared first, then node set indices, node ids and graph nodes, but only when
	 * UserInfo is set.
	 */
	public void DeleteAllNodes( )
	{
		DeleteAllEdges( );
		if( UserInfo != null )
		{
			( ( UserIO )UserInfo ).NodeSetIndex.Fill( null );
			IdManager.DsdClearNodes( );
			Net.DeleteAllNodes( );
		}
	}

	public void DeleteAllEdges( )
	{
		if( UserInfo != null )
		{
			( ( UserIO )UserInfo ).EdgeSetIndex.Fill( null );
			IdManager.DsdClearEdges( );
			Net.DeleteAllEdges( );
		}
	}

	public boolean GetDirected( )
	{
		return Net.GetDirected( );
	}

	public void PutDirected( boolean directed )
	{
		Net.PutDirected( directed );
	}

	public void UpdateNodeId( Node x )
	{
	}

	public void UpdateEdgeId( Edge x )
	{
	}

	public abstract void DeleteNodeX( Node x );
	public abstract void DeleteEdgeX( Edge x );

	public Network GetNet( )
	{
		return Net;
	}

	void DeleteContents( )
	{
		GetNet( ).DeleteContents( );
	}

	public void DeleteNodeArray( String name )
	{
		GetNet( ).DeleteNodeArray( name );
	}

	/**
	 * The graph array is linked back to its wrapper through PutUiIndexArray, which is how
	 * GetNodeArray finds the wrapper again by name.
	 */
	public UiNodeArray CreateNodeArray( String name )
	{
		NodeArray A;
		UiNodeArray UA;

		A = GetNet( ).CreateNodeArray( name );
		UA = new UiNodeArray( this, A );
		A.PutUiIndexArray( UA );
		return UA;
	}

	/**
	 * Counts by asking for the first name and then next names until null; yields 0 when there is
	 * no first name.
	 */
	public int GetNodeArrayCount( )
	{
		int count = 0;

		if( GetFirstNodeArrayName( ) != null )
		{
			count++;
			while( GetNextNodeArrayName( ) != null )
				count++;
		}
		return count;
	}

	public int GetEdgeArrayCount( )
	{
		int count = 0;

		if( GetFirstEdgeArrayName( ) != null )
		{
			count++;
			while( GetNextEdgeArrayName( ) != null )
				count++;
		}
		return count;
	}

	public String GetFirstNodeArrayName( )
	{
		return GetNet( ).GetFirstNodeArrayName( );
	}

	public String GetNextNodeArrayName( )
	{
		return GetNet( ).GetNextNodeArrayName( );
	}

	/**
	 * Returns null when the network has no array of that name.
	 */
	public UiNodeArray GetNodeArray( String name )
	{
		NodeArray n;
		UiNodeArray nApp;

		nApp = null;
		if( ( n = GetNet( ).GetNodeArray( name ) ) != null )
			nApp = ( UiNodeArray )n.GetUiIndexArray( );
		return nApp;
	}

	public void DeleteEdgeArray( String name )
	{
		GetNet( ).DeleteEdgeArray( name );
	}

	public UiEdgeArray CreateEdgeArray( String name )
	{
		EdgeArray A;
		UiEdgeArray UA;

		A = GetNet( ).CreateEdgeArray( name );
		UA = new UiEdgeArray( this, A );
		A.PutUiIndexArray( UA );
		return UA;
	}

	public String GetFirstEdgeArrayName( )
	{
		return GetNet( ).GetFirstEdgeArrayName( );
	}

	public String GetNextEdgeArrayName( )
	{
		return GetNet( ).GetNextEdgeArrayName( );
	}

	public UiEdgeArray GetEdgeArray( String name )
	{
		EdgeArray n;
		UiEdgeArray eApp;

		eApp = null;
		if( ( n = GetNet( ).GetEdgeArray( name ) ) != null )
			eApp = ( UiEdgeArray )n.GetUiIndexArray( );
		return eApp;
	}

	public void DeleteGraph( )
	{
		Net.DeleteGraph( );
	}

	public int GetNodeCount( )
	{
		return Net.GetNodeCount( );
	}

	public int GetCreatedNodesCount( )
	{
		return Net.GetCreatedNodesCount( );
	}

	/**
	 * Draws only a node that belongs to Net, and passes the canvas node to UserInfo when present;
	 * a node from another network gives false and draws nothing.
	 */
	public boolean CreateNode( Node node, UiNodeInfo j )
	{
		GUINode guiNode;
		boolean valid = false;

		if( node.IsMember( Net ) )
		{
			guiNode = GUI.draw_canvas.createNode( node, j );
			if( UserInfo != null )
			{
				UserInfo.AddNetworkSolverNode( guiNode );
			}
			valid = true;
		}
		return valid;
	}

	/**
	 * Binds a graph node that already exists and presets the id counter to its index, so with an
	 * empty prefix and index 7 the id is "7", or "8" if "7" is taken. A null node returns false
	 * and leaves ui untouched.
	 */
	public boolean CreateNodeX( Node n, UiNode ui )
	{
		boolean valid = false;

		if( n != null )
		{
			valid = true;
			IdManager.DsdPresetNodeId( n.GetIndex( ) );
			ui.PutNode( n );
			UiNodes.Put( n, ui );
			NodeId.Put( ui, IdManager.GenerateNodeId( ui ) );
		}
		return valid;
	}

	/**
	 * Creates a fresh graph node; its id continues from the manager's current counter.
	 */
	public boolean CreateNodeY( UiNode ui )
	{
		Node n;
		boolean valid = false;

		if( ( n = Net.CreateNode( ) ) != null )
		{
			valid = true;
			ui.PutNode( n );
			UiNodes.Put( n, ui );
			NodeId.Put( ui, IdManager.GenerateNodeId( ui ) );
		}
		return valid;
	}

	public void DeleteNode( UiNode u )
	{
		Node	n;

		if( ( n = UiNode2Node( u ) ) != null )
			Net.DeleteNode( n );
	}

	/**
	 * Rejects an id held by a different node, but reassigning a node its own id succeeds. u must
	 * already have an id, because the old one is read and released before the new one is stored.
	 */
	public boolean PutNodeId( UiNode u, String id )
	{
		if( IdManager.GetNode( id ) != null && 
			IdManager.GetNode( id ) != u )
			return false;
		String old;
		old = NodeId.GetObj( u ).toString( );
		IdManager.ClearNodeId( old );
		IdManager.PutNodeId( u, id );
		NodeId.Put( u, id );
		return true;
	}

	public UiNode GetUiNode( String id )
	{
		return IdManager.GetNode( id );
	}

	public Node GetNode( String id )
	{
		return UiNode2Node( IdManager.GetNode( id ) );
	}

	/**
	 * 0 when u is null or has no graph node.
	 */
	public int GetEdgeCount( UiNode u )
	{
		int count;
		Node n;

		count = 0;
		if( ( n = UiNode2Node( u ) ) != null )
			count = n.GetEdgeCount( );
		return count;
	}

	public UiNodeListIter GetUiNodeListIter( )
	{
		return new UiNodeListIter( this );
	}

	/**
	 * Null when u is unbound or the node gives no adjacency iterator; the in- and out-list
	 * versions below work the same way.
	 */
	public UiEdgeListIter GetAdjListIter( UiNode u )
	{
		UiEdgeListIter ui;
		EdgeListIter el;
		Node n;

		ui = null;
		if( ( n = UiNode2Node( u ) ) != null )
			if( ( el = n.GetAdjListIter( ) ) != null )
				ui = new UiEdgeListIter( this, el );
		return ui;
	}

	public UiEdgeListIter GetInListIter( UiNode u )
	{
		UiEdgeListIter ui;
		EdgeListIter el;
		Node n;

		ui = null;
		if( ( n = UiNode2Node( u ) ) != null )
			if( ( el = n.GetInListIter( ) ) != null )
				ui = new UiEdgeListIter( this, el );
		return ui;
	}

	public UiEdgeListIter GetOutListIter( UiNode u )
	{
		UiEdgeListIter ui;
		EdgeListIter el;
		Node n;

		ui = null;
		if( ( n = UiNode2Node( u ) ) != null )
			if( ( el = n.GetOutListIter( ) ) != null )
				ui = new UiEdgeListIter( this, el );
		return ui;
	}

	/**
	 * -1 signals that there is no graph node behind u.
	 */
	public int GetIndex( UiNode u )
	{
		Node n;

		if( ( n = UiNode2Node( u ) ) != null )
			return n.GetIndex( );
		return -1;
	}

	public int GetEdgeCount( )
	{
		return Net.GetEdgeCount( );
	}

	public int GetCreatedEdgesCount( )
	{
		return Net.GetCreatedEdgesCount( );
	}

	/**
	 * src and tar are used without null checks; on success the edge gets the next generated id.
	 */
	public boolean CreateEdgeY( UiEdge ui, UiNode src, UiNode tar )
	{
		Node source;
		Node target;
		Edge e;
		boolean valid = false;

		source = src.GetNode( );
		target = tar.GetNode( );
		if( ( e = Net.CreateEdge( source, target ) ) != null )
		{
			valid = true;
			ui.PutEdge( e );
			UiEdges.Put( e, ui );
			EdgeId.Put( ui, IdManager.GenerateEdgeId( ui ) );
		}
		return valid;
	}

	/**
	 * Same binding as CreateNodeX: the counter is preset from the edge index before the id is
	 * generated.
	 */
	public boolean CreateEdgeX( Edge e, UiEdge ui )
	{
		boolean valid = false;

		if( e != null )
		{
			valid = true;
			IdManager.DsdPresetEdgeId( e.GetIndex( ) );
			ui.PutEdge( e );
			UiEdges.Put( e, ui );
			EdgeId.Put( ui, IdManager.GenerateEdgeId( ui ) );
		}
		return valid;
	}

	public boolean CreateEdge( Edge edge, UiEdgeInfo j )
	{
		GUIEdge guiEdge;
		boolean valid = false;

		if( edge.IsMember( Net ) )
		{
			guiEdge = GUI.draw_canvas.createEdge( edge, j );
			if( UserInfo != null )
			{
				UserInfo.AddNetworkSolverEdge( guiEdge );
			}
			valid = true;
		}
		return valid;
	}

	public void ReverseEdge( UiEdge u )
	{
		Edge	e;

		if( ( e = UiEdge2Edge( u ) ) != null )
			Net.ReverseEdge( e );
	}

	/**
	 * Releases the edge's id before removing the edge from the graph.
	 */
	public void DeleteEdge( UiEdge u )
	{
		Edge	e;

		if( ( e = UiEdge2Edge( u ) ) != null )
		{
			IdManager.ClearEdgeId( EdgeId.GetObj( u ).toString( ) );
			Net.DeleteEdge( e );
		}
	}

	/**
	 * Same rules as PutNodeId: an id taken by another edge is refused, and u must already carry an
	 * id.
	 */
	public boolean	PutEdgeId(
		UiEdge	u,
		String	ID
	)
	{
		if( IdManager.GetEdge( ID ) != null && 
			IdManager.GetEdge( ID ) != u )
			return false;
		String old;
		old = EdgeId.GetObj( u ).toString( );
		IdManager.ClearEdgeId( old );
		IdManager.PutEdgeId( u, ID );
		EdgeId.Put( u, ID );
		return true;
	}

	/**
	 * u must be bound to an edge; there is no null check here.
	 */
	public UiNode GetUiSource( UiEdge u )
	{
		return Node2UiNode( UiEdge2Edge( u ).GetSource( ) );
	}

	public UiNode GetUiTarget( UiEdge u )
	{
		return Node2UiNode( UiEdge2Edge( u ).GetTarget( ) );
	}

	/**
	 * Null when either argument does not map to a graph element.
	 */
	public UiNode GetUiOpposite( UiEdge e, UiNode n )
	{
		UiNode uiOpposite;
		Node node;
		Edge edge;

		uiOpposite = null;
		if( ( edge = UiEdge2Edge( e ) ) != null )
			if( ( node = UiNode2Node( n ) ) != null )
			{
				
				uiOpposite = Node2UiNode( 
					edge.GetOpposite( node ) );
			}
		return uiOpposite;
	}

	public boolean IsSource( UiEdge e, UiNode n )
	{
		boolean source;
		Edge edge;
		Node node;

		source = false;
		if( 	( edge = UiEdge2Edge( e ) ) != null )
			if( ( node = UiNode2Node( n ) ) != null )
			{
				source = edge.IsSource( node );
			}
		return source;
	}

	public boolean IsTarget( UiEdge e, UiNode n )
	{
		boolean target;
		Edge edge;
		Node node;

		target = false;
		if( ( edge = UiEdge2Edge( e ) ) != null )
			if( ( node = UiNode2Node( n ) ) != null )
			{
				target = UiEdge2Edge( e ).IsTarget( 
					UiNode2Node( n ) );
			}
		return target;
	}

	public int GetIndex( UiEdge u )
	{
		Edge e;

		if( ( e = UiEdge2Edge( u ) ) != null )
			return e.GetIndex( );
		return -1;
	}

	public UiEdgeListIter GetUiEdgeListIter( )
	{
		return new UiEdgeListIter( this );
	}

	/**
	 * Lookups from graph element to UI object go through the UiEdges and UiNodes arrays.
	 */
	public UiEdge Edge2UiEdge( Edge e )
	{
		UiEdge n;

		n = null;
		if( e != null )
			n = UiEdges.GetUiEdge( e );
		return n;
	}

	public UiNode Node2UiNode( Node nn )
	{
		UiNode n;

		n = null;
		if( nn != null )
			n = UiNodes.GetUiNode( nn );
		return n;
	}

	public Node UiNode2Node( UiNode u )
	{
		Node n;

		n = null;
		if( u != null )
			n = u.GetNode( );
		return n;
	}

	public Edge UiEdge2Edge( UiEdge u_e )
	{
		Edge e;

		e = null;
		if( u_e != null )
			e = u_e.GetEdge( );
		return e;
	}
}
