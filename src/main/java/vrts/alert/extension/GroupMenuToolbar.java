/*
 * Adds one settings action, bound to the alert configuration object in the selected object's
 * container, to the menu bar, popup menus and toolbar. The action is built on the first request
 * and only rebound afterwards, so every menu and toolbar entry shares the same instance. When no
 * configuration object can be read, nothing is added.
 */
package vrts.alert.extension;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import vrts.alert.extension.action.PolicyAction;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.utils.XErrorHelper;

public class GroupMenuToolbar
  extends MenuCustomizerAdapter
  implements IToolBarCustomizer
{
  /**
   * Single-element array filled on first use and reused across calls.
   */
  Action[] m_items;
  
  protected Action[] getItems(IData data)
  {
    Vector configObjs = getCurrentData(data);
    if ((configObjs == null) || (configObjs.size() < 1)) {
      return null;
    }
    IData configObj = (IData)configObjs.elementAt(0);
    // Later calls only point the existing action at the current configuration object.
    if (m_items == null)
    {
      m_items = new Action[1];
      ImageIcon icon = new ImageIcon(getClass().getResource("/images/configure.gif"));
      if (icon != null) {
        m_items[0] = new PolicyAction(AlertExtensionUtility.getString("LABEL.SETTING"), icon, configObj);
      } else {
        m_items[0] = new PolicyAction(AlertExtensionUtility.getString("LABEL.SETTING"), configObj);
      }
    }
    else
    {
      ((PolicyAction)m_items[0]).setDataObject(configObj);
    }
    return m_items;
  }
  
  /**
   * An XError is reported through XErrorHelper and yields null, which getItems treats like an
   * empty result.
   */
  private Vector getCurrentData(IData data)
  {
    Vector configObjs = null;
    try
    {
      configObjs = data.getParentContainer().getObjects(AlertExtension.ALERT_CONFIG_OBJ);
    }
    catch (XError e)
    {
      XErrorHelper.processXError(AlertExtensionUtility.getString("MESSAGE.WRONG_DATA"), e);
    }
    return configObjs;
  }
  
  public void update(IData data, JMenuBar menuBar)
  {
    // Items go into the third menu of the bar, at index 2.
    JMenu menu = menuBar.getMenu(2);
    Action[] items = getItems(data);
    if (items == null) {
      return;
    }
    for (int i = 0; i < items.length; i++) {
      menu.add(items[i]);
    }
  }
  
  public void updatePopupMenu(IData data, JPopupMenu popupMenu)
  {
    Action[] items = getItems(data);
    if (items == null) {
      return;
    }
    for (int i = 0; i < items.length; i++) {
      popupMenu.add(items[i]);
    }
  }
  
  public void update(IData data, IToolBarArea toolBarArea)
  {
    // Only the first toolbar of the area receives the buttons.
    JToolBar toolBar = (JToolBar)toolBarArea.getToolBars().elementAt(0);
    Action[] items = getItems(data);
    if (items == null) {
      return;
    }
    for (int i = 0; i < items.length; i++)
    {
      JButton button = toolBar.add(items[i]);
      // The button's tooltip is copied from the action's short description.
      button.setToolTipText((String)items[i].getValue(Action.SHORT_DESCRIPTION));
    }
  }
  
  /**
   * The variant that takes a list of objects adds nothing.
   */
  public void update(IData data, IToolBarArea toolBarArea, Vector objects) {}
}
