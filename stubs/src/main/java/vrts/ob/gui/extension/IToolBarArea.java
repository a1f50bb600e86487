/* Stand-in for the VEA console API: the console's toolbars. */
package vrts.ob.gui.extension;

import java.util.Vector;

public interface IToolBarArea {
  Vector getToolBars();
}
