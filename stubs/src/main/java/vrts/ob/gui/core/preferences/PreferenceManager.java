/* Stand-in for the VEA console API: the console's fonts and colours, taken from the look and feel. */
package vrts.ob.gui.core.preferences;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class PreferenceManager {
  static PreferenceManager s_instance = new PreferenceManager();

  public static PreferenceManager getPreferenceManager() {
    return s_instance;
  }

  public Font getViewFont() { return UIManager.getFont("Table.font"); }
  public Font getSystemFont() { return UIManager.getFont("Label.font"); }
  public Color getForegroundColor() { return UIManager.getColor("Label.foreground"); }
  public Color getBackgroundColor() { return UIManager.getColor("Panel.background"); }
}
