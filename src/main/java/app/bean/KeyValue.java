/*
 * Holds a key and value string pair. The value can be set, but only the key has a getter.
 */
package app.bean;

public class KeyValue {
  private String key;
  private String value;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
