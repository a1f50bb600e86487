/* Stand-in for the VEA console API: an object changed in the console. */
package vrts.ob.gui.core.event;

public class OBGUIChangeEvent {
}
