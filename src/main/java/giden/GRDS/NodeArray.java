package giden.GRDS;

/**
 * Per-node values stored by node index. Int values are boxed.
 */
public class NodeArray extends IndexArray  {

public NodeArray (int size, String name){
	super(size, name);
}

public void Put(Node n, Object value) {
	PutObj(n, value);
}

public void Put(Node n, int value) {
	PutObj(n, new Integer(value));
}

} // end of class <NodeArray>
