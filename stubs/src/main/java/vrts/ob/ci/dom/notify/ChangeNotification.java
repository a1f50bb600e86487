/* Stand-in for the VEA console API: notice of a changed object. */
package vrts.ob.ci.dom.notify;

public class ChangeNotification {
}
