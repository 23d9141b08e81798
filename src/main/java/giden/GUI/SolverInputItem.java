/*
 * Holds one solver input: a type code from the constants below, a description, a name, and a data
 * object that stays null until setInputItem supplies it.
 */
package giden.GUI;

public class SolverInputItem {
  public static final int UNDEFINED_TYPE      = -1;
  public static final int EDGE_ARRAY          = 1;
  public static final int NODE_ARRAY          = 2;
  public static final int INTEGER_EDGE_ARRAY  = 3;
  public static final int INTEGER_NODE_ARRAY  = 4;

  private int type;
  private String desc;
  private String name;
  private Object data;

  SolverInputItem(int type, String desc, String name) {
    this.type = type;
    // Strings are copied here and in the getters, while data is stored and returned as the same
    // reference.
    this.desc = new String(desc);
    this.name = new String(name);
    this.data = null;
  }

  public void setInputItem(String name, Object data) {
    this.name = new String(name);
    this.data = data;
  }

  public int getType()                 { return type; }
  public String getDescription()       { return new String(desc); }
  public String getName()              { return new String(name); }
  public Object getData()              { return data; }
}
