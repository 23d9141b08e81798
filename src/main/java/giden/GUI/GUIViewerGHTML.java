package giden.GUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * GHTML Viewer panel.
 */
public class
GUIViewerGHTML
extends Panel
{
  private String	fontname		= "Serif";
  private String	fw_fontname		= "Monospaced";
  private int		fontsize		= 12;
  /**
   * Header size used by the header tags, always six points above the body size.
   */
  private int		large_fontsize	= fontsize + 6;

  private Font		current_font;
  private FontMetrics	current_fm;

  // Constructors

  GUIViewerGHTML()
  {
    setLayout(null);
    
    //sample file
    input = getInputString("help/test.html");
    // Fonts must exist before tokenizing, because tokenizing starts from plain_font and tests its
    // style.
    initializeFonts();
    initializeTokenVector();
  }

  GUIViewerGHTML(String ghtmlFile)
  {
    setLayout(null);
    input = getInputString(ghtmlFile);
    initializeFonts();
    initializeTokenVector();
  }

  GUIViewerGHTML(String ghtmlFile, String fontname, String fw_fontname, int fontsize)
  {
    setLayout(null);
    input = getInputString(ghtmlFile);
    // The font names are compared by equals() during tokenizing to decide whether the monospaced
    // font is active.
    this.fontname = new String(fontname);
    this.fw_fontname = new String(fw_fontname);
    this.fontsize = fontsize;
    // Recomputed here because the field initializer ran with the default size, giving 12 + 6 = 18.
    this.large_fontsize = fontsize + 6;
    initializeFonts();
    initializeTokenVector();
  }

  /**
   * Returns the whole file as one string. If the file is missing it returns an empty string. If a
   * read fails partway, it returns the text read so far.
   */
  private String
  getInputString(String ghtmlFile)
  {
    FileReader		fr = null;
    String		file_string = "";
    char		temp_cbuf[] = new char[512];
    int			nchars;
    try
    {
      fr = new FileReader(ghtmlFile);
      file_string = new String();
      // read() returns -1 at end of file, so a 0-length read simply loops again.
      while ((nchars = fr.read(temp_cbuf)) >= 0)
      {
        file_string = file_string.concat(new String(temp_cbuf, 0, nchars));
      }
      fr.close();
    } catch (FileNotFoundException fnf)
    { GIDEN.out.println(fnf); }
      catch (IOException ioe)
    { GIDEN.out.println(ioe); }

    return (file_string);
  }

  /** Set when the input string changes, so that the next update redraws the viewer. */
  private boolean	new_input_string = true;
  /**
   * Set by a list start and cleared by the first item, so the item unindent is only emitted once
   * an item's indent is actually open. This is a single flag, not a stack per nesting level.
   */
  private boolean	first_item;

  /**
   * Method:	setInputString
   * Parameters:	String input
   * Returns:	none
   *
   * Purpose:	This method is used to replace the current html text with
   * a new string specified by the parameter.
   */
  public synchronized void
  setInputString(String input)
  {
    this.input = new String(input);
    // Forces the next update() to rebuild and redraw the back buffer even when the width is
    // unchanged.
    new_input_string = true;
    // Tokens are rebuilt from the copied text before the repaint request, so the redraw sees the
    // new tokens.
    initializeTokenVector();
    UTILITIES.Repaint(this, "setInputString");
  }

  /** Status variables */
  private Color		text_color = Color.black;

  /** Font variables */
  private Font		plain_font;
  private Font		fw_plain_font;
  private FontMetrics	plain_fm;
  private FontMetrics	fw_plain_fm;
  private Image		backBuffer;
  private Graphics	backGraphics;

  private void
  initializeFonts()
  {
    plain_font = new Font(fontname, Font.PLAIN, fontsize);
    plain_fm = getFontMetrics(plain_font);
    fw_plain_font = new Font(fw_fontname, Font.PLAIN, fontsize);
    fw_plain_fm = getFontMetrics(fw_plain_font);
    current_font = plain_font;
    current_fm = plain_fm;
  }

  /** Input/Buffer variables */
  private String	input;
  private String	buffer;
  private int		bufp;

  /**
   * Returns:
   * the next field according to white space delimiters.  Not exactly the
   * same as a new token, since character or string entities must be
   * converted to the actual character or string of characters.  HTML
   * comments are enclosed in brackets that begin with a left carat and the
   * three classic KBD shift keys and end with the classic KBD shift keys and
   * a right carat.
   */
  private String
  getNextField()
  {
    // Only spaces and tabs produce a " " field. A run of only newlines is skipped silently. Both
    // cases are harmless, because " " fields are discarded and every word already carries a
    // trailing space.
    if (whiteSpaceDetected())
    { return(" "); }
    int	curpos = bufp;
    try
    {
      // Entity: bufp ends just past ';', and the matched cases return before the final --bufp, so
      // the ';' is consumed.
      if (buffer.charAt(bufp) == '&')
      {
        // A bare '&' with no ';' after it is a field of its own.
        if (buffer.indexOf(';', bufp) < 0) { bufp++; return("&"); }
        while (buffer.charAt(bufp++) != ';');
        // The slice keeps the ';', e.g. "lt;", which is why prefixes are tested rather than exact
        // names.
        String escape = buffer.substring(curpos + 1, bufp);
        if (escape.startsWith("lt"))
        { return("<"); }
        else if (escape.startsWith("gt"))
        { return(">"); }
        else if (escape.startsWith("quot"))
        { return("\""); }
        else if (escape.startsWith("amp"))
        { return("&"); }
      }
      else if (buffer.charAt(bufp) != '<')
      {
        // The delimiter that ends the word is read here and then pushed back by the --bufp below,
        // so it begins the next field. The end of the input ends the word like a space.
        char c;
        do
        { c = (bufp < buffer.length()) ? buffer.charAt(bufp) : ' '; bufp++; }
        while ((c != ' ') && (c != '\t') && (c != '\n') && (c != '\r') && (c != '<') && (c != '&'));
      }
      /** Tag or HTML comment */
      else
      {
        while (buffer.charAt(bufp++) != '>');
        // A field starting "<!--" is a comment. Its first '>' may lie inside the comment, so
        // scanning continues.
        if (((bufp - curpos) >= 4) &&
            (buffer.charAt(curpos + 1) == '!') &&
            (buffer.charAt(curpos + 2) == '-') &&
            (buffer.charAt(curpos + 3) == '-'))
        {
          // Step back onto the '>' just found, because it may already close the comment, as in
          // "<!-- a -->".
          --bufp;
          while ((buffer.charAt(bufp++) != '>') ||
                 (buffer.charAt(bufp - 2) != '-') ||
                 (buffer.charAt(bufp - 3) != '-'));
        }
        // Cancels the --bufp below, so the returned tag or comment keeps its closing '>'.
        bufp++;
      }
      --bufp;
      // Running past the end of the buffer in a tag, comment or entity throws, and the catch turns
      // that into null, the end-of-input signal for the tokenizer.
      return(buffer.substring(curpos, bufp));
    } catch (StringIndexOutOfBoundsException e)
    { return(null); }
  }

  //------------------------------------
  // detects white space ahead
  private boolean
  whiteSpaceDetected()
  {
    boolean	detected = false;
    char 	ic;
    try
    {
      // At end of input bufp still gets incremented. The --bufp below brings it back to the buffer
      // length, so getNextField then fails its first charAt and returns null.
      ic = buffer.charAt(bufp++);
      while ((ic == ' ') || (ic == '\t') || (ic == '\n') || (ic == '\r'))
      {
        if ((ic == ' ') || (ic == '\t')) { detected = true; }
        ic = buffer.charAt(bufp++);
      }
    } catch (StringIndexOutOfBoundsException e)
    { }

    // Pushes back the first non-whitespace character read.
    --bufp;
    return(detected);
  }


    /* Paint the panel */
    public void
    paint(Graphics g)
    {
      // paint() delegates to update(), which draws only the back buffer. Overriding update() this
      // way skips AWT's background clear and avoids flicker.
      update(g);
    }

  /** Size Variables */
  private int	resize_threshold = 100;
  /**
   * Negative start values guarantee the first update() sees a width mismatch and draws, whatever
   * the real width.
   */
  private int	preferredWidth = -resize_threshold;
  private int	preferredHeight = -1;

  /** Drawing state shared by drawFromTokenGHTML() and paintLine() */
  Font		start_font, f;
  FontMetrics	fm;
  int		startx; // starting xpos
  int		xpos; // the current x location
  int		ypos; // the current y location
    public void
    update(Graphics g)
    {
      // Nothing is drawn until the text is set.
      if (input == null) { return; }

      int prefWidth = getBounds().width;
      int prefHeight = getBounds().height;

      // Get the view port size
      if ((getParent() != null) && (getParent() instanceof ScrollPane))
      {
        ScrollPane scrollPane = (ScrollPane) getParent();
        // Inside a ScrollPane, lines wrap to the visible viewport width rather than to this
        // panel's own width, which may be wider.
        prefWidth = scrollPane.getViewportSize().width;
      }

      // The buffer is rebuilt only when missing, when the width changed, or when the text is new.
      // A height change alone reuses it.
      if ((backBuffer == null) || (preferredWidth != prefWidth) || new_input_string)
      {
        setupBackGraphics(prefWidth, prefHeight);
      }

      // If a big change occurs, repaint the back buffer before paint across the buffer
      if ((backBuffer != null) && ((preferredWidth != prefWidth) || new_input_string))
      {
        drawOnBackGraphics();
        // Cleared only after a successful draw, so a buffer that could not be created yet is
        // retried on the next update.
        new_input_string = false;

        // Was the preferred region displayed?  If not, then adjust the back buffer size accordingly
        if ((preferredWidth != prefWidth) || (preferredHeight > prefHeight))
        {
          setupBackGraphics(preferredWidth, Math.max(preferredHeight, prefHeight));
          if (backBuffer != null)
          {
            drawOnBackGraphics();

            // It is necessary to invalidate so that 1) the scroll pane can set the
            // scroll bars, and 2) this panel is laid out correctly by its parent
            // after resizing.
            if (getParent() != null)
            {
              // Layout is refreshed so the enclosing ScrollPane can set its scroll bars from
              // getPreferredSize().
              this.invalidate();
              getParent().validate();
            }
          }
        }
        else
        {
          if (getParent() != null)
          {
            this.invalidate();
            getParent().validate();
          }
        }
      }

      // If the backbuffer exists, move the image and paint across the back buffer
      if (backBuffer != null)
      { g.drawImage(backBuffer, 0, 0, null); }
    }

  /**
   * Method:	setupBackGraphics
   * Parameters:	int bufw, bufh
   * Returns:	none
   *
   * Purpose:	This method is called to resize the backgraphics buffer.  If
   * the image cannot be created yet, the previous back graphics are kept.
   * This method cannot be called until the Viewer and parent are fully
   * constructed.
   */
  private void
  setupBackGraphics(int bufw, int bufh)
  {
      // createImage returns null until the component is displayable. In that case backGraphics is
      // left as it was.
      backBuffer = createImage(bufw, bufh);
      if (backBuffer != null)
      {
        if (backGraphics != null)
        { backGraphics.dispose(); }
        backGraphics = backBuffer.getGraphics();
      }
  }

  /** Draws on the backBuffer. */
  private void
  drawOnBackGraphics()
  {
    clearBufferBackground();
    // Lines wrap to the buffer's width, which update() sets from the viewport or from the previous
    // preferred size.
    drawFromTokenGHTML(backGraphics, backBuffer.getWidth(null));
  }
    /** Clears the background of the back buffer. */
    private void
    clearBufferBackground()
    {
      int buffw = Math.max(backBuffer.getWidth(null), getSize().width);
      int buffh = Math.max(backBuffer.getHeight(null), getSize().height);
      backGraphics.setColor(Color.white);
      backGraphics.fillRect(0, 0, buffw, buffh);
    }


 /**
  * Method:	getPreferredSize
  * Parameters:  none
  * Returns:
  *
  * Purpose:	Returns a dimension object containing the most recently
  * adapted preferred size.  See paint() method for details.
  */
  public Dimension
  getPreferredSize()
  { return new Dimension(preferredWidth, preferredHeight); }


 /**
  * Method:	getInsets
  * Parameters:  none
  * Returns:
  *
  * Purpose:	This method puts all items at least 10 pixels from the edges in
  * all directions.
  */
  public Insets
  getInsets()
  {
    int	border = 10;
    // Cloned so that adding the border never alters the object returned by super.
    Insets insets = (Insets)super.getInsets().clone();
    insets.top += border;
    insets.bottom += border;
    insets.left += border;
    insets.right += border;
    return(insets);
  }


    /* This Draw method draws from the vector of tokens */
    private void
    drawFromTokenGHTML(Graphics g, int wwidth)
    {
      /** NOTE:  The actual drawing, and resizing, is done by higher-level method update() */

      // Save the preferred width and reset variables to defaults.
      this.preferredWidth = wwidth;
      int newwidth = 0;

      // Set up positioning variables
      Insets insets = getInsets();
      // Example: a width of 400 with insets of 10 and 10 gives endx 380. Text starts at x 10 and
      // wraps once it passes x 380.
      int endx = preferredWidth - (insets.right + insets.left);
      f = plain_font;
      start_font = f;
      fm = g.getFontMetrics(f);
      g.setFont(f);
      g.setColor(text_color);
      startx = insets.left;
      xpos = startx;
      ypos = 0;
      int start_line = 0;
      // The first line starts out sized for the plain font, so a leading break still advances by a
      // real height.
      int maxlineheight = fm.getMaxAscent() + fm.getLeading();
      int lineascent = fm.getMaxAscent();

      // Draw entire set of tokens
      for (int i=0; i < tokens.size(); i++)
      {
        Object o = tokens.elementAt(i);
        // Paint the text string at that position and set the font and
        // font metrics for any subsequent items
        if (o instanceof Font)
        {
          f = (Font)o;
          g.setFont(f);
          fm = g.getFontMetrics(f);
        }
        // Advance the xpox and check to see whether the string fits
        // on the current line
        else if (o instanceof String)
        {
          // Widths include each word's trailing space, e.g. "word " rather than "word".
          xpos += fm.stringWidth((String)o);
          // Wordwrapping:  If the new string goes past the endx and
          // we have a tag to break at, or we have reached the maximum
          // line start, then break the line
          if (xpos > endx)
          {
            // If we have a token to break this line by, then break
            // it.
            if (start_line < i)
            {
              // Earlier tokens fit on the line, so they are painted and token i is re-measured as
              // the first token of the new line.
              paintLine(g, start_line, i, maxlineheight, lineascent);
              start_line = i;
              --i;	// reset index to i-1, since int i will be incremented.
            }
            // If we have reached the maximum start line (i.e. there
            // is no choice) recalculated based on drawing to the next
            // index.
            else
            {
              // A single token wider than the line is painted alone, measured like any other line.
              // Its width then raises preferredWidth, which makes update() enlarge the buffer.
              maxlineheight = Math.max(maxlineheight, fm.getHeight());
              lineascent = Math.max(lineascent, fm.getAscent() + fm.getLeading());
              paintLine(g, start_line, i+1, maxlineheight, lineascent);
              newwidth = Math.max(xpos, newwidth);
              start_line = i+1;
            }
            // Every time a line ends, start_font must be set to the font in effect there.
            // paintLine replays only the tokens from start_line onward, so it would otherwise
            // start in the wrong font.
            start_font = f;
            ypos += maxlineheight;
            xpos = startx;
            lineascent = 0;
            maxlineheight = 0;
          }
          // Otherwise update the height and max ascent
          else if (ypos == 0)
          { // The constant components treat the position of string like the center of a rectangle
            // Height and ascent are measured with maximum ascent and descent while still on the
            // first line (ypos 0), and with getHeight() and ascent plus leading after that.
            maxlineheight = Math.max(maxlineheight, fm.getMaxAscent() + fm.getMaxDescent());
            lineascent = Math.max(lineascent, fm.getMaxAscent());
          }
          else // Center based position
          {
            maxlineheight = Math.max(maxlineheight, fm.getHeight());
            lineascent = Math.max(lineascent, fm.getAscent() + fm.getLeading());
          }
        }
        // If we got a token, take the appropriate action
        else if (o instanceof Integer)
        {
          switch (((Integer)o).intValue())
          {
            // Start a new paragraph here
            case START_NEW_PARAGRAPH:
              // Lines are painted at the current ypos, so ypos is only advanced after paintLine.
              paintLine(g, start_line, i, maxlineheight, lineascent);
              start_font = f;
              start_line = i;
              ypos += maxlineheight;
              xpos = startx;
              lineascent = 0;
              maxlineheight = 0;
              // Add 1 blank line to a new paragraph
              ypos += g.getFontMetrics(plain_font).getHeight();
              break;
            // Start a new line here
            case START_NEW_LINE:
              // A height of 0 means nothing was measured since the last break. Consecutive line
              // breaks therefore each add one blank plain-font line.
              if (maxlineheight == 0)	// If current line is blank, allow for another blank line
              {
                ypos += g.getFontMetrics(plain_font).getHeight();
              }
              else
              {
                paintLine(g, start_line, i, maxlineheight, lineascent);
                start_font = f;
                start_line = i;
                ypos += maxlineheight;
                xpos = startx;
                lineascent = 0;
                maxlineheight = 0;
              }
              break;
            // Add a horizontal rule here
            case ADD_HORIZONTAL_RULE:
              paintLine(g, start_line, i, maxlineheight, lineascent);
              ypos += maxlineheight;
              ypos += 3;
              g.setColor(Color.darkGray);
              // The rule is drawn 10 px inside each text edge, e.g. from x 20 to x 380 with the
              // sizes above.
              g.drawLine(insets.left + 10, ypos, insets.left + endx - 10, ypos);
              g.setColor(Color.lightGray);
              g.drawLine(insets.left + 10, ypos + 1, insets.left + endx - 10, ypos + 1);
              g.setColor(text_color);
              ypos += 3;
              start_font = f;
              start_line = i;
              xpos = startx;
              lineascent = 0;
              maxlineheight = 0;
              break;
            // Indent the left margin four spaces
            case LIST_INDENT:
              paintLine(g, start_line, i, maxlineheight, lineascent);
              // The indent is four monospaced space widths, e.g. 4 × 7 = 28 px. Indents and
              // unindents must balance, since startx carries over to all later lines. It is reset
              // only at the start of each draw.
              startx += 4 * fw_plain_fm.charWidth(' ');
              start_font = f;
              start_line = i;
              ypos += maxlineheight;
              xpos = startx;
              lineascent = 0;
              maxlineheight = 0;
              break;
            // Unindent the left margin four spaces
            case LIST_UNINDENT:
              paintLine(g, start_line, i, maxlineheight, lineascent);
              startx -= 4 * fw_plain_fm.charWidth(' ');
              start_font = f;
              start_line = i;
              ypos += maxlineheight;
              xpos = startx;
              lineascent = 0;
              maxlineheight = 0;
              break;
            // Indent the left margin two spaces
            case LISTITEM_INDENT:
              paintLine(g, start_line, i, maxlineheight, lineascent);
              startx += 2 * fw_plain_fm.charWidth(' ');
              start_font = f;
              start_line = i;
              ypos += maxlineheight;
              xpos = startx;
              lineascent = 0;
              maxlineheight = 0;
              break;
            // Unindent the left margin two spaces
            case LISTITEM_UNINDENT:
              paintLine(g, start_line, i, maxlineheight, lineascent);
              startx -= 2 * fw_plain_fm.charWidth(' ');
              start_font = f;
              start_line = i;
              ypos += maxlineheight;
              xpos = startx;
              lineascent = 0;
              maxlineheight = 0;
              break;
          }
        }
        else
        {
          GIDEN.out.println("Error with token vector.");
        }
      }
      // Print the last line.
      paintLine(g, start_line, tokens.size(), maxlineheight, lineascent);
      // newwidth is only raised by an over-wide token, so this widens the preferred width beyond
      // the buffer only in that case.
      this.preferredWidth = Math.max(newwidth, this.preferredWidth);
      // The height includes the last line and both vertical insets.
      this.preferredHeight = ypos + maxlineheight + insets.top + insets.bottom;
    }

    /* This method paints some tokens from start to end, all on one line
     * along the line with the maxlineheight. */
    private void
    paintLine(Graphics g, int start, int end, int maxlineheight, int lineascent)
    {
      // This method overwrites the shared xpos, so callers reset xpos after calling it.
      xpos = startx;
      Font	f = start_font;
      FontMetrics fm = g.getFontMetrics(f);
      g.setFont(f);

      for (int i=start; i < end; i++)
      {
        Object o = tokens.elementAt(i);
        if (o instanceof Font)
        {
          f = (Font)o;
          g.setFont(f);
          fm = g.getFontMetrics(f);
        }
        else if (o instanceof String)
        {
          g.drawString((String)o, xpos, ypos + lineascent);
          xpos += fm.stringWidth((String)o);
        }
        else if (o instanceof Integer)
        {
          // Break and indent tokens become the first token of the next line's range, so all
          // integer tokens except the bullet are ignored here.
          switch (((Integer)o).intValue())
          {
            case DRAW_BULLET:
              // The bullet is at most one space wide and one line high. Its bottom sits on the
              // baseline.
              int bulletsize = Math.min(fw_plain_fm.charWidth(' '),
                                        fw_plain_fm.getHeight());
              // The bullet goes in the two-space gap opened by the item indent. xpos is restored
              // afterwards so the text does not shift.
              xpos -= 2 * fw_plain_fm.charWidth(' ');
              g.fillOval(xpos, ypos + lineascent - bulletsize, bulletsize, bulletsize);
              xpos += 2 * fw_plain_fm.charWidth(' ');
              break;
          }
        }
      }
    }

    /* Token constants */
	private final int START_NEW_PARAGRAPH = 0;
	private final int START_NEW_LINE = 1;
	private final int ADD_HORIZONTAL_RULE = 2;
	private final int LIST_INDENT = 3;
	private final int LIST_UNINDENT = 4;
	private final int LISTITEM_INDENT = 5;
	private final int LISTITEM_UNINDENT = 6;
	private final int DRAW_BULLET = 7;

    /** Token Variables */
    Vector		tokens = null;

    /**
     * Method:	initializeTokenVector
     * Parameters:  none
     * Returns: none
     *
     * Purpose:	This method processes the html text and creates a vector of
     * tokens that are used for drawing.
     */
    private void
    initializeTokenVector()
    {
      // Create a new vector of token objects or in the case of strings, words
      tokens = new Vector();

      // Set up buffer position variables
      buffer = input;	// Pointer to the string to parse
      // Parsing shares buffer and bufp with getNextField(). Each call advances bufp past the field
      // it returns.
      bufp = 0;		// Beginning position

      // Set up font variables
      Font f = plain_font;

      // Parse the stream for the format codes and words.  Words that begin with
      // the container character are formatting codes, while all other words are
      // displayable words and are drawn with the most recent set of formats.
      String str = "";
      // The vector holds three kinds of token: a Font for a style change, a String for a word, and
      // an Integer for a layout command.
      while ((str = getNextField()) != null)
      {
        // Process tokens
        if (str.startsWith("<"))
        {
          switch (GUIInfoGHTML.getToken(str))
          {
            // Turn on bold formatting
            case GUIInfoGHTML.BOLD_FONT_BEGIN:
              // A Font token is added only when the style actually changes, so repeated or
              // unmatched tags add nothing.
              if (!f.isBold())
              {
                f = new Font(f.getName(), f.getStyle() | Font.BOLD, f.getSize());
                tokens.addElement(f);
              }
              break;
            // Turn off bold formatting
            case GUIInfoGHTML.BOLD_FONT_END:
              if (f.isBold())
              {
                int style = f.getStyle() & ~Font.BOLD;
                f = new Font(f.getName(), style, f.getSize());
                tokens.addElement(f);
              }
              break;
            // Italic on
            case GUIInfoGHTML.ITALIC_FONT_BEGIN:
              if (!f.isItalic())
              {
                f = new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize());
                tokens.addElement(f);
              }
              break;
            // Italic off
            case GUIInfoGHTML.ITALIC_FONT_END:
              if (f.isItalic())
              {
                int style = f.getStyle() & ~Font.ITALIC;
                f = new Font(f.getName(), style, f.getSize());
                tokens.addElement(f);
              }
              break;
            // Indicates to display the next text in bold italics.
            // If the bold italics tag follows a regular bold and/or
            // regular italics tag, then the user will just have to
            // suffer with unneccesarily nesting tags.  Just a warning...
            case GUIInfoGHTML.BOLDITALIC_FONT_BEGIN:
              // Adds whichever of bold and italic is missing. It does nothing only when both are
              // already set.
              if (!f.isBold() || !f.isItalic())
              {
                f = new Font(f.getName(), f.getStyle() | Font.BOLD | Font.ITALIC, f.getSize());
                tokens.addElement(f);
              }
              break;
            // Indicates to display the rest of the text with no style
            // commands.  If further commands occur following this
            // command, they will come with the tag that contains the
            // desired command.
            case GUIInfoGHTML.BOLDITALIC_FONT_END:
              if (f.isBold() || f.isItalic())
              {
                int style = f.getStyle();
                if (f.isBold()) { style &= ~Font.BOLD; }
                if (f.isItalic()) { style &= ~Font.ITALIC; }
                f = new Font(f.getName(), style, f.getSize());
                tokens.addElement(f);
              }
              break;
            // Monospaced (typewriter) font on
            case GUIInfoGHTML.FIXED_WIDTH_FONT_BEGIN:
              // Font.getName() returns the family the Font was created with, so this compares
              // against the configured body font name.
              if (f.getName().equals(fontname))
              {
                f = new Font(fw_fontname, f.getStyle(), f.getSize());
                tokens.addElement(f);
              }
              break;
            // Turn off typewriter font
            case GUIInfoGHTML.FIXED_WIDTH_FONT_END:
              if (f.getName().equals(fw_fontname))
              {
                f = new Font(fontname, f.getStyle(), f.getSize());
                tokens.addElement(f);
              }
              break;
            // Display next text in a header format (new paragraph)
            case GUIInfoGHTML.HEAD1_BEGIN:
            case GUIInfoGHTML.HEAD2_BEGIN:
              // The break comes before the size change, so the previous line is painted in its own
              // size.
              tokens.addElement(new Integer(START_NEW_PARAGRAPH));
              if (f.getSize() != large_fontsize)
              {
                f = new Font(f.getName(), f.getStyle(), large_fontsize);
                tokens.addElement(f);
              }
              break;
            // End of header format (new paragraph)
            case GUIInfoGHTML.HEAD1_END:
            case GUIInfoGHTML.HEAD2_END:
              if (f.getSize() != fontsize)
              {
                f = new Font(f.getName(), f.getStyle(), fontsize);
                tokens.addElement(f);
              }
              // The size change comes before the break, so the header line ends in the header size
              // and the following text starts at body size.
              tokens.addElement(new Integer(START_NEW_PARAGRAPH));
              break;
            // Start a new paragraph here
            case GUIInfoGHTML.PARAGRAPH_BEGIN:
            case GUIInfoGHTML.PARAGRAPH:
              tokens.addElement(new Integer(START_NEW_PARAGRAPH));
              break;
            // Ignored tag
            case GUIInfoGHTML.PARAGRAPH_END:
              break;
            // Start a new line here
            case GUIInfoGHTML.BREAK:
              tokens.addElement(new Integer(START_NEW_LINE));
              break;
            // Horizontal rule
            case GUIInfoGHTML.RULE:
              tokens.addElement(new Integer(ADD_HORIZONTAL_RULE));
              break;
            // Simulates another level of indentation (4 spaces)
            case GUIInfoGHTML.UNORDERED_LIST_BEGIN:
            case GUIInfoGHTML.ORDERED_LIST_BEGIN:
              tokens.addElement(new Integer(LIST_INDENT));
              first_item = true;
              break;
            // Unindents one level (4 spaces)
            case GUIInfoGHTML.UNORDERED_LIST_END:
            case GUIInfoGHTML.ORDERED_LIST_END:
              // Closes the last item's two-space indent before the list's four-space unindent.
              if (!first_item) { tokens.addElement(new Integer(LISTITEM_UNINDENT)); }
              tokens.addElement(new Integer(LIST_UNINDENT));
              break;
            // List item:  indents 2 spaces and draws a bullet
            case GUIInfoGHTML.LIST_ITEM:
              // Closes the previous item's indent, so each item starts at the same margin.
              if (!first_item) { tokens.addElement(new Integer(LISTITEM_UNINDENT)); }
              tokens.addElement(new Integer(LISTITEM_INDENT));
              tokens.addElement(new Integer(DRAW_BULLET));
              first_item = false;
              break;
            // Add a string if a valid token was not encountered and escape
            // character '<' string was encountered
            default:
              // A lone "<", as produced by "&lt;", is kept as text without a trailing space. A
              // longer unmatched field starting with '<' is dropped.
              if (str.startsWith("<") && (str.length() > 1))
              { break; }
              tokens.addElement(str);
          }
        }
        else if (!str.equals(" "))
        {
          // Each word stores its separating space, which is why " " fields are discarded.
          tokens.addElement(str + " ");
        }
      }
    }
}
