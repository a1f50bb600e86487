/* Stand-in for the VEA console API: the console's list of registered help sets. */
package vrts.ob.gui.help;

import java.net.URL;
import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;

public class VRTSHelp {
  static Vector s_helpSets = new Vector();

  public static void addHelpSet(URL helpSet, GUID id) {
    addHelpSet(helpSet);
  }

  public static void addHelpSet(URL helpSet) {
    if (!s_helpSets.contains(helpSet))
      s_helpSets.addElement(helpSet);
  }

  public static void removeHelpSet(URL helpSet, GUID id) {
    removeHelpSet(helpSet);
  }

  public static void removeHelpSet(URL helpSet) {
    s_helpSets.removeElement(helpSet);
  }

  public static Vector getHelpSets() {
    return (Vector)s_helpSets.clone();
  }
}
