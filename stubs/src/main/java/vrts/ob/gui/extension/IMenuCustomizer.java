/* Stand-in for the VEA console API: adds items to the console's menu bar and to a node's popup menu. */
package vrts.ob.gui.extension;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;

public interface IMenuCustomizer {
  void update(IData data, JMenuBar menuBar);
  void updatePopupMenu(IData data, JPopupMenu popupMenu);
}
