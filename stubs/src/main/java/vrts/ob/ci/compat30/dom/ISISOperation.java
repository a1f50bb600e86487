/* Stand-in for the VEA console API: an operation sent to a data object; callDispatch returns it with its output. */
package vrts.ob.ci.compat30.dom;

import java.util.Hashtable;

import vrts.ob.ci.dom.PropertySet;

public class ISISOperation {
  public static final String OUTPUT = "OutputPropertySet";

  int m_major;
  int m_minor;
  Hashtable m_values = new Hashtable();

  public ISISOperation(int major, int minor) {
    m_major = major;
    m_minor = minor;
  }

  public int getMajorCode() { return m_major; }
  public int getMinorCode() { return m_minor; }

  public void setOperationValue(String key, Object value) {
    m_values.put(key, value);
  }

  public Object getOperationValue(String key) {
    return m_values.get(key);
  }

  public PropertySet getPropertySet() {
    return (PropertySet)m_values.get(OUTPUT);
  }
}
