/*
 * Drives the alert extension through a Host, which writes alert files and loads the extension,
 * while the DialogDriver rule answers each modal dialog the extension opens. Each test builds a
 * fresh Host, reaches server objects by type with Host.get, and asks the extension for its
 * handlers, views, menus and property pages for those nodes. Settings are sent by first telling
 * the driver the values and then choosing Open or the toolbar button; the driver fills and
 * confirms the dialog once it shows, and records what the dialog held when it opened. The test
 * then reads back the configuration object's ConfigurationID, LogFileSize and MaxFiles or
 * TimeOfExpiryOfLogFile to check what was sent.
 */
package vrts.alert.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Rule;
import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.alert.DetailsDialog;
import vrts.ob.stub.AlertServer;

public class AlertExtensionTest {
  /**
   * Keys read back after a multi-file send, in the order the expected strings use: "2 2048 5" is
   * policy 2, size 2048 and 5 files.
   */
  static final String[] POLICY_KEYS = { "ConfigurationID", "LogFileSize", "MaxFiles" };
  @Rule public DialogDriver m_driver = new DialogDriver();

  /**
   * The timeout is in milliseconds, so a dialog left unanswered fails the test instead of blocking
   * it.
   */
  @Test(timeout = 30000)
  public void initRegistersTheHelpSetAndShutdownUndoesEverything() throws Exception {
    // Two logs give the view's log chooser a second entry to select before shutdown.
    Host host = new Host(new String[][] { Host.alerts("a", 3), Host.alerts("b", 3) });
    // The Host constructor already ran init, so the help set has to be registered by this check.
    URL helpSet = AlertExtension.class.getResource(AlertExtension.HELPSET_FILENAME);
    assertTrue(VRTSHelp.getHelpSets().contains(helpSet));
    assertEquals("Alert Extension", host.m_extension.getId());
    CurrentLogView view = host.showLog();
    // Shows the details of the first row, so that shutdown has a visible details dialog to hide.
    view.showUserDialog(0);
    // the configlet's popup built, its Open never chosen
    IData configlet = host.get("VRTS_Configlet");
    host.m_extension.getMenuHandler(configlet).updatePopupMenu(configlet, new JPopupMenu());
    // Selecting the second log sets up a state that a configuration change would reset to the
    // first entry, as aConfigurationChangeListsTheLogsAgain expects while the extension is
    // running.
    view.m_logSel.setSelectedIndex(1);

    host.m_extension.shutdown();
    assertFalse(VRTSHelp.getHelpSets().contains(helpSet));
    assertFalse(DetailsDialog.getInstance().isVisible());
    // a configuration change no longer reaches the view, which keeps the log chosen
    m_driver.confirmSettings(PolicyDialog.WRAP_AROUND_POLICY, "1024", "");
    // After shutdown the configlet's Open still sends the settings; only the view's reaction is
    // checked.
    host.openSettings();
    assertEquals(1, view.m_logSel.getSelectedIndex());
  }

