package giden.CORE;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads a text file line by line, either as comma fields or as name=value lines. For fields, call
 * readLine, then parseCommas, before getString, getInt, getDouble or getLong.
 */
public class GdnCsvInput     // field separator is comma (,)
{

    double test;

    URL UrlName;
    BufferedReader Reader;
    BufferedInputStream Stream;

    public String LastLine;

    int Count;
    int[] Commas;

    boolean ValidUrl;
    boolean ValidRead;


    // Construct an input object to read appropriate file in /user directory
    public GdnCsvInput(String path, String fname)    //does not connect
    {

        String urlString;

        if (path == null)
        {
        	String usr_dir = System.getProperties().getProperty("user.dir");
        	urlString = new StringBuffer()
		.append("file:///")
		.append(usr_dir)
		.append("/")
		.append(fname)
		.toString();
        }       	
        else
        {
       		urlString = new StringBuffer()
		.append("file:///")
		.append(path)
		.append(fname)
		.toString();
	}
        UrlName = null;
        try
        {
       	    UrlName = new URL(urlString);
        }
        catch (MalformedURLException e)
        {
            System.out.println(e.toString());
        }
        OpenUrl();
    }

    // Construct input object to read URL specified in the parameter
    public GdnCsvInput(URL url)    //does not connect
    {
        UrlName = url;
        OpenUrl();
    }


    // Open the URL or FILE
    void OpenUrl()
    {
        // All state is reset first, so a failed open leaves Reader null and readLine returns null.
        Reader = null;
        Stream = null;
        LastLine = null;
        Count = 0;
        Commas = null;
        ValidUrl = false;
        ValidRead = false;

        try
        {
            InputStream in = UrlName.openStream();
            Stream = new BufferedInputStream(in);
            Reader = new BufferedReader(
            		new InputStreamReader(Stream)
            		);
            ValidUrl = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public String toString()
    {
        return LastLine;
    }

    public String readLine()
    {
        LastLine = null;
        Count = 0;
        Commas = null;
        ValidRead = false;
        try
        {
            if (Reader != null)
            {
                // Null is returned at end of input and when no reader is open; ValidRead is true
                // only in the first case.
                LastLine = Reader.readLine();
                ValidRead = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return LastLine;
    }

    public String getVariable()  // moment in reading object state
    {
        String var = null;
        // ceq > 0 rejects both a missing = and an empty name. " size = 5 " gives size and 5.
        int ceq = LastLine.indexOf('=', 0);
        if (ceq > 0) var = LastLine.substring(0, ceq).trim();
        return var;
    }

    public String getValue()   // moment in reading object state
    {
        String val = null;
        int ceq = LastLine.indexOf('=', 0);
        if (ceq > 0) val = LastLine.substring(ceq + 1).trim();
        return val;
    }

    /**
     * Two passes: the first counts commas to size Commas, the second records their positions. The
     * result is commas plus one: a,b,c gives Commas {1,3} and 3, and an empty line gives 1. A comma
     * inside a field in quotes does not count: "a,b",c gives 2.
     */
    public int parseCommas()     //read the string to locate & count commas
    {
    				// makes life a LOT easier!!!
                                // method getCount() will work after this call

        Count = 0;
        Commas = null;

	if (LastLine  == null) return Count;

	int fromtop = 0;
	while (true)
	{
		int at = nextComma(fromtop);
		if (at == -1)
		{
			//create the table of right sizes
			Commas = new int[Count];
			// Count restarts so the second pass can use it as the table index.
			Count = 0;		//reset counter
			break;
		}
		Count++;       	//count NOT the table entries counters
		fromtop = at + 1;  //leaves at setup for next
	}


	fromtop = 0;		//start from top again
	while (true)
	{
		int at = nextComma(fromtop);
		if (at == -1) //no comma
		{
			// The text after the last comma is a field even when empty, so "a," has 2 fields.
			Count++;       	// count the last field
		// if no comma, but a field, it never hits the table
			break;
		}
		Commas[Count++] = at;  //put in index, & update at last count
		fromtop = at + 1;  //leaves fromtop setup for next
	}
	return Count;
    }

    /**
     * The position of the first comma at or after from that ends the field starting at from, or
     * -1. Quotes count only in a field that starts with one; a doubled quote inside it keeps it open.
     */
    int nextComma(int from)
    {
        boolean quotes = LastLine.startsWith("\"", from);
        boolean inside = false;
        for (int at = from; at < LastLine.length(); at++)
        {
            if (quotes && (LastLine.charAt(at) == '"')) inside = !inside;
            else if (!inside && (LastLine.charAt(at) == ',')) return at;
        }
        return -1;
    }

    public int getCount()
    {
        return Count;
    }

	/**
	 * Drops trailing commas so trailing empty fields are not counted; call it before parseCommas.
	 * Alpha,0,8,,, becomes Alpha,0,8.
	 */
	public void NEWstripEmptyFields()
	{
          if (LastLine == null) return;

    		//remove null fields
    		//when you get nowhere to go then just quit
    		//(ex:  Alpha,0,8,8,,,,,,,  STOP! when you get to the end)
		int e = LastLine.length() - 1;
		if(e < 0) return;

		while (e >= 0 && LastLine.charAt(e) == ',') e--;
		if (e != (LastLine.length() - 1))
		{
			LastLine = LastLine.substring(0, e + 1);  //new string
		}
    }


    /**
     * Fields are returned untrimmed, and an index outside 0..Count-1 gives null. With a single
     * field the whole line is returned. A field in quotes is returned without them, and with each
     * doubled quote as one: "a,""b""" gives a,"b".
     */
    public String getString(int i)
    {
        String str = null;

        if ((i == 0) && (Count == 1))
        {
            str = LastLine;
        }
        else if ((i >= 0) && (i < Count))
        {
            if (i == 0)
            {
                str = LastLine.substring(0, Commas[0]);
            }
            else
            if (i == (Count - 1))
            {
                str = LastLine.substring(Commas[i-1] + 1);
            }
            else
            {
                str = LastLine.substring(Commas[i-1] + 1, Commas[i]);
            }
        }
        if ((str != null) && (str.length() > 1) && str.startsWith("\"") && str.endsWith("\""))
            str = str.substring(1, str.length() - 1).replace("\"\"", "\"");
        return str;
    }

    public double getDouble(int i)
    {
        try
        {
            // Spaces around the field are trimmed before parsing; a missing field or unparsable
            // text gives 0.0.
            String s = getString(i);
            if (s == null) return 0.0;
            Double d = new Double(s.trim());
            return d.doubleValue();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return 0.0;
        }
    }

    public int getInt(int i)
    {
        try
        {
            // Spaces around the field are trimmed before parsing; a missing field or unparsable
            // text gives 0.
            String s = getString(i);
            if (s == null) return 0;
            Integer it = new Integer(s.trim());
            return it.intValue();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public long getLong(int i)
    {
        try
        {
            // Spaces around the field are trimmed before parsing; a missing field or unparsable
            // text gives 0L.
            String s = getString(i);
            if (s == null) return 0L;
            Long lo = new Long(s.trim());
            return lo.longValue();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return 0L;
        }
    }

    public void close()
    {
        try
        {
            // The reader is closed only when a stream was open, and always after the stream.
            if (Stream != null)
            {
		Stream.close();
        	Stream = null;
		if (Reader != null)
		{
	     		Reader.close();
			Reader = null;        
		}
	    }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

} // end of GdnCsvInput
