/* Stand-in for the VEA console API: a set of properties, one for each key. */
package vrts.ob.ci.dom;

import java.util.Vector;

import vrts.ob.ci.utils.XError;

public class PropertySet {
  Vector m_properties = new Vector();

  public void insert(Property property) throws XError {
    if (property.getKey() == null || getProperty(property.getKey()) != null)
      throw new XError(-1, "property key missing or already in the set: " + property.getKey());
    m_properties.addElement(property);
  }

  public Property getProperty(String key) {
    for (int i = 0; i < m_properties.size(); i++) {
      Property property = (Property)m_properties.elementAt(i);
      if (property.getKey().equals(key))
        return property;
    }
    return null;
  }

  public Vector getProperties() {
    return m_properties;
  }
}
