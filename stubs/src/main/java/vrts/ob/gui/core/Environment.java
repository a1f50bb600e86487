/* Stand-in for the VEA console API: what the console hands its extensions; the parent frame is null with no console. */
package vrts.ob.gui.core;

import javax.swing.JFrame;

public class Environment {
  static JFrame s_parentFrame;

  public Environment(JFrame parentFrame) {
    s_parentFrame = parentFrame;
  }

  public static JFrame getParentFrame() {
    return s_parentFrame;
  }
}
