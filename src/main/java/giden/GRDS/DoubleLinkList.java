/*
 * Adds Serializable to the inherited single-link list. Graph builds both its node list and its
 * edge list from this type.
 */
package giden.GRDS;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DoubleLinkList extends SingleLinkList implements Serializable
{

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
    }

}
