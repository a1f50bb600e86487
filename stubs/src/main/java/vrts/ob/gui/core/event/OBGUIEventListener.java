/* Stand-in for the VEA console API: listens to the console's selection and connection events. */
package vrts.ob.gui.core.event;

public interface OBGUIEventListener {
}
