package giden.GUI;

/**
 * Tracks, per filename, how many windows are open on it (open) and the copy number shown in titles
 * (copy). The three arrays are parallel, and only the first numnames slots are in use. A filename
 * of "" means an unsaved network.
 */
public class NetworkWindowNameManager {
  private int numnames = 0;
  private String names[] = new String[5];
  private int open[] = new int[5];
  private int copy[] = new int[5];

  public void registerFilename(String newFilename) {
    // Possibilities: 1) filename = "" and never registered
    //                2) filename = "" and registered before
    //                3) filename != "" and never registered
    //                4) filename != "" and registered before
    // A filename of "" indicates an unsaved network

    // look for the filename
    int npos = 0;
    // Linear search. A null filename throws NullPointerException because equals is called on the
    // argument.
    while (npos < numnames && !newFilename.equals(names[npos])) {
      npos++;
    }

    if (npos == numnames) {  // = Case 1,3
      // the filename has not been registered before
      if (numnames == names.length) {
        resizeArrays();
      }
      // Every later registration of the same name bumps copy, so a second window on "net" is
      // titled "net (2)".
      names[npos] = new String(newFilename);
      open[npos] = 1;
      copy[npos] = 1;
      numnames++;
    } else {   // = Case 2,4
      // the filename was found
      open[npos]++;
      copy[npos]++;
    }
  }

  private void resizeArrays() {
    int len = names.length;
    // Grows by half, truncated: 5, 7, 10, 15.
    int newlen = (int) (1.5*len);
    String[] newnames = new String[newlen];
    int[] newopen = new int[newlen];
    int[] newcopy = new int[newlen];
    for (int i = 0; i < len; i++) {
      // Entries below len are never null, because resizing happens only when every slot is filled.
      newnames[i] = new String(names[i]);
      newopen[i] = open[i];
      newcopy[i] = copy[i];
    }
    names = newnames;
    open = newopen;
    copy = newcopy;
  }

  public void unregisterFilename(String oldFilename) {
    // look for the filename
    int npos = 0;
    while (npos < numnames && !oldFilename.equals(names[npos])) {
      npos++;
    }

    // Assumes oldFilename was registered before.
    open[npos]--;
    // Resetting copy to 0 lets the next registration start again at copy 1, the plain name. Blank
    // names keep counting, so a new unsaved network still gets a fresh number.
    if (open[npos] == 0 && !oldFilename.equals("")) {
      // no windows are left open on this filename; the filename may be reused
      // NOTE: we do not reset the copy counter for blank filenames
      copy[npos] = 0;
    }
  }

  /**
   * Same precondition as unregisterFilename: the filename must be registered, or npos ends at -1.
   * Copy 3 of "net" gives "net (3)"; blank copy 2 gives "(untitled-2)".
   */
  public String getLatestNetname(String filename) {
    // look for the filename
    int npos = numnames-1;
    while (npos >= 0 && !filename.equals(names[npos])) {
      npos--;
    }

    if (filename.equals("")) {
      if (copy[npos] == 1) {
        return new String("(untitled)");
      } else {
        return new String("(untitled-"+copy[npos]+")");
      }
    } else {
      if (copy[npos] == 1) {
        return filename;
      } else {
        return new String(filename+" ("+copy[npos]+")");
      }
    }
  }

  /**
   * Like getLatestNetname, but a named file is quoted: "\"net\" (3)".
   */
  public String getLatestWindowname(String filename) {
    // look for the filename
    int npos = numnames-1;
    while (npos >= 0 && !filename.equals(names[npos])) {
      npos--;
    }

    if (filename.equals("")) {
      if (copy[npos] == 1) {
        return new String("(untitled)");
      } else {
        return new String("(untitled-"+copy[npos]+")");
      }
    } else {
      if (copy[npos] == 1) {
        return new String("\""+filename+"\"");
      } else {
        return new String("\""+filename+"\" ("+copy[npos]+")");
      }
    }
  }
}
