/*
 * Walks a network's nodes through the inherited UiNode iteration and casts each one to GUINode; an
 * element of another type throws ClassCastException.
 */
package giden.CORE;

import giden.GUI.GUINode;

public class GUINodeListIter extends UiNodeListIter {


  //using UiNodeListIter(UiNetwork net) constructor
  GUINodeListIter( UiNetwork net ) {
  super( net );
}

public GUINode GetFirstNode() {
  return (GUINode) GetFirstUiNode();
}

public GUINode GetNextNode() {
  return (GUINode) GetNextUiNode();
}

}
