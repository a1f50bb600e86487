/* Stand-in for the VEA console API: the views the console shows for the selected node. */
package vrts.ob.gui.extension;

import java.util.Enumeration;

import vrts.ob.gui.core.IView;

public interface IViewStore {
  Enumeration getViews();
  void add(IView view);
  void remove(IView view);
}
