/*
 * Holds an id, label, kind and extra int. All four are set only in the constructors and exposed
 * through getters.
 */
package app.bean;

public class ValueHolder {
  private int id;
  private String label;
  private int kind;
  private int extra;

  /**
   * extra is the second argument here and comes before label.
   */
  public ValueHolder(int id, int extra, String label, int kind) {
    this.id = id;
    this.extra = extra;
    this.label = label;
    this.kind = kind;
  }

  /**
   * extra stays 0 when this constructor is used.
   */
  public ValueHolder(int id, String label, int kind) {
    this.id = id;
    this.label = label;
    this.kind = kind;
  }

  public int getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public int getKind() {
    return kind;
  }

  public int getExtra() {
    return extra;
  }
}
