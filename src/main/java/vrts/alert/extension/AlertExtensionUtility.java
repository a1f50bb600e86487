package vrts.alert.extension;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import vrts.ob.gui.utils.I18NUtility;

/**
 * This class keeps a static handle to the property file specific to this
 * extension, and provides methods to get strings and mnemonics.
 */
public class AlertExtensionUtility {
  // the extension's PropertyResourceBundle
  static PropertyResourceBundle m_prb = (PropertyResourceBundle)ResourceBundle.getBundle("AlertResource");
  
  public static String getString( String key ) {
    return I18NUtility.getLocalString( key, m_prb );
  }
  
  public static char getMnemonic(String key) {
    return I18NUtility.getMnemonic(key, m_prb);
  }

  public static PropertyResourceBundle getResourceBundle() {
    return m_prb;
  }
  
  
}
