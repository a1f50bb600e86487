/* Stand-in for the VEA console API: a menu customizer that adds nothing until overridden. */
package vrts.ob.gui.extension;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

public class MenuCustomizerAdapter implements IMenuCustomizer {
  public void update(IData data, JMenuBar menuBar) {}
  public void updatePopupMenu(IData data, JPopupMenu popupMenu) {}
}
