/* Stand-in for the VEA console API: the pages of a node's Properties dialog. */
package vrts.ob.gui.extension;

import vrts.ob.gui.widgets.property.IPropertyPage;

public interface IPropertyPages {
  void addPropertyPage(IPropertyPage page);
}
