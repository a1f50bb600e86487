/*
 * Single shared Swing table model that holds the alert rows fetched for one data object.
 * setDataObject triggers fetchData, which asks LogViewAction for the latest alert property set;
 * the table is then cleared and refilled from it. Each entry in ArrayOfAlerts becomes an
 * eight-slot row array. Only the first five slots (severity label, date, title, source,
 * classification) are columns; recommended action, description and user-defined properties are
 * kept in the row for getExtraValue. The last set passed to fillTable stays in m_propertyTable so
 * isStartAlert and isEndAlert can test the EndOfAlerts flags.
 */
package vrts.alert.extension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import vrts.alert.extension.action.LogViewAction;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.gui.isis.alert.IconFactory;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.InsertionStringParser;

public class AlertLogModel extends AbstractTableModel {

  /**
   * Fetch modes: LATEST_FLAG always clears the table, while the other modes keep the current rows
   * when the fetched set holds no alerts.
   */
  public static final int LATEST_FLAG  = 0;
  public static final int PREV_FLAG    = 1;
  public static final int NEXT_FLAG    = 2;
  
  static final int MAX_COL             = 8;
  static final int MAX_ROW             = 25;
  
  /**
   * Slots of a row array; slots 0 to 4 back the visible columns, slots 5 to 7 are only reachable
   * through getExtraValue.
   */
  static final int SOURCE_INDEX        = 3;
  static final int SEVERITY_INDEX      = 0;
  static final int TITLE_INDEX         = 2;
  static final int DATE_INDEX          = 1;
  static final int CLASSIFY_INDEX      = 4;
  static final int RECOM_INDEX         = 5;
  static final int DESC_INDEX          = 6;
  static final int USER_PROP_INDEX     = 7;
  
  /**
   * Bit flags tested against the EndOfAlerts value.
   */
  static final int START_OF_ALERT      = 1;
  static final int END_OF_ALERT        = 2;
  
  static final String ALERT_SEVERITY_KEY   = "AlertSeverity";
  static final String TIME_STAMP_SECONDS_KEY       = "TimeStampSeconds";
  static final String ALERT_MSG_KEY       = "AlertMsg";
  static final String GENERIC_ALERT_KEY    = "GenericAlertPropset";
  static final String USER_PROP_KEY        = "UserDefinedPropset";
  static final String END_OF_ALERT_KEY     = "EndOfAlerts";
  
  static final String ALERT_COKIE_KEY = "AlertLogCokie";
  static final String ALERT_COUNT_KEY = "ArrayOfAlertsCount";
  static final String ARRAY_OF_ALERT_KEY = "ArrayOfAlerts";
  
  static final String CLASSIFY_NAME_KEY = "ClassificationName";
  static final String SOURCE_KEY = "SourceProvider";
  static final String DESCRIPTION_KEY = "Description";
  static final String RECOMMEND_KEY = "RecommendedAction";
  
  /**
   * The severity column shows an icon label, so its header is only blank spaces.
   */
  static final String SEVERITY_DISPLAY = "   ";
  static final String DATE_DISPLAY = AlertExtensionUtility.getString("LABEL.DATE_TIME");
  static final String SOURCE_DISPLAY =  AlertExtensionUtility.getString("LABEL.SOURCE");
  static final String CLASSIFY_DISPLAY =  AlertExtensionUtility.getString("LABEL.CLASS");
  static final String TITLE_DISPLAY =  AlertExtensionUtility.getString("LABEL.MESSAGE");
  
  static AlertLogModel m_model;
  
  LogViewAction m_action;
  IconFactory m_iconFactory;
    
  /**
   * One Date object is reused to format every timestamp instead of building one per row.
   */
  Date m_tmpDate;
  
  SimpleDateFormat m_formatter;

  IData m_data;
  
  Vector m_table;
  
  String[] m_displays;
  int m_tableSize;
  PropertySet m_propertyTable;
    
  private AlertLogModel() {
    init();
  }

  private void init() {
    m_table = new Vector();
    // only the first five row fields are shown as columns
    m_displays = new String[5];
    m_displays[SEVERITY_INDEX] = SEVERITY_DISPLAY;
    m_displays[DATE_INDEX]     = DATE_DISPLAY;
    m_displays[SOURCE_INDEX]   = SOURCE_DISPLAY;
    m_displays[CLASSIFY_INDEX] = CLASSIFY_DISPLAY;
    m_displays[TITLE_INDEX]    = TITLE_DISPLAY;
        
    m_action = LogViewAction.getInstance();
    m_iconFactory   = IconFactory.getInstance();
    m_tmpDate       = new Date();
    // Two-digit year and a 12-hour clock with an AM/PM marker, with two spaces between the date
    // and the time.
    m_formatter     = new SimpleDateFormat("MM/dd/yy  hh:mm:ss a");
  }

