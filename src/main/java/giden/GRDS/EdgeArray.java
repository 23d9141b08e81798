/*
 * Edge-keyed form of IndexArray: each value is stored at the slot given by the edge's index, and
 * int and double values are boxed first.
 */
package giden.GRDS;

public class EdgeArray extends IndexArray  {

public EdgeArray (int size, String name){
	super(size, name);
}

public void Put(Edge e, Object value) {
	PutObj(e, value);
}

public void Put(Edge e, int value) {
	PutObj(e, new Integer(value));
}

public void Put(Edge e, double value) {
	PutObj(e, new Double(value));
}

}
