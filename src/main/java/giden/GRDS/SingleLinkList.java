package giden.GRDS;

import java.io.Serializable;

/**
 * A plain LinkList. Kruskal keeps one per tree and merges them with JoinList.
 */
public class SingleLinkList extends LinkList implements Serializable
{

public SingleLinkList() {
  super();
}

} // end of class <SingleLinkList>
