/*
 * Network view that hands out GUI-typed iterators and casts its node and edge lookups to GUINode
 * and GUIEdge. DeleteNodeX and DeleteEdgeX free an element's id through IdManager and take the
 * element off its canvas when one is set. An element with no GUI counterpart is left alone.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GUI.GUIEdge;
import giden.GUI.GUINode;

public class GUINetwork extends UiNetwork {


     public GUINetwork(Network net) {
          super(net);
     }

     public GUINetwork() {
          super();
     }

     public GUINodeListIter GetNodeListIter() {
          return new GUINodeListIter( this );
     }

     public GUIEdgeListIter GetEdgeListIter() {
          return new GUIEdgeListIter( this );
     }

     public GUINode Node2GUINode(Node n) {
          return (GUINode)Node2UiNode(n);
     }

     public GUIEdge Edge2GUIEdge(Edge edge) {
          return (GUIEdge)Edge2UiEdge(edge);
     }

     /**
      * The id is freed before the canvas removal, so a node whose info has no canvas only loses
      * its id.
      */
     public void DeleteNodeX(Node n) {

          GUINode uinode = Node2GUINode(n);

          if (uinode != null) {
               //clear the id of the node
               IdManager.ClearNodeId((NodeId.GetObj(uinode)).toString());

               //if a canvas exists
               if (uinode.GetInfo().canvas != null) {
                    //remove it form the canvas site
                    uinode.GetInfo().canvas.removeGUINodeFromCanvas(uinode);
               }
          }
     }

     public void DeleteEdgeX(Edge edge) {

          GUIEdge uiedge = Edge2GUIEdge(edge);

          if (uiedge != null) {
               //clear the id of the edge
               IdManager.ClearEdgeId((EdgeId.GetObj(uiedge)).toString());

               //if a canvas exists
               if (uiedge.GetInfo().canvas != null) {
                    //remove it form the canvas site
                    uiedge.GetInfo().canvas.removeGUIEdgeFromCanvas(uiedge);
               }
          }
     }

     /**
      * These casts throw ClassCastException if the result is not a GUINode; a null result passes
      * through unchanged.
      */
     public GUINode GetSource(UiEdge edge) {
          return (GUINode)GetUiSource(edge);
     }

     public GUINode GetTarget(UiEdge edge) {
          return (GUINode)GetUiTarget(edge);
     }

     public GUINode GetOpposite(UiEdge edge, UiNode small) {
          return (GUINode)GetUiOpposite(edge, small);
     }

}
