/* Stand-in for the VEA console API: shows an error in a message box. */
package vrts.ob.gui.utils;

import javax.swing.JOptionPane;

import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;

public class XErrorHelper {
  public static void processXError(String message, XError error) {
    JOptionPane.showMessageDialog(Environment.getParentFrame(),
        message + "\n" + error.getMessage() + " (" + error.getErrorCode() + ")", "Error", JOptionPane.ERROR_MESSAGE);
  }
}
