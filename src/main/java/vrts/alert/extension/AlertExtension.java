/*
 * Connects the alert features to the host GUI: init registers the EventLog helpset, the per-node
 * callbacks pick menus, toolbars, views and property pages from the type of the selected data, and
 * shutdown releases what was built. The group menu/toolbar handler, the configlet menu and the
 * current log view are created on first use and cached in fields, so later calls reuse the same
 * objects. Sibling objects of a node are looked up in its parent container by type name through
 * getCurrentData. ConfigletMenu stores its latest PolicyAction back into the extension so that
 * shutdown can close the policy dialog.
 */
package vrts.alert.extension;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPopupMenu;

import vrts.alert.extension.action.PolicyAction;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.alert.DetailsDialog;

/** 
 *  Main extension class.
 */
public class AlertExtension extends ClientExtensionAdapter {
  static final String CURRENT_LOG_NODE  = "Alertlogobject";
  static final String SAVED_LOG_NODE    = "SavedAlertlogobject";
  static final String GROUP_NODE        = "VRTS_GenericGroup";
  static final String SYSTEM_NODE       = "VRTS_SystemGroup";
  static final String ALERT_CONFIG_OBJ  = "AlertConfigObj";

  static final String HELPSET_FILENAME  = "/help/EventLog.vxh";

  GroupMenuToolbar m_groupMenuToolbar;
  CurrentLogView   m_currentLogView;

  IMenuCustomizer  m_configletMenu = null;

  // location of the EventLog helpset, resolved in init
  URL helpsetURL = null;
  GUID  helpsetGUID;
 
  PolicyAction action;

  public void init(Environment environment) {
    // getResource yields null when the helpset is not on the classpath; in that case helpset
    // registration here and removal in shutdown are both skipped.
    helpsetURL = AlertExtension.class.getResource(HELPSET_FILENAME);
   
    try {
      // If the GUID cannot be built, the exception is printed and helpsetGUID stays null;
      // registration below is still attempted.
      helpsetGUID = new GUID("{7bc9359c-6574-4db1-b6af-817c99243eb0}");
    } catch ( Exception ex ) {
      ex.printStackTrace();
    }

    if ( null != helpsetURL ){
      try {
        // Registration with the GUID is tried first, and any Throwable from it falls back to
        // registering by URL alone; shutdown removes the helpset in the same two-step way.
        VRTSHelp.addHelpSet(helpsetURL, helpsetGUID );
      } catch ( Throwable thr ) {
        VRTSHelp.addHelpSet(helpsetURL);
      }
    }
  }

  /**
   * Configlet data, as tested by AlertCommon, gets the cached ConfigletMenu; generic group nodes
   * get the shared group handler; any other data gets no menu.
   */
  public IMenuCustomizer getMenuHandler(IData data) {
    AlertCommon alertCommon = (AlertCommon)getCommonHandler();
    if (alertCommon.isConfiglet(data)) {
      if (m_configletMenu == null)
          m_configletMenu = new ConfigletMenu(this);
      return m_configletMenu;
    }
    else if (data.getType().equals(GROUP_NODE))
      return getGroupAction();
    else
      return null;
  }

  /**
   * Only generic group nodes get a toolbar, and it is the same GroupMenuToolbar object that serves
   * their menu.
   */
  public IToolBarCustomizer getToolBarHandler(IData data) {
    if (data.getType().equals(GROUP_NODE))
      return getGroupAction();
    return null;
  }

  /**
   * Adds views to the given viewStore for the given data.
   */
  public void updateViews(IData data, IViewStore viewStore) {
    // Views that prefer location 1 are taken out of the store before the current log view is
    // added.
    Enumeration views = viewStore.getViews();
    IView aView;
    
    // drop the views that prefer location 1
    while (views.hasMoreElements()) {
      aView = (IView)views.nextElement();
      if (aView.getLocationPreference()==1)
        viewStore.remove(aView);
    }

    // The current log view is added only when the node's parent container holds at least one
    // current log object.
    Vector currentData = getCurrentData(data, CURRENT_LOG_NODE);

    if (currentData != null && currentData.size() > 0) {
      currentLogUpdateViews(currentData, viewStore);
    }
  }

