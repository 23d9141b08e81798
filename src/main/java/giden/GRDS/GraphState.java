/*
 * Records a network's next node id and next edge id when it is built. Restore hands this snapshot
 * back to that same network's Restore method.
 */
package giden.GRDS;

public class GraphState
{
  private int NodeIndex;
  private int EdgeIndex;
	private Network Original;

  public GraphState (Network orig) {
		Original = orig;
		NodeIndex = Original.GetNodeIndex();
		EdgeIndex = Original.GetEdgeIndex();
	}

  public void Restore () {
    Original.Restore(this);
	}

	int GetNodeIndex() {
	  return NodeIndex;
	}

	int GetEdgeIndex() {
	  return EdgeIndex;

	}
} // end of class <GraphState>
