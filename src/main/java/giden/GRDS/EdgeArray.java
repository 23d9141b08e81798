package giden.GRDS;

/**
 * Per-edge values stored by edge index. Int and double values are boxed.
 */
public class EdgeArray extends IndexArray  {

public EdgeArray (int size, String name){
	super(size, name);
}

public void Put(Edge ue, Object value) {
	PutObj(ue, value);
}

public void Put(Edge ue, int value) {
	PutObj(ue, new Integer(value));
}

public void Put(Edge ue, double value) {
	PutObj(ue, new Double(value));
}

}
