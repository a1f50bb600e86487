/* Stand-in for the VEA console API: the container of a server's data objects. */
package vrts.ob.ci.dom;

import java.util.Vector;

import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public interface IContainer {
  String getServerName();
  Vector getObjects(String type) throws XError;
  IData getObject(VxObjID id);
  void registerForEvent(IDatabaseListener listener, String event) throws XError;
  void unRegisterForEvent(IDatabaseListener listener, String event) throws XError;
}
