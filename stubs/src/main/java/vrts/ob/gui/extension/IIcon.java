/* Stand-in for the VEA console API: the icon of a data object. */
package vrts.ob.gui.extension;

import javax.swing.ImageIcon;

public interface IIcon {
  ImageIcon getIcon();
}
