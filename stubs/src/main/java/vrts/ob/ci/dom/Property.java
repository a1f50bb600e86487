/* Stand-in for the VEA console API: a typed, keyed value. */
package vrts.ob.ci.dom;

public class Property implements Cloneable {
  String m_key;
  int m_type;
  Object m_value;

  public void setKey(String key) { m_key = key; }
  public String getKey() { return m_key; }
  public void setPropertyType(int type) { m_type = type; }
  public int getPropertyType() { return m_type; }
  public void setValue(Object value) { m_value = value; }
  public Object getValue() { return m_value; }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
