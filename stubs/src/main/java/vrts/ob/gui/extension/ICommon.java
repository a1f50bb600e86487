/* Stand-in for the VEA console API: how the console draws a data object in its tree. */
package vrts.ob.gui.extension;

import vrts.ob.ci.dom.IData;

public interface ICommon {
  IIcon getIconHandler(IData data);
  String getName(IData data);
  String getToolTip(IData data);
  String getDescription(IData data);
}
