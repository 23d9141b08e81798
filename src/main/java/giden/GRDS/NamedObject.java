package giden.GRDS;

/** Pairs a name with an object.
*/

public class NamedObject
{
  /**
   * Both fields are fixed at construction and have no setters.
   */
  private String Name;
  private Object Obj;


public NamedObject (String name, Object obj) {
  Name = name;
  Obj = obj;
}

public String GetName() {
  return Name;
}

public Object GetObject() {
  return Obj;
}

}
