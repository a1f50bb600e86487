/* Stand-in for the VEA console API: the base of an icon handler. */
package vrts.ob.gui.extension;

public abstract class IconAdapter implements IIcon {
}
