/*
 * Sets up what the extension needs from the console for one test: writes each given log to its own
 * temporary file, opens an AlertServer over those files and initialises a fresh AlertExtension
 * with no parent frame. Host also serves as the view store, toolbar area and property page list
 * that the extension fills, keeping what it receives in m_views, m_toolBar and m_pages for the
 * tests to inspect. Its helpers build alert lines, fetch the first object of a type, show the log
 * view, choose Open on the configlet, and flatten property values or on-screen texts into strings
 * for assertions.
 */
package vrts.alert.extension;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.widgets.property.IPropertyPage;
import vrts.ob.stub.AlertServer;

/**
 * The console's part for the tests: the server stand-in with alert files written here, and the
 * extension loaded, with a view store, a toolbar and property pages.
 */
class Host implements IViewStore, IToolBarArea, IPropertyPages {
  /**
   * Temporary files in the order the logs were given; tests rewrite them to add alerts.
   */
  File[] m_files;
  AlertServer m_server;
  AlertExtension m_extension = new AlertExtension();
  Vector m_views = new Vector();
  Vector m_pages = new Vector();
  JToolBar m_toolBar = new JToolBar();

  /**
   * Each inner array is one log file with one line per alert; the files are deleted when the JVM
   * exits.
   */
  Host(String[][] logs) throws Exception {
    m_files = new File[logs.length];
    String[] names = new String[logs.length];
    for (int i = 0; i < logs.length; i++) {
      m_files[i] = File.createTempFile("log" + i + "-", ".alerts");
      m_files[i].deleteOnExit();
      Files.write(m_files[i].toPath(), Arrays.asList(logs[i]));
      names[i] = m_files[i].getPath();
    }
    m_server = new AlertServer(names);
    // init runs here, so every test starts with the extension already initialised.
    m_extension.init(new Environment(null));
  }

  /** Alerts 1 to count, oldest first; the message of alert i is "name i". */
  static String[] alerts(String name, int count) {
    String[] lines = new String[count];
    // For example, alert 5 of "a" reads 2, 1796000300, source5, class5, "a %1", description5,
    // action5, number=5; severities cycle 2, 3, 4, 1, and each alert comes 60 seconds after the
    // one before.
    for (int i = 1; i <= count; i++)
      lines[i - 1] = (i % 4 + 1) + "\t" + (1796000000 + i * 60) + "\tsource" + i + "\tclass" + i + "\t" + name
          + " %1\tdescription" + i + "\taction" + i + "\tnumber=" + i;
    return lines;
  }

  IData get(String type) throws XError {
    // Returns the first object of that type; Vector.elementAt throws if the server has none.
    return (IData)m_server.getObjects(type).elementAt(0);
  }

  CurrentLogView showLog() throws XError {
    // The views are cleared first so that index 0 is the view just added for the system node.
    m_views.removeAllElements();
    m_extension.updateViews(get("VRTS_SystemGroup"), this);
    return (CurrentLogView)m_views.elementAt(0);
  }

  /** Chooses Open in the configlet's popup menu. */
  JMenuItem openSettings() throws XError {
    IData configlet = get("VRTS_Configlet");
    JPopupMenu popup = new JPopupMenu();
    m_extension.getMenuHandler(configlet).updatePopupMenu(configlet, popup);
    // Open is expected to be the popup's first item; the click runs its action at once, and the
    // driver answers the dialog that action opens.
    JMenuItem open = (JMenuItem)popup.getComponent(0);
    open.doClick();
    return open;
  }

  static String values(IData data, String[] keys) {
    String values = "";
    for (int i = 0; i < keys.length; i++)
      values += (i > 0 ? " " : "") + data.getProperty(keys[i]).getValue();
    return values;
  }

  /** Every text shown in the container, a line each. */
  static String texts(Container container) {
    String texts = "";
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JLabel)
        texts += ((JLabel)components[i]).getText() + "\n";
      if (components[i] instanceof JTextComponent)
        texts += ((JTextComponent)components[i]).getText() + "\n";
      if (components[i] instanceof JTable) {
        JTable table = (JTable)components[i];
        for (int row = 0; row < table.getRowCount(); row++)
          for (int column = 0; column < table.getColumnCount(); column++)
            texts += table.getValueAt(row, column) + "\n";
      }
      // Labels and tables are also containers, so the recursion reads their child components as
      // well.
      if (components[i] instanceof Container)
        texts += texts((Container)components[i]);
    }
    return texts;
  }

  /**
   * Enumerates a copy, so views added or removed in the meantime do not disturb the caller.
   */
  public Enumeration getViews() { return ((Vector)m_views.clone()).elements(); }
  public void add(IView view) { m_views.addElement(view); }
  public void remove(IView view) { m_views.removeElement(view); }

  /**
   * Returns the single toolbar, in a new Vector on each call.
   */
  public Vector getToolBars() { return new Vector(Arrays.asList(new JToolBar[] { m_toolBar })); }

  public void addPropertyPage(IPropertyPage page) { m_pages.addElement(page); }
}
