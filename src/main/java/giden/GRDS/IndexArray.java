package giden.GRDS;

import giden.CORE.UiEdge;
import giden.CORE.UiIndexArray;
import giden.CORE.UiNode;

import java.io.Serializable;

/**
 * An indexed array of objects
 * The IndexArray relates a member of the class <code> Index </code> with an object.
 * It automates the creation and resizing of tables that store relevant mappings form
 * index to object.
 */

public class IndexArray implements Serializable  {

  /**
   * These are bit flags. Fill sets FillType to the one matching its value and leaves FillType
   * unchanged for a value of any other class.
   */
  public static final int INTEGER_TYPE = 0x01;
  public static final int FLOAT_TYPE   = 0x02;
  public static final int DOUBLE_TYPE  = 0x04;
  public static final int STRING_TYPE  = 0x08;
  public static final int NODE_TYPE    = 0x0100;
  public static final int EDGE_TYPE    = 0x0200;
  public static final int ANY_TYPE     = 0xFFFF;

	// The Table
	Object[] Values;          // The actual table

	private int Size;         // Size of the table
	private String Name;      // Name of the table
	private String Alias;     // Alias of the Table
	public Object FillObject;
	public int FillType;

	private UiIndexArray UiArray;


  public IndexArray (int size, String name)  {
		// Tables start with at least 100 slots. For example, a size of 10 gives 100.
		if (size < 100) size = 100;
		Size = size;
		Values = new Object[Size];
		// Every slot starts as null, which is the initial fill value.
		Fill(null);
		Name = name;
		Alias = null;
		UiArray = null;
		FillType = 0;
	}

	public UiIndexArray GetUiIndexArray() {
		return UiArray;
	}

	public void PutUiIndexArray(UiIndexArray uia) {
		UiArray = uia;
	}

	public String GetName() {
		return Name;
	}

	public String GetAlias() {
		return Alias;
	}

	/**
	 * Returns true only when no alias was set before. A null alias counts as unset.
	 */
	public boolean PutAlias(String alias) {
		boolean first = (Alias == null);
		Alias = alias;
		return first;
	}

	public int GetSize() {
		return Size;
	}

	public void Fill(int init) {
		Fill(new Integer(init));
	}

	public void Fill(double init) {
		Fill(new Double(init));
	}

	/**
	 * Overwrites every slot, including ones already set. The value also fills slots added later by
	 * EnsureSize. All slots share the same object.
	 */
	public void Fill(Object init) {
		FillObject = init;
		for (int n=0; n<Size; n++) {
			Values[n] = FillObject;
		}
		if(init instanceof Integer) FillType = INTEGER_TYPE;
		if(init instanceof Float) FillType =  FLOAT_TYPE ;
		if(init instanceof Double) FillType = DOUBLE_TYPE;
		if(init instanceof String) FillType =  STRING_TYPE;
		if(init instanceof Node) FillType =  NODE_TYPE;
		if(init instanceof Edge) FillType =  EDGE_TYPE;
	}

	void FillObject (Index index) {
		PutObj(index, FillObject);
	}

	/** ensures tha index is within the current size of the table
	if not it resizes the table plus an extra 50% of the original size
	if more space is needed the table is resized again
	*/

	void EnsureSize (int newIndex)
	{
		// Example: Size 100 and index 150 give 150 + 50 = 200 slots. Size is at least 100, so the
		// new size always exceeds newIndex.
		if(newIndex >= Size) {
			System.out.println("Resize " + Name);
			Object[] oldvalues = Values;
			int oldsize = Size;
			Size = newIndex  + Size/2;
			Values = new Object[Size];
			for(int i=0; i<oldsize; i++)
				Values[i] = oldvalues[i];
			for(int i=oldsize; i<Size; i++)
				Values[i] = FillObject;
		}

	}

	/** Standard methods for manipulating object in the array
	These are the most important methods in the class: Put, Get, GetAlias, PutAlias, Fill
	*/

	public Object GetObj(Index ndi) {
		// Reading also grows the table, so an unset index reads as FillObject rather than failing.
		int i = ndi.GetIndex();
		EnsureSize(i);
		return Values[i];
	}

	public void PutObj(Index ndi, Object obj) {
		int i = ndi.GetIndex();
		EnsureSize(i);
		Values[i] = obj;
	}

	public void PutObj(Index ndi, int intobj) {
		PutObj(ndi, new Integer(intobj));
	}

	public void PutObj(Index ndi, double dobj) {
		PutObj(ndi, new Double(dobj));
	}

	public int GetInt(Index ndi) {
		// Throws ClassCastException for a non-Integer slot and NullPointerException for a null
		// one.
		return ((Integer) GetObj(ndi)).intValue();
	}

	public double GetDouble(Index ndi) {
		return ((Double) GetObj(ndi)).doubleValue();
	}

	public String GetString(Index ndi) {
		return (String) GetObj(ndi);
	}

	public Node GetNode(Index ndi) {
		return (Node) GetObj(ndi);
	}

	public Edge GetEdge(Index ndi) {
		return (Edge) GetObj(ndi);
	}

	public UiNode GetUiNode(Index ndi) {
		return (UiNode) GetObj(ndi);
	}

	public UiEdge GetUiEdge(Index ndi) {
		return (UiEdge) GetObj(ndi);
	}

 } // end of class <IndexArray>