  /**
   * Created on the first call; every later caller shares the same model.
   */
  public static AlertLogModel getInstance() {
    if (m_model == null)
      m_model = new AlertLogModel();
    return m_model;
  }

  /**
   * A null object, or the same object already shown, is ignored, so selecting it again does not
   * fetch again.
   */
  public void setDataObject(IData alertObject) {
    if (alertObject == null)
      return;
    if (alertObject.equals(m_data))
      return;
    m_data = alertObject;
    fetchData();
  }
  
  /**
   * Uses m_tableSize, which only clearTable and fillTable update, not the live vector size.
   */
  public int getRowCount() { return m_tableSize; }

  public int getColumnCount() { return m_displays.length; }

  public String getColumnName(int col) {
    return m_displays[col];
  }

  /**
   * Reporting JLabel for the severity column lets the table render the icon label held there.
   */
  public Class getColumnClass(int columnIndex) {
    if (columnIndex == SEVERITY_INDEX)
      return JLabel.class;
    else
      return super.getColumnClass(columnIndex);
  }

  public Object getValueAt(int row, int col) {
    Object[] contents = (Object[])m_table.elementAt(row);
    return  contents[col];
  }
  
  /**
   * Returns the whole row array, hidden slots included, for callers that need the description,
   * recommended action or user properties.
   */
  public Object getExtraValue(int row) {
    return m_table.elementAt(row);
  }

  public void fetchData() {
    fetchData(m_action.getLatestData(m_data), LATEST_FLAG );
  }


  /**
   * Example: a count of 0 with LATEST_FLAG empties the table and returns; a count of 0 with
   * PREV_FLAG leaves the rows as they are; a count of 3 in any mode clears the table and then
   * fills it.
   */
  public void fetchData( PropertySet simpledata, int fetchMode ) {
    if (simpledata == null)
      return;
    int count = ((Uint32)simpledata.getProperty(ALERT_COUNT_KEY).getValue()).intValue();

    if (fetchMode == LATEST_FLAG || count > 0)
      clearTable();

    if (count == 0) 
      return;  

    fillTable(simpledata);
  }

  /**
   * When no EndOfAlerts value is available getEndAlertValue returns -1, which has every bit set,
   * so both isStartAlert and isEndAlert then return true.
   */
  public boolean isStartAlert() {	
    return (getEndAlertValue() & START_OF_ALERT) == START_OF_ALERT;
  }

  private int getEndAlertValue() {
    int result = -1 ;
    if  ( m_propertyTable == null)
	return result;
    Property property = m_propertyTable.getProperty(END_OF_ALERT_KEY);
    if ( property == null )
	return result;
    Object value = property.getValue();
    if (  value == null)
	return result;
    // property type 3 holds a Uint32
    if( property.getPropertyType() ==  3)
	result = ((Uint32)value).intValue() ;
    return result;
  }
  public boolean isEndAlert() {
    return (getEndAlertValue() & END_OF_ALERT) == END_OF_ALERT;
  }

  /**
   * The set is remembered for the EndOfAlerts checks even when it holds no alert array.
   */
  private synchronized void fillTable(PropertySet simpledata) {
    int i;
    m_propertyTable = simpledata;
    Property alertProp = simpledata.getProperty(ARRAY_OF_ALERT_KEY);
    if (alertProp == null)
      return;
        
    Object obj = alertProp.getValue();
    if (obj == null)
      return;
 
    if (obj instanceof  Vector) {
      Vector v = (Vector)obj;
      int size = v.size()-1;
      // Walks the vector from last to first, so with three alerts element 2 becomes row 0 and
      // element 0 becomes row 2.
      for (i = size; i >=0; i--) 
	process ((PropertySet)v.elementAt(i));
      m_tableSize = m_table.size(); 
      // The table was cleared just before, so every current row is reported as newly inserted.
      fireTableRowsInserted(0, m_tableSize - 1);
    }
  }

