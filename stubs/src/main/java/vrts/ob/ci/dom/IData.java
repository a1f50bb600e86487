/* Stand-in for the VEA console API: a data object of the server. */
package vrts.ob.ci.dom;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public interface IData {
  boolean isA(String type);
  String getType();
  VxObjID getId();
  PropertySet getProperties();
  Property getProperty(String key);
  IContainer getParentContainer();
  ISISOperation callDispatch(ISISOperation operation) throws XError;
}
