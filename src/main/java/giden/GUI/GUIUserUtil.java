package giden.GUI;

import giden.CORE.UiNode;

import java.awt.Point;

/**
 * Provides utility methods to calculate graph parameters.
 */
public class GUIUserUtil {
	
	/**
	 * This method calculates the Euclidean Distance (ED) between two GUINodes.
	 * The Math library is used to calculate the distance in x and in y and 
	 * then calculate the Euclidean Distance. The result is truncated to an int.
	 */
	public static int getEuclideanDistance(GUINode gn1, GUINode gn2) {
		Point p1 = gn1.getCenterPoint();
		Point p2 = gn2.getCenterPoint();
		// Uses the centre points and truncates the root. For example, (0,0) to (3,4) gives 5, but
		// (0,0) to (1,1) gives 1.
		return (int) Math.sqrt((p1.x-p2.x) * (p1.x-p2.x) + (p1.y-p2.y)*(p1.y-p2.y));
	}
	
	/**
	 * This method calculates the Euclidean Distance if the provided UiNode elements
	 * are GUINode elements. If this is the case, then the overloaded GUINode method
	 * is called. If not, a -1 is returned.
	 */
	public static int getEuclideanDistance(UiNode n1, UiNode n2) {
		// -1 can never be a real distance, so callers can tell when either node is not a GUINode.
		if((n1 instanceof GUINode) && (n2 instanceof GUINode))
			return getEuclideanDistance((GUINode) n1, (GUINode) n2);
		else
			return -1;
	}

}
