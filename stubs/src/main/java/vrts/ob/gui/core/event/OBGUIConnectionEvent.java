/* Stand-in for the VEA console API: a connection to a server made or broken. */
package vrts.ob.gui.core.event;

public class OBGUIConnectionEvent {
}
