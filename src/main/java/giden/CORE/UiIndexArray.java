/*
 * Wraps an IndexArray keyed by graph nodes and edges so that callers can use UiNode and UiEdge
 * handles instead. Each access first converts the handle to its Node or Edge through UiNet, then
 * calls the IndexArray operation of the same name.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.IndexArray;
import giden.GRDS.Node;

import java.io.Serializable;

public class UiIndexArray implements Serializable
{
	IndexArray 	Array;
	UiNetwork	UiNet;
	
	public UiIndexArray (UiNetwork UiN, IndexArray IA)
	{
		UiNet = UiN;
		Array = IA;
	}

	public String GetName()
	{
		return Array.GetName();
	}
	public void Fill (int arg)
	{
		Array.Fill (arg);
	}
	public void Fill (Object arg)
	{
		Array.Fill(arg);
	}
	public Object GetObj (UiEdge UiE)
	{
		Edge E = UiNet.UiEdge2Edge(UiE);
		return Array.GetObj (E);
	}
	
	public Object GetObj (UiNode UiN)
	{
		Node N = UiNet.UiNode2Node(UiN);
		return Array.GetObj(N);
	}
	
	public void Put (UiNode UiN, Object arg)
	{
		Node N = UiNet.UiNode2Node(UiN);
		Array.PutObj (N, arg);
	}

	public void Put (UiEdge UiE, Object arg)
	{
		Edge E = UiNet.UiEdge2Edge(UiE);
		Array.PutObj (E, arg);
	}
	
	public void Put (UiNode UiN, int arg)
	{
		Node N = UiNet.UiNode2Node(UiN);
		// Int values are stored boxed as Integer objects, and GetInt reads them back through the
		// array.
		Array.PutObj (N, new Integer(arg));
	}

	public void Put (UiEdge UiE, int arg)
	{
		Edge E = UiNet.UiEdge2Edge(UiE);
		Array.PutObj (E, new Integer(arg));
	}

	public int GetInt (UiNode UiN)
	{
		Node N = UiNet.UiNode2Node(UiN);
		return Array.GetInt(N);
	}

	public int GetInt (UiEdge UiE)
	{
		Edge E = UiNet.UiEdge2Edge(UiE);
		return Array.GetInt(E);
	}

}
