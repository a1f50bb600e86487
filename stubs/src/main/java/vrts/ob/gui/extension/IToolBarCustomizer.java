/* Stand-in for the VEA console API: adds buttons to the console's toolbars. */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

public interface IToolBarCustomizer {
  void update(IData data, IToolBarArea toolBarArea);
}
