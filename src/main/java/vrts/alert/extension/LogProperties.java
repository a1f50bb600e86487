/*
 * Property page for a log that shows its server name, log type and file size, read from the data
 * object once at construction. createPanel lays out caption and value rows on a GridBag, then
 * fillData writes the values; a missing or null property shows as empty text, and the numeric log
 * type is turned into a policy name. onConfirm does nothing, so the page never writes back.
 */
package vrts.alert.extension;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.isis.alert.IconFactory;
import vrts.ob.gui.widgets.property.IPropertyPage;

public class LogProperties
  extends JPanel
  implements IPropertyPage
{
  /**
   * Property names read from the log data object by fillData.
   */
  public static final String LOG_TYPE = "ConfigurationID";
  public static final String LAST_MODIFIED = "LastModifiedTimeSeconds";
  public static final String LOG_SIZE = "LogFileSize";
  JLabel m_servValLbl;
  JLabel m_typeValLbl;
  JLabel m_sizeValLbl;
  JLabel m_modifiedValLbl;
  JProgressBar m_capacityValLbl;
  
  public LogProperties(IData data)
  {
    init(data);
  }
  
  protected void init(IData data)
  {
    createPanel();
    fillData(data);
  }
  
  private void createPanel()
  {
    setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    
    JLabel label = new JLabel(AlertExtensionUtility.getString("LABEL.SERVER"));
    // The first row gets a larger top inset so the rows start below the page edge.
    constraints.insets = new Insets(25, 15, 5, 10);
    // RELATIVE puts each caption in the next-to-last column and REMAINDER ends the row with its
    // value, giving two columns where only the value column stretches (weightx 1).
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0D;
    add(label, constraints);
    m_servValLbl = IconFactory.getInstance().getHostLabel();
    m_servValLbl.setText("");
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0D;
    add(m_servValLbl, constraints);
    
    label = new JLabel(AlertExtensionUtility.getString("LABEL.LOG_TYPE"));
    constraints.insets = new Insets(0, 15, 5, 10);
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0D;
    add(label, constraints);
    m_typeValLbl = new JLabel("");
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0D;
    add(m_typeValLbl, constraints);
    
    label = new JLabel(AlertExtensionUtility.getString("LABEL.LOG_SIZE"));
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0D;
    add(label, constraints);
    m_sizeValLbl = new JLabel("");
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0D;
    add(m_sizeValLbl, constraints);
    
    // An empty filler row with weighty 1 takes the spare height, so the rows stay at the top.
    constraints.weighty = 1.0D;
    add(new JLabel(""), constraints);
  }
  
  public void fillData(IData data)
  {
    String serverName = data.getParentContainer().getServerName();
    m_servValLbl.setText(serverName);
    
    Property property = data.getProperty(LOG_TYPE);
    String value = getStringValue(property);
    m_typeValLbl.setText(getTypeName(value));
    
    property = data.getProperty(LOG_SIZE);
    value = getStringValue(property);
    // The size is shown as the property's raw text, without units or formatting.
    m_sizeValLbl.setText(value);
  }
  
  /**
   * E.g. "2" maps to MULTI_FILE_NAME; text that does not parse as an int, or any number other than
   * 1, 2 or 3, gives the localized error label.
   */
  private String getTypeName(String typeId)
  {
    int type = -1;
    try
    {
      type = Integer.parseInt(typeId);
    }
    catch (NumberFormatException e)
    {
      type = -1;
    }
    if (type == 1) {
      return PolicyDialog.WRAP_AROUND_NAME;
    }
    if (type == 2) {
      return PolicyDialog.MULTI_FILE_NAME;
    }
    if (type == 3) {
      return PolicyDialog.MUTLI_DATE_NAME;
    }
    return AlertExtensionUtility.getString("LABEL.ERROR");
  }
  
  private String getStringValue(Property property)
  {
    if (property == null) {
      return "";
    }
    Object value = property.getValue();
    if (value == null) {
      return "";
    }
    return value.toString();
  }
  
  public void onConfirm() {}
  
  public String getTitle()
  {
    return AlertExtensionUtility.getString("LABEL.SYSTEM_LOG");
  }
  
  public JComponent getComponent()
  {
    return this;
  }
}
