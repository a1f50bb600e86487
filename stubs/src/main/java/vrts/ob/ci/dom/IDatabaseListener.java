/* Stand-in for the VEA console API: listens to a container's events. */
package vrts.ob.ci.dom;

import vrts.ob.ci.dom.notify.EventNotification;

public interface IDatabaseListener {
  void onEvent(EventNotification notification);
}
