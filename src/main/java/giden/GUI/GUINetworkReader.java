package giden.GUI;

import giden.CORE.GUINetwork;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Reads a network file in full, finds its format version from the leading lines and hands the
 * remaining lines to the matching format reader.
 */
public class GUINetworkReader
{
	private GUINetwork     net;
	private final String FILE_VERSION_UNKNOWN = "unknown";

	private final String FILE_VERSION_2dev   = "0.0a";
	private final String FILE_VERSION_2alpha = "2.0a";


	GUINetworkReader() { }

	/**
	 * Never returns null: when parsing fails the caller gets a new, empty GUINetwork instead of a
	 * partly filled one.
	 */
	public GUINetwork readGUINetwork(InputStreamReader inReader)
	{
		String     fileString;

		net = new GUINetwork();

		fileString = getReaderText(inReader);
		if (parseText(fileString))
			return net;
		else
			return new GUINetwork();
	}

	private void error(String msg)
	{
		GIDEN.out.println("Error:  Invalid network file format.\n        " + msg);
	}

	private boolean parseText(String text)
	{
		StringTokenizer    st;
		String             fileVersion;
		String             converted_text;
	  Version2aReader reader = null;
		
		// Split the text into lines.
		st = new StringTokenizer(text, "\r\n");


    // The tokenizer drops empty lines because runs of "\r" and "\n" count as one delimiter.
    // readVersionInfo consumes lines up to and including the version line, so st is left at the
    // first data line.
    fileVersion = readVersionInfo(st);
    
    if (fileVersion.equals(FILE_VERSION_UNKNOWN))
    {
    	// we should determine if this is an old Giden file
    	converted_text = OldGidenFiles.convertUnknownText(text);
    	// A new tokenizer is needed because the first one has already consumed lines of the
    	// unconverted text.
    	st = new StringTokenizer(converted_text, "\r\n");
      fileVersion = readVersionInfo(st);
    }

		if (fileVersion.equals(FILE_VERSION_2alpha) ||
		    fileVersion.equals(FILE_VERSION_2dev))
		{
      reader = new Version2aReader(st);

      net = reader.getNetwork();
      return reader.dataParsed();
		}
		error("unrecognized file format");
  	return false;
	}

	// read a file into a string and return the string
	private String getReaderText(InputStreamReader inReader)
	{
		char    inBuffer[] = new char[512];
		int     charsRead;
		String  readString = new String();

		try (inReader)
		{
			// read returns -1 only at end of stream; on an IOException whatever was read so far is
			// returned.
			while ((charsRead = inReader.read(inBuffer)) >= 0)
			{
				readString = readString.concat(new String(inBuffer, 0, charsRead));
			}//end while
		} catch(IOException ioe)
    {
    	GIDEN.out.println(ioe);
    }//end catch

		return readString;
	}

  // read the version information from the leading lines of the file
  private String readVersionInfo(StringTokenizer st)
  {
  	StringTokenizer    st1;
  	String             tokenCopy;
  	String             token;

  	while(st.hasMoreTokens())
  	{
  		tokenCopy = st.nextToken();
  		// split the string into tokens that are parsed on the colon character
      st1 = new StringTokenizer(tokenCopy, ":", true);

      // a tag with no colon after it is not an information line
      if (st1.countTokens() > 1)
      {
      	token = st1.nextToken();
      }
      else
      {
    		return FILE_VERSION_UNKNOWN;
      }

      // read a comment line that is simply for human readability convenince
      if ("c".equalsIgnoreCase(token) || "comment".equalsIgnoreCase(token))
  		{
        st1.nextToken();  // skip the colon (:)
        continue;  // go on to the next line
  		}

  		// This line contains system information about the network file.
      if ("s".equalsIgnoreCase(token) || "system".equalsIgnoreCase(token))
  		{
        st1.nextToken();  // skip the colon (:)

        // skip the rest of the line
        continue; // go on to the next line
  		}

  		// This line contains the version of the network file format being
  		// used.
      if ("v".equalsIgnoreCase(token) || "version".equalsIgnoreCase(token))
  		{
        st1.nextToken();  // skip the colon (:)

        // only read to the first comma, ignoring the rest of the
        // string that is the date and time of creation for the file.
        st1 = new StringTokenizer(st1.nextToken("\r\n"),",");
        return st1.nextToken();
  		}

  		// The line is not a recognized information line...
  		else
  		{
  			return FILE_VERSION_UNKNOWN;
  		}
		}
		
		return FILE_VERSION_UNKNOWN;
	}
}
