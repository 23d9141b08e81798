package giden.GRDS;

/**
 * An int for every ordered pair of nodes, indexed by node index. It covers the nodes the
 * network has when it is made; every value starts at 0.
 */
public class NodeArray2dInt
{
  private int[][] Values;

public NodeArray2dInt(Network net) {
  int size = net.GetNodeIndex();
  Values = new int[size][size];
}

public void PutInt(Node a, Node b, int value) {
  Values[a.GetIndex()][b.GetIndex()] = value;
}

public int GetInt(Node a, Node b) {
  return Values[a.GetIndex()][b.GetIndex()];
}

} // end of class <NodeArray2dInt>
