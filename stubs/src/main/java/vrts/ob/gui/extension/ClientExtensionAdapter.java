/* Stand-in for the VEA console API: the base of an extension the console loads; each handler defaults to none. */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;

public abstract class ClientExtensionAdapter {
  public void init(Environment environment) {}
  public abstract String getId();
  public ICommon getCommonHandler() { return null; }
  public IMenuCustomizer getMenuHandler(IData data) { return null; }
  public IToolBarCustomizer getToolBarHandler(IData data) { return null; }
  public void updateViews(IData data, IViewStore viewStore) {}
  public void updatePropertyPages(IData data, IPropertyPages propertyPages) {}
  public void shutdown() {}
}
