package giden.GUI;

import java.io.FileInputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;

public class GIDEN extends java.applet.Applet
{
   // set flag which indicates if the application is an expiring BETA version
   private         boolean  expires = false;
   private         Date     expiration_date = (new GregorianCalendar(1999,5,28)).getTime();
   private         String   version = "3.0-alpha";
   private         Date     build_date = (new GregorianCalendar(2003,1,18)).getTime();
   private         String   build_host = "buildhost.example";
   // file format version
   private         String fileversion = "2.0a";

   // registration defaults
   public  final static String defreg = "<unregistered>";

   // applet or application flag
   private boolean    runningAsApplication = false;

   // default stdout and stderr streams
   public static PrintStream out = System.out;
   /**
    * out and err are public static so other classes print through them. checkPreferences may
    * replace them with streams that discard output.
    */
   public static PrintStream err = System.err;

   public static void main(String[] argv)
   {
      // instantiate the application for use with the console
      GIDEN GIDEN_APPLICATION = new GIDEN();
      GIDEN_APPLICATION.runningAsApplication = true;
      GIDEN_APPLICATION.init();
   }

   // initialize the application
   public void init()
   {
      // update application properties with version information
      updateSystemProperties();

      // setup the GIDEN GUI
      GUIController controller = new GUIController();
   }

   // update system properties with version information
   private void updateSystemProperties()
   {
      // These values become JVM-wide system properties, readable anywhere in the same JVM through
      // System.getProperty.
      Properties properties = System.getProperties();
      properties.put("giden.version", version);
      properties.put("giden.fileversion", fileversion);
      // The US locale keeps the month abbreviation in English whatever the default locale is.
      properties.put("giden.build.date", (new SimpleDateFormat("dd-MMM-yyyy",Locale.US)).format(build_date));
      properties.put("giden.build.host", build_host);
      System.setProperties(properties);
   }

   // obtain the registraion key
   private String initRegistrationKey()
   {
      // Returns "none" if the property is absent and the key if it validates. Any other case, or
      // any I/O error such as a missing file, returns defreg.
      Properties properties = new Properties();
      try {
         // find the giden preferences
         FileInputStream fin = new FileInputStream("./base/gdn-prefs.txt");
         if (fin == null)
            return defreg;
         // load the preferences
         properties.load(fin);
         String savedRegistrationKey = properties.getProperty("giden.registration",
                                                              "none");
         fin.close();
         if (savedRegistrationKey.equals("none"))
            return "none";
         else if (isValidRegistrationCode(savedRegistrationKey))
            return savedRegistrationKey;
         else
            return defreg;
      }
      catch (java.io.IOException e) {
         return defreg;
      }
   }

   // read the output verbosity preferences
   private void checkPreferences()
   {
      // If the file is missing or unreadable, out and err stay on the console streams.
      Properties properties = new Properties();
      // find the giden preferences
      try (FileInputStream fin = new FileInputStream("./base/gdn-prefs.txt")) {
         if (fin == null)
            return;
         // load the preferences
         properties.load(fin);
         // determine if stdout/stderr are turned on by default
         // if not, redirect to the null stream
         String stdout = properties.getProperty("giden.stdout.verbose","false");
         if (stdout.equalsIgnoreCase("false"))
            out = new PrintStream(new NullOutputStream(this));
         String stderr = properties.getProperty("giden.stderr.verbose","false");
         if (stderr.equalsIgnoreCase("false"))
            err = new PrintStream(new NullOutputStream(this));
      }
      catch (java.io.IOException e) {
      }
   }

   // registration keys are not stored; always reports success
   public static boolean saveRegistrationKey(String registrationCode)
   {
      // The argument is ignored and the result is always true.
      return true;
   }

