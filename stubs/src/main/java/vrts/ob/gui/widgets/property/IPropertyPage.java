/* Stand-in for the VEA console API: a page of a Properties dialog. */
package vrts.ob.gui.widgets.property;

import javax.swing.JComponent;

public interface IPropertyPage {
  String getTitle();
  JComponent getComponent();
  void onConfirm();
}
