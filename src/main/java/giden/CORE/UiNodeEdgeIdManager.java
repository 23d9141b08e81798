/*
 * Gives nodes and edges unique string ids of the form prefix plus counter, and keeps hash tables
 * from id to UI object. Generation skips any id already in the table. Any explicit put, clear or
 * prefix change resets the counter to 1, so the next generated id fills the lowest free number.
 */
package giden.CORE;

import java.util.Hashtable;

public class UiNodeEdgeIdManager
{
	private Hashtable node_id;
	private Hashtable edge_id;
	private int n_count;
	private int e_count;
	private String n_prefix;
	private String e_prefix;

	UiNodeEdgeIdManager( )
	{
		node_id = new Hashtable( );
		edge_id = new Hashtable( );
		n_count = 1;
		e_count = 1;
		n_prefix = new String( "" );
		e_prefix = new String( "" );
	}

	/**
	 * Drops every node id and restarts numbering at 1.
	 */
	void DsdClearNodes( )
	{
		node_id = new Hashtable( );
		n_count = 1;
	}

	void DsdClearEdges( )
	{
		edge_id = new Hashtable( );
		e_count = 1;
	}

	/**
	 * Next generated id starts at c; GenerateNodeId still skips ids in use.
	 */
	void DsdPresetNodeId( int c )
	{
		n_count = c;
	}

	void DsdPresetEdgeId( int c )
	{
		e_count = c;
	}

	UiNodeEdgeIdManager( 
		String nPre, 
		String ePre 
	)
	{
		this( );
		n_prefix = new String( nPre );
		e_prefix = new String( ePre );
	}

	private void resetEdgeCount( )
	{
		e_count = 1;
	}

	private void resetNodeCount( )
	{
		n_count = 1;
	}

	public void SetNodeIdPrefix( String pre )
	{
		resetNodeCount( );
		n_prefix = new String( pre );
	}

	public void	SetEdgeIdPrefix( String pre )
	{
		resetEdgeCount( );
		e_prefix = new String( pre );
	}

	/**
	 * Returns the object that held nodeId before, or null if it was free.
	 */
	public UiNode	 PutNodeId(
		UiNode u,
		String nodeId
	)
	{
		resetNodeCount( );
		return( UiNode )node_id.put( nodeId, u );
	}

	public UiEdge PutEdgeId(
		UiEdge u,
		String edgeId
	)
	{
		resetEdgeCount( );
		return( UiEdge )edge_id.put( edgeId, u );
	}

	/**
	 * Each attempt uses the counter and then advances it. With prefix "N", a counter of 1 and "N1"
	 * taken, the method returns "N2" and leaves the counter at 3.
	 */
	public String GenerateNodeId(
		UiNode u
	)
	{
		String nodeId;

		// Advance the counter until an unused id is found
		do
			nodeId = new String( 
				n_prefix + Integer.toString( n_count++ ) );
		while( node_id.containsKey( nodeId ) );
		node_id.put( nodeId, u );
		return nodeId;
	}

	public String	GenerateEdgeId(
		UiEdge u
	)
	{
		String edgeId;

		// Advance the counter until an unused id is found
		do
			edgeId = new String( 
				e_prefix + Integer.toString( e_count++ ) );
		while( edge_id.containsKey( edgeId ) );
		edge_id.put( edgeId, u );
		return edgeId;
	}

	/**
	 * Removing an unknown id leaves the table unchanged.
	 */
	public void ClearNodeId(
		String str
	)
	{
		resetNodeCount( );
		node_id.remove( str );
	}

	public void	 ClearEdgeId(
		String str
	)
	{
		resetEdgeCount( );
		edge_id.remove( str );
	}

	/**
	 * Null when no node has id s.
	 */
	public UiNode GetNode(
		String	s		
	)
	{
		return( UiNode )node_id.get( s );
	}

	public UiEdge GetEdge(
		String	s		
	)
	{
		return( UiEdge )edge_id.get( s );
	}
}
