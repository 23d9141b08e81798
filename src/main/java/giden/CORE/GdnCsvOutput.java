package giden.CORE;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds a line with addString, addInt and addDouble, then writes it with writeLine. LastLine
 * holds the line being built.
 */
public class GdnCsvOutput
{

    double test;

    String FilePath;
    FileWriter Writer;

    public String LastLine;
    
    boolean ValidFile;
    boolean ValidWrite;

    // Construct an output object to write the appropriate file in /user directory
   public GdnCsvOutput(String path, String fname)
   {
        // A null path means the working directory. Otherwise path is used as given and must end
        // with a separator.
        if (path == null)
        {
        	String usr_dir = System.getProperties().getProperty("user.dir");
        	FilePath = new StringBuffer()
		  .append(usr_dir)
		  .append("/")
		  .append(fname)
		  .toString();
        }       	
        else
        {
       		FilePath = new StringBuffer()
		  .append(path)
		  .append(fname)
		  .toString();
	}
        OpenFile();
    }

    // Open the FILE
    void OpenFile()
    {                                                
        Writer = null;
        LastLine = null;
        ValidFile = false;
        ValidWrite = false;

        try
        {                       
            // FileWriter truncates an existing file. On failure Writer stays null and writeLine
            // returns false.
            Writer = new FileWriter(FilePath);
            ValidFile = true;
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

    public boolean writeLine(String line)                            
    {
        LastLine = line;
        return writeLine();
    }

    public boolean writeLine() 
    {
        ValidWrite = false;
        try
        {             
            if ((LastLine != null) && (Writer != null))
            {
                // Every line ends with \n, whatever the platform.
                Writer.write(new StringBuffer().append(LastLine).append("\n").toString());
		// Cleared so the next add starts a new line.
		LastLine = null;
                ValidWrite = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ValidFile = false;      // the file is no longer sure to hold every line
        }
        return ValidWrite;
    }

    boolean addString(String str)
    {            
        // A field with a comma or a quote goes in quotes, each quote doubled, so GdnCsvInput reads
        // it back as one field: a,b gives "a,b".
        if ((str != null) && ((str.indexOf(',') >= 0) || (str.indexOf('"') >= 0)))
            str = "\"" + str.replace("\"", "\"\"") + "\"";

        if (LastLine == null)
        {
            LastLine = str;
        }
        else
        {
            // Fields are joined with commas: adding a, 1 and 2.5 gives a,1,2.5.
            LastLine = LastLine.concat(new StringBuffer().append(",").append(str).toString());
        }
        return true;
    }

    boolean addInt(int i)
    {
        String str = (new Integer(i)).toString();
        return addString(str);
    }

    boolean addDouble(double d)
    {
        String str = (new Double(d)).toString();
        return addString(str);
    }    
    
    /**
     * Lines are sure to be in the file only after close, which flushes the writer.
     */
    public void close()
    {
        try
        {           
            if (Writer != null)
            {                              
                Writer.close();
                Writer = null;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ValidFile = false;      // the last lines may not have reached the file
        }
    }

} // end of GdnCsvOutput
