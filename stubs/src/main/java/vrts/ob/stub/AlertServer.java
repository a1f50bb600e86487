/*
 * Stand-in for the VEA server: one container of data objects on this machine, with one alert log for each
 * alert file. The files are read again at each operation. One alert a line, oldest first, tab-separated:
 * severity, seconds since 1970, source, classification, message (%1, %2... filled from the user property
 * values in order), description, recommended action, then any user properties as key=value.
 * An empty or missing field leaves its property out; empty lines and lines starting with # are skipped.
 */
package vrts.ob.stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public class AlertServer implements IContainer {
  static final GUID LOG_INTERFACE = new GUID("{3B4E39F8-86F8-11d3-AB8E-00C04F87C098}");
  static final GUID POLICY_INTERFACE = new GUID("{D5A64C20-5E31-11D4-AD49-0001022A1283}");
  static final String CONFIG_CHANGE = "event.vrts.alert.configchange";
  static final int INVALID_COOKIE = -989790197;
  static final int FAILED = -1;

  // property types
  static final int OTHER = 0;
  static final int STRING = 1;
  static final int INT32 = 2;
  static final int UINT32 = 3;
  static final int BINARY = 8;
  static final int I18N_TEXT = 16;
  static final int FORMATTED_TEXT = 17;

  static final String[] ALERT_KEYS = { "AlertSeverity", "TimeStampSeconds", "SourceProvider", "ClassificationName",
      "AlertMsg", "Description", "RecommendedAction" };
  static final int[] ALERT_TYPES = { UINT32, UINT32, STRING, I18N_TEXT, FORMATTED_TEXT, STRING, STRING };

  String m_serverName;
  Vector m_objects = new Vector();
  ServerObject m_config;
  Hashtable m_listeners = new Hashtable();
  // a cookie issued before the last policy change is refused
  int m_policyChanges;

  public AlertServer(String[] alertFiles) throws XError {
    try {
      m_serverName = InetAddress.getLocalHost().getHostName();
    } catch (IOException e) {
      m_serverName = "localhost";
    }
    addObject("VRTS_SystemGroup", m_serverName);
    addObject("VRTS_GenericGroup", "Alerts");
    addObject("VRTS_Configlet", "alertconfig");
    addObject("EventLogObject", "Event Log");
    for (int i = 0; i < alertFiles.length; i++) {
      File file = new File(alertFiles[i]);
      addObject("Alertlogobject", file.getName()).m_alertFile = file;
    }
    m_config = addObject("AlertConfigObj", "AlertConfigObj");
    put(m_config.m_properties, "ConfigurationID", INT32, new Int32(1));
    put(m_config.m_properties, "LogFileSize", UINT32, new Uint32(1024));
    if (alertFiles.length > 0)
      put(m_config.m_properties, "ActiveLog", OTHER, ((IData)getObjects("Alertlogobject").elementAt(0)).getId());
  }

  ServerObject addObject(String type, String name) throws XError {
    ServerObject object = new ServerObject(this, type, m_objects.size() + 1, name);
    m_objects.addElement(object);
    return object;
  }

  /** Sets the property of that key, inserting it when the set has none. */
  static void put(PropertySet set, String key, int type, Object value) throws XError {
    Property property = set.getProperty(key);
    if (property == null) {
      property = new Property();
      property.setKey(key);
      set.insert(property);
    }
    property.setPropertyType(type);
    property.setValue(value);
  }

  public String getServerName() {
    return m_serverName;
  }

  public Vector getObjects(String type) {
    Vector objects = new Vector();
    for (int i = 0; i < m_objects.size(); i++) {
      if (((IData)m_objects.elementAt(i)).isA(type))
        objects.addElement(m_objects.elementAt(i));
    }
    return objects;
  }

  public IData getObject(VxObjID id) {
    for (int i = 0; i < m_objects.size(); i++) {
      if (((IData)m_objects.elementAt(i)).getId().equals(id))
        return (IData)m_objects.elementAt(i);
    }
    return null;
  }

  public void registerForEvent(IDatabaseListener listener, String event) {
    Vector listeners = (Vector)m_listeners.get(event);
    if (listeners == null)
      m_listeners.put(event, listeners = new Vector());
    listeners.addElement(listener);
  }

  public void unRegisterForEvent(IDatabaseListener listener, String event) {
    Vector listeners = (Vector)m_listeners.get(event);
    if (listeners != null)
      listeners.removeElement(listener);
  }

  ISISOperation dispatch(ServerObject target, ISISOperation operation) throws XError {
    Object id = operation.getOperationValue("InterfaceId");
    PropertySet in = (PropertySet)operation.getOperationValue("InputPropertySet");
    int minor = operation.getMinorCode();
    PropertySet out;
    if (operation.getMajorCode() != 0 || in == null)
      throw new XError(FAILED, "unknown operation");
    else if (LOG_INTERFACE.equals(id) && target.m_alertFile != null && minor == 1)
      out = getLatest(target, number(in, "GetLatestAlertsCount"));
    else if (LOG_INTERFACE.equals(id) && target.m_alertFile != null && minor == 3)
      out = getNext(target, number(in, "GetNextAlertCount"), in.getProperty("AlertLogCokie"));
    else if (POLICY_INTERFACE.equals(id) && target == m_config && minor == 1)
      out = setPolicy(in);
    else
      throw new XError(FAILED, "unknown operation: interface " + id + ", minor code " + minor);
    operation.setOperationValue(ISISOperation.OUTPUT, out);
    return operation;
  }

  static int number(PropertySet in, String key) throws XError {
    Property property = in.getProperty(key);
    if (property == null)
      throw new XError(FAILED, "missing " + key);
    return Integer.parseInt(property.getValue().toString());
  }

  PropertySet getLatest(ServerObject log, int count) throws XError {
    Vector alerts = readAlerts(log.m_alertFile);
    return getWindow(log, alerts, Math.max(0, alerts.size() - count), alerts.size());
  }

  /** The count older alerts (count > 0) or newer ones (count < 0) than the cookie's window; at an end, that window again. */
  PropertySet getNext(ServerObject log, int count, Property cookie) throws XError {
    String[] window = cookie == null ? new String[0] : new String(((Binary)cookie.getValue()).getBytes(), StandardCharsets.UTF_8).split("\t");
    if (window.length != 4 || !window[0].equals(log.getId().toString()) || !window[1].equals(String.valueOf(m_policyChanges)))
      throw new XError(INVALID_COOKIE, "the alert log cookie is not known");
    Vector alerts = readAlerts(log.m_alertFile);
    int start = Math.min(Integer.parseInt(window[2]), alerts.size());
    int end = Math.min(Integer.parseInt(window[3]), alerts.size());
    if (count > 0 && start > 0) {
      end = start;
      start = Math.max(0, start - count);
    } else if (count < 0 && end < alerts.size()) {
      start = end;
      end = Math.min(alerts.size(), end - count);
    }
    return getWindow(log, alerts, start, end);
  }

  PropertySet getWindow(ServerObject log, Vector alerts, int start, int end) throws XError {
    PropertySet out = new PropertySet();
    put(out, "ArrayOfAlertsCount", UINT32, new Uint32(end - start));
    put(out, "ArrayOfAlerts", OTHER, new Vector(alerts.subList(start, end)));
    String window = log.getId() + "\t" + m_policyChanges + "\t" + start + "\t" + end;
    put(out, "AlertLogCokie", BINARY, new Binary(window.getBytes(StandardCharsets.UTF_8)));
    // 1: the window holds the newest alert, 2: it holds the oldest
    put(out, "EndOfAlerts", UINT32, new Uint32((end == alerts.size() ? 1 : 0) | (start == 0 ? 2 : 0)));
    return out;
  }

  static Vector readAlerts(File file) throws XError {
    Vector alerts = new Vector();
    try {
      List lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
      for (int i = 0; i < lines.size(); i++) {
        String line = (String)lines.get(i);
        if (line.length() > 0 && !line.startsWith("#"))
          alerts.addElement(parseAlert(line));
      }
    } catch (IOException | NumberFormatException e) {
      throw new XError(FAILED, file + ": " + e);
    }
    return alerts;
  }

  static PropertySet parseAlert(String line) throws XError {
    String[] fields = line.split("\t", -1);
    PropertySet alert = new PropertySet();
    PropertySet generic = new PropertySet();
    PropertySet user = new PropertySet();
    Vector insertionStrings = new Vector();
    for (int i = ALERT_KEYS.length; i < fields.length; i++) {
      int equals = fields[i].indexOf('=');
      if (equals > 0) {
        put(user, fields[i].substring(0, equals), STRING, fields[i].substring(equals + 1));
        insertionStrings.addElement(fields[i].substring(equals + 1));
      }
    }
    for (int i = 0; i < ALERT_KEYS.length && i < fields.length; i++) {
      if (fields[i].length() == 0)
        continue;
      Object value = fields[i];
      if (ALERT_TYPES[i] == UINT32)
        value = new Uint32(Long.parseLong(fields[i]));
      else if (ALERT_TYPES[i] == I18N_TEXT)
        value = new I18N(fields[i]);
      else if (ALERT_TYPES[i] == FORMATTED_TEXT)
        value = new I18NFormattedString(fields[i], insertionStrings);
      put(ALERT_KEYS[i].equals("SourceProvider") ? alert : generic, ALERT_KEYS[i], ALERT_TYPES[i], value);
    }
    put(alert, "GenericAlertPropset", OTHER, generic);
    if (user.getProperties().size() > 0)
      put(alert, "UserDefinedPropset", OTHER, user);
    return alert;
  }

  PropertySet setPolicy(PropertySet in) throws XError {
    PropertySet config = m_config.m_properties;
    put(config, "ConfigurationID", INT32, new Int32(number(in, "ConfigurationPolicy")));
    put(config, "LogFileSize", UINT32, new Uint32(number(in, "LogFileSize")));
    Property files = in.getProperty("MaxNoOfLogFiles");
    if (files != null)
      put(config, "MaxFiles", INT32, files.getValue());
    Property expiry = in.getProperty("TimeOfExpiryOfLogFile");
    if (expiry != null)
      put(config, "TimeOfExpiryOfLogFile", UINT32, expiry.getValue());
    m_policyChanges++;
    Vector listeners = (Vector)m_listeners.get(CONFIG_CHANGE);
    if (listeners != null) {
      listeners = (Vector)listeners.clone();
      for (int i = 0; i < listeners.size(); i++)
        ((IDatabaseListener)listeners.elementAt(i)).onEvent(new EventNotification(this));
    }
    return new PropertySet();
  }
}
