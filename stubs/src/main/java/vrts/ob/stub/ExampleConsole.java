/*
 * Stand-in for the VEA console: the host's part for the Alert extension, and no more. It starts the server
 * stand-in with the alert files given, loads the extension, draws the server's tree through the extension's
 * common handler, shows the extension's views as tabs, calls its menu and toolbar handlers, shows its property
 * pages, and calls shutdown when the window closes.
 */
package vrts.ob.stub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.widgets.property.IPropertyPage;

public class ExampleConsole extends JFrame implements IViewStore, IToolBarArea, IPropertyPages {
  static final String EXTENSION = "vrts.alert.extension.AlertExtension";

  AlertServer m_server;
  ClientExtensionAdapter m_extension;
  ICommon m_common;
  JTree m_tree;
  JTabbedPane m_viewTabs = new JTabbedPane();
  JMenu m_actions = new JMenu("Actions");
  JMenu m_help = new JMenu("Help");
  JToolBar m_toolBar = new JToolBar();
  JLabel m_status = new JLabel(" ");
  Vector m_views = new Vector();
  Vector m_pages = new Vector();

  public static void main(final String[] files) throws Exception {
    final AlertServer server = new AlertServer(files);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          new ExampleConsole(server).setVisible(true);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  public ExampleConsole(AlertServer server) throws Exception {
    super("Veritas Enterprise Administrator - example console");
    m_server = server;
    m_extension = (ClientExtensionAdapter)Class.forName(EXTENSION).getDeclaredConstructor().newInstance();
    m_extension.init(new Environment(this));
    m_common = m_extension.getCommonHandler();

    DefaultMutableTreeNode system = getNode("VRTS_SystemGroup");
    DefaultMutableTreeNode group = getNode("VRTS_GenericGroup");
    group.add(getNode("VRTS_Configlet"));
    system.add(group);
    system.add(getNode("EventLogObject"));
    m_tree = new JTree(system);
    m_tree.setCellRenderer(new NodeRenderer());
    for (int i = 0; i < m_tree.getRowCount(); i++)
      m_tree.expandRow(i);
    ToolTipManager.sharedInstance().registerComponent(m_tree);
    m_tree.addTreeSelectionListener(e -> select(getSelectedData()));
    m_tree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) { showPopup(e); }
      public void mouseReleased(MouseEvent e) { showPopup(e); }
    });

    JMenuBar menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    file.add(new Action("Exit", () -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING))));
    JMenu view = new JMenu("View");
    view.add(new Action("Refresh", () -> {
      for (int i = 0; i < m_views.size(); i++)
        ((IView)m_views.elementAt(i)).refresh();
    }));
    m_help.addMenuListener(new HelpLister());
    menuBar.add(file);
    menuBar.add(view);
    menuBar.add(m_actions);
    menuBar.add(m_help);
    setJMenuBar(menuBar);

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), m_viewTabs);
    split.setDividerLocation(220);
    getContentPane().add(m_toolBar, BorderLayout.NORTH);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(m_status, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { m_extension.shutdown(); }
    });
    setSize(1100, 650);
  }

  DefaultMutableTreeNode getNode(String type) throws XError {
    return new DefaultMutableTreeNode(m_server.getObjects(type).elementAt(0));
  }

  IData getSelectedData() {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_tree.getLastSelectedPathComponent();
    return node == null ? null : (IData)node.getUserObject();
  }

  /** Shows the node's views and rebuilds the Actions menu and the toolbar for it. */
  void select(IData data) {
    if (data == null)
      return;
    String description = m_common.getDescription(data);
    m_status.setText(description == null ? " " : description);
    m_views.removeAllElements();
    m_extension.updateViews(data, this);
    m_viewTabs.removeAll();
    for (int i = 0; i < m_views.size(); i++) {
      IView view = (IView)m_views.elementAt(i);
      m_viewTabs.addTab(view.getTitle(), new ImageIcon(view.getIcon()), view.getViewComponent());
    }
    m_actions.removeAll();
    m_toolBar.removeAll();
    IMenuCustomizer menu = m_extension.getMenuHandler(data);
    if (menu != null)
      menu.update(data, getJMenuBar());
    IToolBarCustomizer toolBar = m_extension.getToolBarHandler(data);
    if (toolBar != null)
      toolBar.update(data, this);
    getContentPane().validate();
    repaint();
  }

  void showPopup(MouseEvent e) {
    int row = m_tree.getRowForLocation(e.getX(), e.getY());
    if (!e.isPopupTrigger() || row < 0)
      return;
    m_tree.setSelectionRow(row);
    IData data = getSelectedData();
    JPopupMenu popup = new JPopupMenu();
    IMenuCustomizer menu = m_extension.getMenuHandler(data);
    if (menu != null)
      menu.updatePopupMenu(data, popup);
    popup.add(new Action("Properties", () -> showProperties(data)));
    popup.show(m_tree, e.getX(), e.getY());
  }

  void showProperties(IData data) {
    m_pages.removeAllElements();
    m_extension.updatePropertyPages(data, this);
    JDialog dialog = new JDialog(this, "Properties", true);
    JTabbedPane tabs = new JTabbedPane();
    for (int i = 0; i < m_pages.size(); i++)
      tabs.addTab(((IPropertyPage)m_pages.elementAt(i)).getTitle(), ((IPropertyPage)m_pages.elementAt(i)).getComponent());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(new JButton(new Action("OK", () -> {
      for (int i = 0; i < m_pages.size(); i++)
        ((IPropertyPage)m_pages.elementAt(i)).onConfirm();
      dialog.dispose();
    })));
    buttons.add(new JButton(new Action("Cancel", () -> dialog.dispose())));
    dialog.getContentPane().add(tabs, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.setSize(400, 300);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  public Enumeration getViews() { return ((Vector)m_views.clone()).elements(); }
  public void add(IView view) { m_views.addElement(view); }
  public void remove(IView view) { m_views.removeElement(view); }

  public Vector getToolBars() {
    Vector toolBars = new Vector();
    toolBars.addElement(m_toolBar);
    return toolBars;
  }

  public void addPropertyPage(IPropertyPage page) { m_pages.addElement(page); }

  static String getHelpTitle(URL helpSet) {
    try (InputStream in = helpSet.openStream()) {
      Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      return title.find() ? title.group(1) : helpSet.toString();
    } catch (IOException e) {
      return helpSet.toString();
    }
  }

  /** Lists the registered help sets each time the Help menu opens. */
  class HelpLister implements MenuListener {
    public void menuSelected(MenuEvent e) {
      m_help.removeAll();
      Vector helpSets = VRTSHelp.getHelpSets();
      for (int i = 0; i < helpSets.size(); i++)
        m_help.add(new JMenuItem(getHelpTitle((URL)helpSets.elementAt(i))));
      if (helpSets.isEmpty())
        m_help.add(new JMenuItem("No help sets")).setEnabled(false);
    }
    public void menuDeselected(MenuEvent e) {}
    public void menuCanceled(MenuEvent e) {}
  }

  /** Draws a node with the extension's name, icon and tooltip, or else with its Name. */
  class NodeRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      IData data = (IData)((DefaultMutableTreeNode)value).getUserObject();
      String name = m_common.getName(data);
      setText(name != null ? name : data.getProperty("Name").getValue().toString());
      IIcon icon = m_common.getIconHandler(data);
      if (icon != null)
        setIcon(icon.getIcon());
      setToolTipText(m_common.getToolTip(data));
      return this;
    }
  }

  static class Action extends AbstractAction {
    Runnable m_run;

    Action(String name, Runnable run) {
      super(name);
      m_run = run;
    }

    public void actionPerformed(ActionEvent e) { m_run.run(); }
  }
}
