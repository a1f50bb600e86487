/* Stand-in for the VEA console API: a view the console shows as a tab for the selected node. */
package vrts.ob.gui.core;

import java.awt.Image;

import javax.swing.JComponent;

public interface IView {
  String getTitle();
  Image getIcon();
  JComponent getViewComponent();
  int getLocationPreference();
  void refresh();
}
