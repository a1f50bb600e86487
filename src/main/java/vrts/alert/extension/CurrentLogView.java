/*
 * Shows the entries of one alert log as a single-selection table, with a combo box for picking
 * among the available logs and page up/down buttons below it; getViewComponent returns the panel
 * that wraps the table, not the table itself. Construction builds the widgets first, then
 * registers for configuration-change events on the logs' container and fills the combo box, whose
 * selection then binds the AlertLogModel and both paging actions to the chosen log. A
 * configuration-change event refills the list from the container. A double-click, the context menu
 * or the Previous/Next dialog buttons feed the selected row's extra values into the details
 * dialog.
 */
package vrts.alert.extension;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.alert.extension.action.PrevNextAction;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.isis.alert.DetailsDialog;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.widgets.RolloverButton;

public class CurrentLogView
  extends JTable
  implements IView, ActionListener, OBGUIEventListener, IDatabaseListener
{
  static final String ACTIVE_LOG = "ActiveLog";
  static final String EVENT_ALERT_CFG_CHANGE = "event.vrts.alert.configchange";
  /**
   * Floor for the row height in pixels; TableRowListener raises the height to the view font size
   * only when that size is larger.
   */
  private int MINIMUM_ROW_HEIGHT = 16;
  AlertExtension m_parent;
  AlertLogModel m_model;
  IData m_data;
  JPanel m_mainPane;
  boolean m_isPersistent = false;
  int m_pref = 1;
  
  JButton m_prevBtn;
  
  JButton m_nextBtn;
  JComboBox m_logSel;
  /**
   * Log objects offered in the combo box, in combo order; getCurrentData maps a selected name back
   * to one of them.
   */
  Vector m_dataVt;
  /**
   * The paging actions are created before any log is chosen, so they start with the null m_data
   * and are rebound on every log selection.
   */
  PrevNextAction m_prevAct;
  PrevNextAction m_nextAct;
  RolloverButton m_pageUpBtn;
  RolloverButton m_pageDownBtn;
  
  /**
   * logs must hold at least one element, because init reads the parent container of element 0
   * before fillData ever checks for an empty vector.
   */
  public CurrentLogView(AlertExtension extension, Vector logs)
  {
    init(extension, logs);
    
    // The listener reacts to every property change of the table, so any change re-evaluates the
    // row height against the current view font.
    addPropertyChangeListener(new TableRowListener());
  }
  
  protected void init(AlertExtension extension, Vector logs)
  {
    // Widgets must exist before fillData runs, since it fills m_logSel and relies on m_model being
    // set.
    createView();
    m_parent = extension;
    registerEvents(((IData)logs.elementAt(0)).getParentContainer());
    fillData(logs);
    setHeaderRenderer();
  }
  
  protected void registerEvents(IContainer container)
  {
    // The GUI listener is added even when the container is null; only the container registration
    // is skipped.
    EventInfrastructure.getEventInfrastructure().addOBGUIEventListener(this);
    if (container == null) {
      return;
    }
    try
    {
      // This registration is what lets onEvent rebuild the log list when the alert configuration
      // changes.
      container.registerForEvent(this, EVENT_ALERT_CFG_CHANGE);
    }
    catch (Exception e)
    {
      Debug.write("Error in registrig for task object events");
      Debug.write(e);
    }
  }
  
  protected void unregisterEvents(IContainer container)
  {
    EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(this);
    if (container == null) {
      return;
    }
    try
    {
      container.unRegisterForEvent(this, EVENT_ALERT_CFG_CHANGE);
    }
    catch (Exception e)
    {
      Debug.write(e);
    }
  }
  
  protected void fillData(Vector logs)
  {
    if ((logs == null) || (logs.isEmpty())) {
      return;
    }
    // The caller's vector itself is stored and reordered in place below.
    m_dataVt = logs;
    
    setModel(m_model);
    
    // the active log is listed first
    IData activeObj = getActiveObj(((IData)logs.elementAt(0)).getParentContainer());
    if (activeObj != null) {
      // removeElement returns false when the active log is not in the list, so an outside log is
      // never inserted; e.g. [A, B, C] with C active becomes [C, A, B].
      if (logs.removeElement(activeObj)) {
        logs.insertElementAt(activeObj, 0);
      }
    }
    m_logSel.removeAllItems();
    int size = logs.size();
    for (int i = 0; i < size; i++)
    {
      IData data = (IData)logs.elementAt(i);
      m_logSel.addItem(getIDataName(data));
    }
    // Selecting index 0 fires an action event with command "LogSelection", so actionPerformed
    // binds the model and paging actions to the first, possibly active, log.
    m_logSel.setSelectedIndex(0);
  }
  
  protected void createView()
  {
    m_model = AlertLogModel.getInstance();
    setModel(m_model);
    
    // getColumn looks columns up by their display name, which only works after the model has been
    // set above.
    final TableColumn severityColumn = getColumn(AlertLogModel.SEVERITY_DISPLAY);
    severityColumn.setCellRenderer(new DefaultTableCellRenderer()
    {
      // The model supplies severity as a JLabel; only its icon is copied into the cell, while any
      // other value renders as plain text.
      public void setValue(Object value)
      {
        if ((value instanceof JLabel)) {
          setIcon(((JLabel)value).getIcon());
        } else {
          super.setValue(value);
        }
      }
    });
    severityColumn.setPreferredWidth(25);
    
    getColumn(AlertLogModel.DATE_DISPLAY).setPreferredWidth(175);
    getColumn(AlertLogModel.SOURCE_DISPLAY).setPreferredWidth(100);
    getColumn(AlertLogModel.CLASSIFY_DISPLAY).setPreferredWidth(200);
    getColumn(AlertLogModel.TITLE_DISPLAY).setPreferredWidth(300);
    
    // With auto-resize off, the preferred widths set above are kept instead of being squeezed to
    // fit the viewport.
    setAutoResizeMode(AUTO_RESIZE_OFF);
    setShowGrid(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    addMouseListener(new MouseAdapter()
    {
      // Context menu, built on the first right-click and reused afterwards.
      JPopupMenu m_menu;
      
      public void mouseClicked(MouseEvent event)
      {
        Point point = event.getPoint();
        // rowAtPoint gives -1 below the last row, so clicks on empty space neither select a row
        // nor open anything.
        int row = rowAtPoint(point);
        if (row < 0) {
          return;
        }
        // Selecting first makes the popup's DetailAction and the double-click check act on the
        // clicked row.
        setRowSelectionInterval(row, row);
        // right mouse button shows the context menu
        if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
        {
          if (m_menu == null)
          {
            m_menu = new JPopupMenu();
            m_menu.add(new DetailAction(CurrentLogView.this, AlertExtensionUtility.getString("LABEL.DETAILS")));
          }
          m_menu.show(CurrentLogView.this, event.getX(), event.getY());
        }
        if (event.getClickCount() == 2)
        {
          int selectedRow = getSelectedRow();
          // Opens the dialog only when the selection still matches the clicked row.
          if (row != selectedRow) {
            return;
          }
          showUserDialog(row);
        }
      }
    });
    JScrollPane scrollPane = TableViewUtility.getViewScrollPane(this);
    
    m_mainPane = new JPanel(new BorderLayout());
    m_mainPane.add(scrollPane);
    
    m_mainPane.add(getActionPane(), BorderLayout.SOUTH);
  }
  
  /**
   * The log combo sits on the left and the page buttons on the right of the strip placed under the
   * table.
   */
  private JPanel getActionPane()
  {
    JPanel actionPane = new JPanel(new BorderLayout());
    
    JPanel pagePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 3));
    ImageIcon upIcon = new ImageIcon(getClass().getResource("/images/arrow_up.gif"));
    if (upIcon != null) {
      m_pageUpBtn = new RolloverButton(upIcon);
    } else {
      m_pageUpBtn = new RolloverButton(AlertExtensionUtility.getString("LABEL.PAGE_UP"));
    }
    // Both page buttons carry the command "PageUpDownButton", but their listeners are the paging
    // actions, which are also handed this view.
    m_prevAct = new PrevNextAction("Page Up", m_data, PrevNextAction.PREVIOUS, this);
    m_pageUpBtn.setToolTipText(AlertExtensionUtility.getString("TOOLTIP.PAGE_UP"));
    m_pageUpBtn.setActionCommand("PageUpDownButton");
    m_pageUpBtn.addActionListener(m_prevAct);
    
    ImageIcon downIcon = new ImageIcon(getClass().getResource("/images/arrow_do.gif"));
    if (downIcon != null) {
      m_pageDownBtn = new RolloverButton(downIcon);
    } else {
      m_pageDownBtn = new RolloverButton(AlertExtensionUtility.getString("LABEL.PAGE_DOWN"));
    }
    m_nextAct = new PrevNextAction("Page Down", m_data, PrevNextAction.NEXT, this);
    m_pageDownBtn.setToolTipText(AlertExtensionUtility.getString("TOOLTIP.PAGE_DOWN"));
    m_pageDownBtn.setActionCommand("PageUpDownButton");
    m_pageDownBtn.addActionListener(m_nextAct);
    
    pagePane.add(m_pageUpBtn);
    pagePane.add(m_pageDownBtn);
    
    JPanel logPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    JLabel logLabel = new JLabel(AlertExtensionUtility.getString("LABEL.LOG_FILE"));
    m_logSel = new JComboBox();
    m_logSel.setEditable(false);
    // Selection changes reach actionPerformed under the "LogSelection" command.
    m_logSel.setActionCommand("LogSelection");
    m_logSel.addActionListener(this);
    logPane.add(logLabel);
    logPane.add(m_logSel);
    
    actionPane.add(logPane, BorderLayout.WEST);
    actionPane.add(pagePane, BorderLayout.EAST);
    
    return actionPane;
  }
  
  /**
   * Falls back to the localized unknown label for a null object, a missing Name property or a null
   * value, so several logs can end up with the same label.
   */
  protected String getIDataName(IData data)
  {
    String unknown = AlertExtensionUtility.getString("LABEL.UNKNOWN");
    if (data == null) {
      return unknown;
    }
    Property property = data.getProperty("Name");
    if (property == null) {
      return unknown;
    }
    Object value = property.getValue();
    if (value == null) {
      return unknown;
    }
    return value.toString();
  }
  
  /**
   * Reads the ActiveLog property of the first alert configuration object in the container, which
   * must hold a VxObjID, and resolves it to a data object; any missing step or an XError gives
   * null.
   */
  protected IData getActiveObj(IContainer container)
  {
    IData configObj = null;
    try
    {
      Vector configObjs = container.getObjects(AlertExtension.ALERT_CONFIG_OBJ);
      if ((configObjs == null) || (configObjs.isEmpty())) {
        return null;
      }
      configObj = (IData)configObjs.elementAt(0);
      
      if (configObj == null) {
        return null;
      }
      Property property = configObj.getProperty(ACTIVE_LOG);
      if (property == null) {
        return null;
      }
      Object value = property.getValue();
      if (value == null) {
        return null;
      }
      if (!(value instanceof VxObjID)) {
        return null;
      }
      return container.getObject((VxObjID)value);
    }
    catch (XError e) {}
    return null;
  }
  
  public AlertLogModel getAlertModel()
  {
    return m_model;
  }
  
  public String getID()
  {
    return "Log View";
  }
  
  public String getTitle()
  {
    return AlertExtensionUtility.getString("TITLE.LOG");
  }
  
  public JComponent getViewComponent()
  {
    return m_mainPane;
  }
  
  public void setPersistent(boolean persistent)
  {
    m_isPersistent = persistent;
  }
  
  public boolean isPersistent()
  {
    return m_isPersistent;
  }
  
  public Image getIcon()
  {
    ImageIcon icon = new ImageIcon(getClass().getResource("/images/currentlog.gif"));
    
    return icon.getImage();
  }
  
  public void shutdown()
  {
    // m_data stays null until a log has been selected, so before that nothing is unregistered.
    if (m_data == null) {
      return;
    }
    unregisterEvents(m_data.getParentContainer());
  }
  
  public void setLocationPreference(int pref)
  {
    m_pref = pref;
  }
  
  public int getLocationPreference()
  {
    return m_pref;
  }
  
  /**
   * Rows whose extra value is not an Object[] open nothing; the array is read by the AlertLogModel
   * index constants and each slot is cast to the type its dialog setter takes.
   */
  protected void showUserDialog(int row)
  {
    Object extraValue = m_model.getExtraValue(row);
    if (extraValue == null) {
      return;
    }
    if ((extraValue instanceof Object[]))
    {
      // The Previous/Next buttons are created once and reused each time the dialog is filled.
      if ((m_prevBtn == null) || (m_nextBtn == null))
      {
        m_prevBtn = getButton(AlertExtensionUtility.getString("LABEL.PREVIOUS"));
        m_nextBtn = getButton(AlertExtensionUtility.getString("LABEL.NEXT"));
      }
      // Runs after the row has been selected so the buttons match the row being shown.
      enableDisableButton();
      DetailsDialog dialog = DetailsDialog.getInstance();
      dialog.addButton(m_prevBtn);
      dialog.addButton(m_nextBtn);
      Object[] values = (Object[])extraValue;
      
      dialog.setSeverity((JLabel)values[AlertLogModel.SEVERITY_INDEX]);
      dialog.setDateTime((String)values[AlertLogModel.DATE_INDEX]);
      dialog.setSource((String)values[AlertLogModel.SOURCE_INDEX]);
      dialog.setClassification((String)values[AlertLogModel.CLASSIFY_INDEX]);
      dialog.setMessageTitle((String)values[AlertLogModel.TITLE_INDEX]);
      dialog.setDescription((String)values[AlertLogModel.DESC_INDEX]);
      dialog.setRecommend((String)values[AlertLogModel.RECOM_INDEX]);
      dialog.setUserDataModel(values[AlertLogModel.USER_PROP_INDEX]);
      
      dialog.showData();
    }
  }
  
  protected JButton getButton(String label)
  {
    JButton button = new JButton(label);
    button.setActionCommand(label);
    button.addActionListener(this);
    return button;
  }
  
  /**
   * E.g. with 5 rows, row 0 disables Previous, row 4 disables Next and rows 1 to 3 enable both;
   * with no selection (-1) Previous is disabled.
   */
  private void enableDisableButton()
  {
    int selectedRow = getSelectedRow();
    m_prevBtn.setEnabled(selectedRow > 0);
    m_nextBtn.setEnabled(selectedRow < m_model.getRowCount() - 1);
  }
  
  /**
   * Returns the first log whose display name equals the given name, so with duplicate names only
   * the first of them can be reached.
   */
  private IData getCurrentData(String name)
  {
    if (name == null) {
      return null;
    }
    int size = m_dataVt.size();
    for (int i = 0; i < size; i++) {
      if (name.equals(getIDataName((IData)m_dataVt.elementAt(i)))) {
        return (IData)m_dataVt.elementAt(i);
      }
    }
    return null;
  }
  
  protected void enableDisable()
  {
    // Only the page-up button is toggled, disabled while the model's isStartAlert is true.
    m_pageUpBtn.setEnabled(!m_model.isStartAlert());
  }
  
  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    // The combo box and page buttons use fixed commands, while Previous/Next use their localized
    // labels as commands, so those are matched through the same string lookups as in getButton.
    if (command.equals("LogSelection"))
    {
      IData currentData = getCurrentData((String)m_logSel.getSelectedItem());
      if (currentData != null)
      {
        // The new log goes to the model and both paging actions together so the table and paging
        // refer to the same log.
        m_data = currentData;
        
        m_model.setDataObject(m_data);
        m_prevAct.setDataObject(m_data);
        m_nextAct.setDataObject(m_data);
        enableDisable();
        invalidate();
        revalidate();
      }
      return;
    }
    if (command.equals("PageUpDownButton"))
    {
      // Refreshes only the page-up state and the layout.
      enableDisable();
      invalidate();
      revalidate();
      return;
    }
    int selectedRow;
    int row;
    if (command.equals(AlertExtensionUtility.getString("LABEL.PREVIOUS")))
    {
      selectedRow = getSelectedRow();
      
      // E.g. selected row 0 gives -1 and stops; with nothing selected getSelectedRow is -1, giving
      // -2, which also stops.
      row = selectedRow - 1;
      if (row < 0) {
        return;
      }
      setRowSelectionInterval(row, row);
      showUserDialog(row);
    }
    if (command.equals(AlertExtensionUtility.getString("LABEL.NEXT")))
    {
      selectedRow = getSelectedRow();
      
      // E.g. with 5 rows and row 4 selected, 5 is past the last index 4 and nothing happens; with
      // nothing selected the result is row 0.
      row = selectedRow + 1;
      if (row > m_model.getRowCount() - 1) {
        return;
      }
      setRowSelectionInterval(row, row);
      showUserDialog(row);
    }
  }
  
  public void objectSelected(OBGUIViewEvent event) {}
  
  public void objectDoubleClicked(OBGUIViewEvent event) {}
  
  public void objectChanged(OBGUIChangeEvent event) {}
  
  public void refresh()
  {
    Debug.write("===========doing refresh from alert log view");
    if (m_model != null) {
      // Reloads the model's data only; the combo box and log list are left as they are.
      m_model.fetchData();
    }
  }
  
  public void onConnect(OBGUIConnectionEvent event) {}
  
  public void onDisconnect(OBGUIConnectionEvent event) {}
  
  public void onChange(ChangeNotification notification) {}
  
  public void onEvent(EventNotification notification)
  {
    // Rebuilds the combo from the container's current log nodes; an XError keeps the old list, but
    // the layout is revalidated either way.
    IContainer container = notification.getParentContainer();
    if (container == null) {
      return;
    }
    try
    {
      Vector logs = container.getObjects(AlertExtension.CURRENT_LOG_NODE);
      
      fillData(logs);
    }
    catch (XError e) {}
    invalidate();
    revalidate();
  }
  
  public long getId()
  {
    return 2L;
  }
  
  public void onConnectionBreak(IContainer container) {}
  
  private void setHeaderRenderer()
  {
    // One renderer instance is shared by all columns.
    ObHeaderRenderer renderer = new ObHeaderRenderer();
    int columnCount = getColumnCount();
    TableColumnModel columnModel = getColumnModel();
    for (int i = 0; i < columnCount; i++)
    {
      TableColumn column = columnModel.getColumn(i);
      column.setHeaderRenderer(renderer);
    }
  }
  
  static class DetailAction
    extends AbstractAction
  {
    private final CurrentLogView view;
    
    public DetailAction(CurrentLogView view, String name)
    {
      super(name);
      this.view = view;
    }
    
    public void actionPerformed(ActionEvent event)
    {
      // The mouse listener has already selected the right-clicked row, so this opens the details
      // for that row.
      int selectedRow = view.getSelectedRow();
      view.showUserDialog(selectedRow);
    }
  }
  
  private class TableRowListener
    implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent event)
    {
      // E.g. a view font of size 12 keeps 16, while size 20 gives 20.
      int rowHeight = MINIMUM_ROW_HEIGHT;
      Font viewFont = PreferenceManager.getPreferenceManager().getViewFont();
      if (viewFont.getSize() > MINIMUM_ROW_HEIGHT) {
        rowHeight = viewFont.getSize();
      }
      // setRowHeight fires a rowHeight property change that comes back to this listener; on that
      // pass the heights match and nothing more is set.
      if (getRowHeight() != rowHeight) {
        setRowHeight(rowHeight);
      }
    }
  }
}