  @Test(timeout = 30000)
  public void namesAndIconsForTheConfigletAndTheEventLog() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3) });
    ICommon common = host.m_extension.getCommonHandler();
    IData configlet = host.get("VRTS_Configlet");
    assertEquals(AlertExtensionUtility.getString("LABEL.CONFIGLET"), common.getName(configlet));
    assertEquals(AlertExtensionUtility.getString("TOOLTIP.POLICY_ACTION"), common.getToolTip(configlet));
    assertEquals(AlertExtensionUtility.getString("TOOLTIP.POLICY_ACTION"), common.getDescription(configlet));
    // Each icon is matched by the file name at the end of its description, which here holds the
    // image location.
    assertTrue(common.getIconHandler(configlet).getIcon().getDescription().endsWith("/logcfg32.gif"));
    assertTrue(common.getIconHandler(host.get("EventLogObject")).getIcon().getDescription().endsWith("/currentlog.gif"));
    // A node type the common handler does not serve gets null for both its name and its icon
    // handler, not a default.
    assertNull(common.getName(host.get("VRTS_SystemGroup")));
    assertNull(common.getIconHandler(host.get("VRTS_SystemGroup")));
  }

  @Test(timeout = 30000)
  public void theConfigletOpensTheSettingsFilledFromTheConfigurationAndSendsThem() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3) });
    // The values are given before the click, because the driver fills the dialog only once it is
    // showing and a size has been set.
    m_driver.confirmSettings(PolicyDialog.MULTI_FILE_POLICY, "2048", "5");
    assertEquals(AlertExtensionUtility.getString("LABEL.OPEN"), host.openSettings().getText());
    // The dialog opened with the server's starting configuration: policy 1, size 1024 and an empty
    // expiry.
    assertEquals("1 1024 ", m_driver.m_filled);
    assertEquals("2 2048 5", Host.values(host.get("AlertConfigObj"), POLICY_KEYS));
    // The second Open is filled from the configuration just sent, not from the starting values.
    host.openSettings();
    assertEquals("2 2048 5", m_driver.m_filled);

    // a server that holds no configuration object: the configlet's popup has no Open
    AlertServer bare = new AlertServer(new String[0]) {
      public Vector getObjects(String type) {
        return type.equals("AlertConfigObj") ? new Vector() : super.getObjects(type);
      }
    };
    IData configlet = (IData)bare.getObjects("VRTS_Configlet").elementAt(0);
    JPopupMenu popup = new JPopupMenu();
    host.m_extension.getMenuHandler(configlet).updatePopupMenu(configlet, popup);
    // Without a configuration object the menu handler adds no item at all, not even a disabled
    // one.
    assertEquals(0, popup.getComponentCount());
  }

  @Test(timeout = 30000)
  public void daysAreSentAsSecondsAndWrapAroundSendsNoExpiry() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3) });
    IData config = host.get("AlertConfigObj");
    // The multi-date expiry is given in days: 30 days are sent as 30 * 86400 = 2592000 seconds.
    m_driver.confirmSettings(PolicyDialog.MUTLI_DATE_POLICY, "4096", "30");
    host.openSettings();
    assertEquals("3 4096 2592000", Host.values(config, new String[] { "ConfigurationID", "LogFileSize", "TimeOfExpiryOfLogFile" }));
    m_driver.confirmSettings(PolicyDialog.WRAP_AROUND_POLICY, "512", "");
    host.openSettings();
    // The next dialog shows the expiry back in days, 2592000 / 86400 = 30, before wrap-around is
    // chosen.
    assertEquals("3 4096 30", m_driver.m_filled);
    assertEquals("1 512", Host.values(config, new String[] { "ConfigurationID", "LogFileSize" }));
    // After a wrap-around send the object has no MaxFiles property at all, so getProperty returns
    // null rather than a property holding null.
    assertNull(config.getProperty("MaxFiles"));
  }

  @Test(timeout = 30000)
  public void theGroupNodeHasSettingsInTheThirdMenuThePopupAndTheToolbar() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3) });
    IData group = host.get("VRTS_GenericGroup");
    IMenuCustomizer menus = host.m_extension.getMenuHandler(group);
    JMenuBar menuBar = new JMenuBar();
    // Four empty menus are needed, because the settings item is expected as the first item of the
    // third menu, index 2.
    for (int i = 0; i < 4; i++)
      menuBar.add(new JMenu());
    menus.update(group, menuBar);
    JMenuItem settings = menuBar.getMenu(2).getItem(0);
    assertEquals(AlertExtensionUtility.getString("LABEL.SETTING"), settings.getText());
    JPopupMenu popup = new JPopupMenu();
    menus.updatePopupMenu(group, popup);
    // The popup item and the menu item share one Action object, so enabling or relabelling one
    // affects both.
    assertEquals(settings.getAction(), ((JMenuItem)popup.getComponent(0)).getAction());
    // Host is also the toolbar area, so the button is added to its m_toolBar.
    host.m_extension.getToolBarHandler(group).update(group, host);
    JButton button = (JButton)host.m_toolBar.getComponent(0);
    assertEquals(AlertExtensionUtility.getString("TOOLTIP.POLICY_ACTION"), button.getToolTipText());

    m_driver.confirmSettings(PolicyDialog.MULTI_FILE_POLICY, "2048", "3");
    button.doClick();
    // The expected title is the settings format with the server's name filled in.
    String title = MessageFormat.format(AlertExtensionUtility.getString("TITLE.SETTINGS_FMT"), new Object[] { host.m_server.getServerName() });
    assertEquals(title, m_driver.m_titles.lastElement());
    assertEquals("2 2048 3", Host.values(host.get("AlertConfigObj"), POLICY_KEYS));
    assertNull(host.m_extension.getToolBarHandler(host.get("VRTS_SystemGroup")));
  }

  @Test(timeout = 30000)
  public void theSystemNodeHasTheLogPropertyPage() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3) });
    // The group node adds no property page; only the system node is expected to.
    host.m_extension.updatePropertyPages(host.get("VRTS_GenericGroup"), host);
    assertTrue(host.m_pages.isEmpty());
    host.m_extension.updatePropertyPages(host.get("VRTS_SystemGroup"), host);
    LogProperties page = (LogProperties)host.m_pages.elementAt(0);
    assertEquals(AlertExtensionUtility.getString("LABEL.SYSTEM_LOG"), page.getTitle());
    assertEquals(host.m_server.getServerName(), page.m_servValLbl.getText());
    // The starting configuration has ConfigurationID 1, which is shown with the wrap-around name,
    // and a size of 1024.
    assertEquals(PolicyDialog.WRAP_AROUND_NAME, page.m_typeValLbl.getText());
    assertEquals("1024", page.m_sizeValLbl.getText());
  }

  @Test(timeout = 30000)
  public void logTypeNamesAndTheErrorLabelForAnUnknownType() throws Exception {
    IData config = new Host(new String[][] { Host.alerts("a", 3) }).get("AlertConfigObj");
    // Values 2 and 3 name the multi-file and multi-date policies; an unknown 9 and a missing value
    // both show the error label.
    Object[] types = { new Int32(2), new Int32(3), new Int32(9), null };
    String error = AlertExtensionUtility.getString("LABEL.ERROR");
    String[] names = { PolicyDialog.MULTI_FILE_NAME, PolicyDialog.MUTLI_DATE_NAME, error, error };
    for (int i = 0; i < types.length; i++) {
      config.getProperty("ConfigurationID").setValue(types[i]);
      // A new page is built for each value and reads the type from the configuration object.
      assertEquals(names[i], new LogProperties(config).m_typeValLbl.getText());
    }
  }
}
