/*
 * Accepts names that end in the extension, ignoring case, and also any entry that is a directory.
 */
package giden.GUI;

public class EndsWithFilter implements java.io.FilenameFilter
{
   private String extension;
   public EndsWithFilter (String thisExtension)
   {
      extension = thisExtension.toLowerCase();
   }
   public boolean accept(java.io.File dir, String name)
   {
	   if (name.toLowerCase().endsWith(extension))
         return true;
	   else
         return ((new java.io.File(dir, name)).isDirectory());
   }
}
