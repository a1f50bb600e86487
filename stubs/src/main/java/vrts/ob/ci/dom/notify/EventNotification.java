/* Stand-in for the VEA console API: notice of a server event. */
package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.IContainer;

public class EventNotification {
  IContainer m_container;

  public EventNotification(IContainer container) {
    m_container = container;
  }

  public IContainer getParentContainer() {
    return m_container;
  }
}
