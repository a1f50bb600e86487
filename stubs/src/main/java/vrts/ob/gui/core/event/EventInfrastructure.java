/* Stand-in for the VEA console API: the console's list of GUI event listeners. */
package vrts.ob.gui.core.event;

import java.util.Vector;

public class EventInfrastructure {
  static EventInfrastructure s_instance = new EventInfrastructure();

  Vector m_listeners = new Vector();

  public static EventInfrastructure getEventInfrastructure() {
    return s_instance;
  }

  public void addOBGUIEventListener(OBGUIEventListener listener) {
    m_listeners.addElement(listener);
  }

  public void removeOBGUIEventListener(OBGUIEventListener listener) {
    m_listeners.removeElement(listener);
  }
}