  /**
   * Alerts whose GenericAlertPropset value is not a PropertySet are skipped and add no row.
   */
  private void  process(PropertySet trapData)	{

    Object value = trapData.getProperty(GENERIC_ALERT_KEY).getValue() ;
    Property property = trapData.getProperty(SOURCE_KEY);
    if (value instanceof  PropertySet)
      {
	  PropertySet subSet = (PropertySet)value;
	  Object[] contents = getRow(subSet, property);
	  // Now for user props
	  Property userProp = null;
	  try {
	      // A clone of the user property is used when possible; on CloneNotSupportedException the
	      // original property is used.
	      userProp = trapData.getProperty(USER_PROP_KEY);
	      if (userProp != null)
		  userProp = (Property)userProp.clone();
	  } catch( CloneNotSupportedException ex) {
	      userProp = trapData.getProperty(USER_PROP_KEY);
	  }
	  // The hidden slot gets the localized user set, the property itself when its value is null,
	  // or the Unknown label when no user property is present.
	  if( userProp != null) {
	      PropertySet userSet = (PropertySet)userProp.getValue();
	      if (userSet != null) {
		  processLocalization(userSet);
		  contents[USER_PROP_INDEX] = userSet;
	      }
	      else {
		  contents[USER_PROP_INDEX] = userProp;
	      }
	  } else {
	      contents[USER_PROP_INDEX] = AlertExtensionUtility.getString("LABEL.UNKNOWN");
	  }
	  addRow(contents);
      }
  }
 
  /**
   * Fills every slot but USER_PROP_INDEX, which process sets afterwards.
   */
  private Object[] getRow(PropertySet subSet, Property property ) {
    Object[] contents = new Object[MAX_COL];
        
    if (property == null)
      contents[SOURCE_INDEX] = AlertExtensionUtility.getString("LABEL.UNKNOWN");
    else
      contents[SOURCE_INDEX] = property.getValue().toString();
        
    // time stamp is in seconds
    Property p = subSet.getProperty(TIME_STAMP_SECONDS_KEY);
    if (p != null) {
      Uint32 timeStamp = (Uint32)p.getValue();
      // Seconds are turned into milliseconds in long arithmetic, for example 90 becomes 90000.
      m_tmpDate.setTime(timeStamp.longValue()*1000);
      contents[DATE_INDEX] = m_formatter.format(m_tmpDate);
    }
    else {
      contents[DATE_INDEX] = AlertExtensionUtility.getString("LABEL.UNKNOWN");
    }

    // severity icon, 4 when the severity is missing
    p = subSet.getProperty(ALERT_SEVERITY_KEY);
    // A missing severity uses the label for level 4.
    if (p != null) {
      int severity = ((Uint32)p.getValue()).intValue();
      contents[SEVERITY_INDEX] = m_iconFactory.getLabel(severity);
    }
    else 
      contents[SEVERITY_INDEX] = m_iconFactory.getLabel(4);


    // classification and title (from alertMsg object)
    contents[CLASSIFY_INDEX] = getPropertyValue(subSet.getProperty(CLASSIFY_NAME_KEY));
    contents[TITLE_INDEX] = getPropertyValue(subSet.getProperty(ALERT_MSG_KEY));
        
    // description
    contents[DESC_INDEX] = getPropertyValue(subSet.getProperty(DESCRIPTION_KEY));
        
    // recommended action
    contents[RECOM_INDEX] = getPropertyValue(subSet.getProperty(RECOMMEND_KEY));
    return contents;
  }

  /**
   * Null properties or values give the Unknown label; type 16 is looked up as an I18N string and
   * type 17 is filled in as a formatted string, both against m_data; other types use toString.
   */
  private String getPropertyValue(Property p) {
    if( p == null)
      return 	AlertExtensionUtility.getString("LABEL.UNKNOWN");
    Object value = p.getValue();
    if( value == null) 
      return 	AlertExtensionUtility.getString("LABEL.UNKNOWN");
    else{
      int pt = p.getPropertyType();
      // 16: I18N, 17: I18NFormattedString
      if (pt == 16) {
        return I18NUtility.lookup((I18N)value,  m_data);
      }
      else if( pt == 17) {
        return InsertionStringParser.getFormattedString((I18NFormattedString)value, m_data);
      } else{
        return value.toString();
      }
    }
  }

  /**
   * Replaces each property's value in place with its display string from getPropertyValue.
   */
  private void  processLocalization( PropertySet subSet ) {
    Property property;
    if(  subSet  == null)
      return;
    Vector v = subSet.getProperties();
    int size = v.size();
    for (int i = 0; i < size; i++) {
      property = (Property)v.elementAt(i);
      property.setValue(getPropertyValue(property));
    }
  }
  
  /**
   * The old size is kept before removal so the delete event covers the rows that were shown; no
   * event is fired when the table was already empty.
   */
  protected void clearTable() {
    int size = m_tableSize;
    m_table.removeAllElements();
    m_tableSize = m_table.size();
    if (size > 0)
      fireTableRowsDeleted(0, size - 1);
  }

  /**
   * Does not update m_tableSize; fillTable sets it once all rows are added.
   */
  private void  addRow(Object[] contents) {
    m_table.addElement(contents);
  }
}
