package giden.GRDS;

/**
 * A Queue subclass that is constructed with a size.
 */
public class BoundedQueue extends Queue
{

public BoundedQueue (int size)
{
}

} // end of class <BoundedQueue>
