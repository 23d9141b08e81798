package giden.GRDS;

import java.io.Serializable;

/**
An Index is an element that has an associated integer value.
This integer value is a serial number that identifies an object
in a graph, and can be used to access other data associated with
the instance.

An Index can do very few things:

1) Find out its own index number (GetIndex)
*/

public class Index implements Serializable
{
  /**
   * Used directly as an array slot by IndexArray, so it must not be negative.
   */
  private int Indx;

public Index (int iIndex) {
  Indx = iIndex;
}

public int  GetIndex() {
	  return Indx;
}


} // end of class <Index>
