/*
 * Walks a network's edges through the inherited UiEdge iteration and casts each one to GUIEdge; an
 * element of another type throws ClassCastException.
 */
package giden.CORE;

import giden.GUI.GUIEdge;

public class GUIEdgeListIter extends UiEdgeListIter {


  //using UiEdgeListIter(net) constructor
  GUIEdgeListIter( UiNetwork net ) {
     super( net );
   }

  public GUIEdge GetFirstEdge() {
    return (GUIEdge) GetFirstUiEdge();
  }

  public GUIEdge GetNextEdge() {
    return (GUIEdge) GetNextUiEdge();
  }
}
