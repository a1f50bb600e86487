/* Stand-in for the VEA console API: an object selected in a view. */
package vrts.ob.gui.core.event;

public class OBGUIViewEvent {
}
