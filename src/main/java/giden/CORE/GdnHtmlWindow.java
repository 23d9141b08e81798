package giden.CORE;

import java.awt.Point;
import java.net.URL;

/**
 * A read-only window that shows an html page, found as a resource from this class (a name with a
 * leading slash is taken from the top of the class path), as plain text.
 */
public class GdnHtmlWindow extends GdnTextWindow
{

    public GdnHtmlWindow(String _file, String _title, Point p, int _w, int _h)
    {
        super(null, _file, _title, p, _w, _h);
    }

    /** Read in the page and show its text.*/
    void readHelpText(String path, String filename)
    {
        String line;
        StringBuffer page = new StringBuffer();

        URL url = getClass().getResource(filename);
        if( url == null )
        {
            Text.setText("No help page \"" + filename + "\" was found.");
            return;
        }

        GdnCsvInput Csv = new GdnCsvInput(url);
        while( (line = Csv.readLine()) != null )
        {
            page.append(line);
            page.append("\n");
        }
        Csv.close();

        Text.setText(htmlToText(page.toString()));
        Text.setCaretPosition(0);
    }

    /** Turn the html into plain text: the line breaks follow the block tags, other tags are dropped.*/
    static String htmlToText(String html)
    {
        StringBuffer out = new StringBuffer();
        int i = 0;
        int len = html.length();
        boolean pre = false;

        while( i < len )
        {
            char c = html.charAt(i);
            if( c == '<' )
            {
                int end = html.indexOf('>', i);
                if( end < 0 ) end = len - 1;
                String tag = html.substring(i + 1, end).trim().toLowerCase();
                String name = tag;
                int sp = name.indexOf(' ');
                if( sp >= 0 ) name = name.substring(0, sp);

                if( name.equals("pre") ) pre = true;
                else if( name.equals("/pre") ) pre = false;

                if( name.equals("li") ) out.append("\n  - ");
                else if( name.equals("br") || name.equals("br/") || name.equals("tr") ) out.append("\n");
                else if( name.equals("p") || name.equals("/p") || name.equals("pre") || name.equals("/pre")
                      || name.equals("ul") || name.equals("/ul") || name.equals("ol") || name.equals("/ol")
                      || name.equals("dl") || name.equals("/dl") || name.equals("dt") || name.equals("hr")
                      || (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1)))
                      || (name.length() == 3 && name.startsWith("/h") && Character.isDigit(name.charAt(2))) )
                    out.append("\n\n");
                else if( name.equals("dd") ) out.append("\n      ");
                else if( name.equals("td") || name.equals("th") ) out.append("  ");
                i = end + 1;
            }
            else if( c == '&' )
            {
                int end = html.indexOf(';', i);
                String ent = (end > i && end - i < 8) ? html.substring(i + 1, end) : null;
                String rep = null;
                if( "lt".equals(ent) ) rep = "<";
                else if( "gt".equals(ent) ) rep = ">";
                else if( "amp".equals(ent) ) rep = "&";
                else if( "quot".equals(ent) ) rep = "\"";
                else if( "nbsp".equals(ent) ) rep = " ";
                if( rep != null )
                {
                    out.append(rep);
                    i = end + 1;
                }
                else
                {
                    out.append(c);
                    i++;
                }
            }
            else if( !pre && Character.isWhitespace(c) )
            {
                // runs of white space show as one space, and none at the start of a line
                int last = out.length() - 1;
                if( last >= 0 && out.charAt(last) != ' ' && out.charAt(last) != '\n' ) out.append(' ');
                i++;
            }
            else
            {
                out.append(c);
                i++;
            }
        }

        // no more than one blank line in a row, none at the start
        String s = out.toString().trim();
        while( s.indexOf(" \n") >= 0 ) s = s.replace(" \n", "\n");
        while( s.indexOf("\n\n\n") >= 0 ) s = s.replace("\n\n\n", "\n\n");
        return s + "\n";
    }
};
