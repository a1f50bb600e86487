package vrts.alert.extension;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.extension.IconAdapter;

/**
 * This class provides the extension with the display objects used by a views.
 */
public class AlertCommon implements ICommon {
  /* the handler for the data type of our extension */
  IIcon mCfgLogIcon;
  IIcon mAlertLogIcon;

  private static final String CFG_LOG_FILENAME       = "logcfg32.gif";
  private static final String LOG16_FILENAME         = "currentlog.gif";
  
  public AlertCommon(){
    // Both icon handlers are built here, so each new AlertCommon loads both images once and then
    // reuses them.
    mCfgLogIcon = new ConfigIcon(this);
    mAlertLogIcon = new AlertLogIcon(this);
  }

  /**
   * Returns the icon for this data.
   */
  public IIcon getIconHandler(IData data) {
    // Returns null when the data is neither the alert configlet nor the event log. The configlet
    // test runs first.
    IIcon result = null;
    if (isConfiglet(data)) {
      result = mCfgLogIcon;
    } else if (isAlertLog(data)) {
      result = mAlertLogIcon;
    }
    return result;
  }

  /**
   * Returns the name for this data.
   */
  public String getName(IData data) {
    // Only configlets get a name. All other data yields null, as does the tooltip and description
    // below.
    String str = null;
    if (isConfiglet(data))
      str = AlertExtensionUtility.getString("LABEL.CONFIGLET");
    return str;
  }

  /**
   * Returns the toolTip for this data.
   */
  public String getToolTip(IData data) {
    String str = null;
    if (isConfiglet(data))
      str= AlertExtensionUtility.getString("TOOLTIP.POLICY_ACTION");
    return str;
  }

  /**
   * Returns the description for this data.
   */
  public String getDescription(IData data) {
    String str = null;
    if (isConfiglet( data))
      str= AlertExtensionUtility.getString("TOOLTIP.POLICY_ACTION");
    return str;
  }

  /**
   * returns true, if we have the configlet type
   */
  public boolean isConfiglet( IData data) {
    // The type check short-circuits, so the Name property is read only for matching types. That
    // property and its value must then be present. The comparison is exact and case-sensitive.
    return  data.isA("VRTS_Configlet") &&
      data.getProperties().getProperty("Name").getValue().toString().equals("alertconfig");  
  }

    /**
     * returns true, if we have the AlertLog object
     */
  public boolean isAlertLog( IData data) {
    return  data.isA("EventLogObject") &&
      data.getProperties().getProperty("Name").getValue().toString().equals("Event Log");  
  }

  public static class ConfigIcon extends IconAdapter {
    ImageIcon mConfigletIcon;

    private final AlertCommon alertCommon;
    public ConfigIcon(AlertCommon eventCommon){
      alertCommon = eventCommon;
      // The image is found at the classpath root under /images. One ImageIcon is built per handler
      // and returned on every getIcon call.
      mConfigletIcon = new ImageIcon(AlertCommon.class.getResource("/images/" + CFG_LOG_FILENAME));
    }
    /**
     * Returns an icon to display for that data.
     */
    public ImageIcon getIcon() {
      return mConfigletIcon;
    }

    public int getOverlay() {
        return 0;
    }
    public boolean isOverrideable() {
      return true;
    }
  }

  public static class AlertLogIcon extends IconAdapter {
    ImageIcon  mLogIcon;

    private final AlertCommon alertCommon;
    public AlertLogIcon(AlertCommon eventCommon){
      alertCommon = eventCommon;
      mLogIcon = new ImageIcon(AlertCommon.class.getResource("/images/" + LOG16_FILENAME));
    }
        
    /**
     * Returns an icon to display for that data.
     */
    public ImageIcon getIcon() {
      return mLogIcon;
    }

    public int getOverlay() {
      return 0;
    }

    public boolean isOverrideable() {
      return true;
    }
  }

}
