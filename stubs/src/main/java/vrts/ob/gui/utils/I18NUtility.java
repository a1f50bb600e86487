/* Stand-in for the VEA console API: texts and mnemonics from a resource bundle, and the text of an I18N. */
package vrts.ob.gui.utils;

import java.util.ResourceBundle;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.I18N;

public class I18NUtility {
  public static String getLocalString(String key, ResourceBundle bundle) {
    return bundle.getString(key);
  }

  public static char getMnemonic(String key, ResourceBundle bundle) {
    String text = bundle.getString(key);
    return text.length() > 0 ? text.charAt(0) : 0;
  }

  public static String lookup(I18N text, IData data) {
    return text.getMessage();
  }
}