  /**
   * Returns the objects of type name found in data's parent container, or null when the lookup
   * throws XError; every caller treats null like an empty result.
   */
  private Vector getCurrentData( IData data, String name) {
    Vector alertsData = null;
    try {
      alertsData = data.getParentContainer().getObjects(name);
    }
    catch (XError ex) {
    }
    return alertsData;
  }

  /**
   * Adds property sheets to the given propertyPages for the given data.
   */  
  public void updatePropertyPages(IData data, IPropertyPages propertyPages) {
    // A property page is added only for system group nodes, and it is built from the first
    // AlertConfigObj found beside the node.
    if (data.getType().equals(SYSTEM_NODE)) {
      Vector currentData = getCurrentData(data, ALERT_CONFIG_OBJ);
      if (currentData != null && currentData.size() > 0) {
        IData alertObject = (IData)currentData.elementAt(0);
        propertyPages.addPropertyPage( new LogProperties(alertObject) );
      }
    }
  }  

  /**
   * Builds a new AlertCommon on each call; getMenuHandler relies on the result being an
   * AlertCommon when it casts it.
   */
  public ICommon getCommonHandler() {
    return new AlertCommon();
  }

  /**
   * Returns a unique id for this extension.
   */
  public String getId() {
    return "Alert Extension";
  }

  /**
   * We can clean up all used resources if required
   */
  public void shutdown() {
    m_groupMenuToolbar = null;
    
    if ( m_currentLogView != null )
        m_currentLogView.shutdown();
    
    m_currentLogView = null;
    
    if ( DetailsDialog.getInstance() != null )
        DetailsDialog.getInstance().dispose();
    
    // The policy dialog is disposed only when a PolicyAction has been created by ConfigletMenu and
    // its dialog is currently visible.
    if (action != null && action.getPolicyDialog() != null && action.getPolicyDialog().isVisible())
        action.getPolicyDialog().dispose();

    if ( helpsetURL != null ){
      try {
        VRTSHelp.removeHelpSet( helpsetURL, helpsetGUID );
      } catch ( Throwable thr ) {
        VRTSHelp.removeHelpSet(helpsetURL );
      }
    }
  }

  private GroupMenuToolbar getGroupAction() {
    if (m_groupMenuToolbar == null)
        m_groupMenuToolbar = new GroupMenuToolbar();
    return m_groupMenuToolbar;
  }

  /**
   * Returns the first AlertConfigObj beside data, or null when none is found or the lookup fails.
   */
  private IData getAlertObject( IData data ) {
    Vector configObjs = getCurrentData(data, ALERT_CONFIG_OBJ);
    if (configObjs == null || configObjs.size() < 1)
      return null;
    return (IData)configObjs.elementAt(0);
  }
  private void currentLogUpdateViews(Vector currentData, IViewStore viewStore) {

    // The view is built and marked persistent only once, with the data of that first call; every
    // later call adds that same instance again.
    if (m_currentLogView == null) {
      m_currentLogView = new CurrentLogView(this, currentData);
      m_currentLogView.setPersistent(true);
    }
    viewStore.add(m_currentLogView);
  }

  public static void main(String[] args) {
  }

  protected static class ConfigletMenu extends MenuCustomizerAdapter {
    private final AlertExtension alertExtension;
    protected ConfigletMenu(AlertExtension extension ) {
      alertExtension = extension;
    }
        
    /**
     * Adds the Open entry only when an alert config object exists; each call replaces the action
     * held by the extension with a new one.
     */
    public void updatePopupMenu(IData data, JPopupMenu popupMenu) {
      IData alertObject = alertExtension.getAlertObject(data);
      if (alertObject == null)
        return;
      alertExtension.action = new PolicyAction( AlertExtensionUtility.getString("LABEL.OPEN"), alertObject );
      popupMenu.add( alertExtension.action );
    }
  }
}