   // check if the given string is a valid registration code
   public static boolean isValidRegistrationCode(String key)
   {
      // expected form: two letters, hex digits, '-', two letters,
      // three decimal digits, a letter and '-', then hex digits or 'x'
      String temp = "";
      // field_index is the read position. key.substring(field_index, ++field_index) takes one
      // character and advances past it.
      int field_index = 0;

      // check field widths
      if (key.length() < 12)   return false;

      // check field a
      temp = key.substring(field_index,++field_index);
      // The first character must be c, d or j in any case. The second must be g, i, d, e or n in
      // any case.
      if ((!temp.equalsIgnoreCase("c"))&&
	  (!temp.equalsIgnoreCase("d"))&&
	  (!temp.equalsIgnoreCase("j")))
         return false;

      // check field b
      temp = key.substring(field_index,++field_index);
      if ((!temp.equalsIgnoreCase("g"))&&
	  (!temp.equalsIgnoreCase("i"))&&
	  (!temp.equalsIgnoreCase("d"))&&
	  (!temp.equalsIgnoreCase("e"))&&
	  (!temp.equalsIgnoreCase("n")))
         return false;

      // check for the field deliminator
      if (key.indexOf("-") <= field_index)   return false;

      // check field c
      boolean isHex = true;
      try {
         String fcStr = key.substring(field_index,key.indexOf("-"));
         // Field c must parse as hex within int range: "7fffffff" passes, "80000000" throws and is
         // rejected.
         Integer.valueOf(fcStr,16);
      } catch(NumberFormatException nfe) {   isHex = false;   }
      if (!isHex)   return false;

      // check field d
      field_index = key.indexOf("-")+1;
      // Each bound check keeps the substring in range and leaves characters for the fields after
      // it.
      if (field_index >= (key.length()-1))   return false;
      temp = key.substring(field_index,++field_index);
      // Field d is case-sensitive: only lowercase w, s, u, m or g pass. Field e below ignores
      // case.
      if ((!temp.equals("w"))&&
	  (!temp.equals("s"))&&
	  (!temp.equals("u"))&&
	  (!temp.equals("m"))&&
	  (!temp.equals("g")))
         return false;

      // check field e
      if (field_index >= (key.length()-1))   return false;
      temp = key.substring(field_index,++field_index);
      if ((!temp.equalsIgnoreCase("c"))&&
	  (!temp.equalsIgnoreCase("e"))&&
	  (!temp.equalsIgnoreCase("g"))&&
	  (!temp.equalsIgnoreCase("m"))&&
	  (!temp.equalsIgnoreCase("n"))&&
	  (!temp.equalsIgnoreCase("u")))
         return false;

      // check the three-digit field f (0-255)
      if (field_index >= (key.length()-3))   return false;
      temp = key.substring(field_index,field_index+3);
      field_index += 3;
      try {
         // Three characters read as a decimal number: "255" passes, "256" fails.
         int crc = Integer.valueOf(temp,10).intValue();
         if ((crc < 0)||
             (crc > 255))
            return false;
      } catch(NumberFormatException nfe) {   return false;   }

      // check field g
      if (field_index >= (key.length()-2))   return false;
      temp = key.substring(field_index,field_index+2);
      field_index += 2;
      // A lowercase s, i, r, t or o followed by the second '-'.
      if ((!temp.equals("s-"))&&
	  (!temp.equals("i-"))&&
	  (!temp.equals("r-"))&&
	  (!temp.equals("t-"))&&
	  (!temp.equals("o-")))
         return false;

      // check field h
      if (key.length() <= field_index)   return false;
      temp = key.substring(field_index);

      // The rest of the key is either a single x or X, or hex within int range.
      if (!temp.equalsIgnoreCase("x"))   {
	  isHex = true;
	  try {
	      String fhStr = key.substring(field_index);
	      Integer.valueOf(fhStr,16);
	  } catch(NumberFormatException nfe) {   isHex = false;   }
	  if (!isHex)   return false;
      }

      return true;
   }

   // helper for console redirection
   static class NullOutputStream extends java.io.OutputStream
   {
      private final GIDEN owner;
      NullOutputStream(GIDEN owner)
      {
         this.owner = owner;
      }
      /**
       * Both write overloads do nothing, so a PrintStream over this stream drops all output
       * without error.
       */
      public void write(int b){};
      public void write(byte[] b, int off, int len){};
   }
}
