/* Stand-in for the VEA server: a data object of AlertServer; its operations go to the server. */
package vrts.ob.stub;

import java.io.File;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public class ServerObject implements IData {
  AlertServer m_server;
  String m_type;
  VxObjID m_id;
  PropertySet m_properties = new PropertySet();
  // the alert file of an Alertlogobject, null for the other objects
  File m_alertFile;

  ServerObject(AlertServer server, String type, long id, String name) throws XError {
    m_server = server;
    m_type = type;
    m_id = new VxObjID(id);
    AlertServer.put(m_properties, "Name", AlertServer.STRING, name);
  }

  public boolean isA(String type) { return m_type.equals(type); }
  public String getType() { return m_type; }
  public VxObjID getId() { return m_id; }
  public PropertySet getProperties() { return m_properties; }
  public Property getProperty(String key) { return m_properties.getProperty(key); }
  public IContainer getParentContainer() { return m_server; }

  public ISISOperation callDispatch(ISISOperation operation) throws XError {
    return m_server.dispatch(this, operation);
  }
}
