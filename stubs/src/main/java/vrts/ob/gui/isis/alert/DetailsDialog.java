/* Stand-in for the VEA console API: the one non-modal dialog that shows an alert's details. */
package vrts.ob.gui.isis.alert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;

public class DetailsDialog extends JDialog {
  static DetailsDialog s_instance;

  JLabel m_severity = new JLabel();
  JLabel m_dateTime = new JLabel();
  JLabel m_source = new JLabel();
  JLabel m_classification = new JLabel();
  JTextArea m_message = newTextArea();
  JTextArea m_description = newTextArea();
  JTextArea m_recommend = newTextArea();
  DefaultTableModel m_userData = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
  JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

  public static DetailsDialog getInstance() {
    if (s_instance == null)
      s_instance = new DetailsDialog();
    return s_instance;
  }

  private DetailsDialog() {
    super(Environment.getParentFrame(), "Alert Details", false);
    JPanel fields = new JPanel(new GridBagLayout());
    addField(fields, "Severity:", m_severity);
    addField(fields, "Date/Time:", m_dateTime);
    addField(fields, "Source:", m_source);
    addField(fields, "Classification:", m_classification);
    addField(fields, "Message:", m_message);
    addField(fields, "Description:", m_description);
    addField(fields, "Recommended action:", m_recommend);
    JScrollPane userPane = new JScrollPane(new JTable(m_userData));
    userPane.setPreferredSize(new Dimension(450, 120));
    getContentPane().add(fields, BorderLayout.NORTH);
    getContentPane().add(userPane, BorderLayout.CENTER);
    getContentPane().add(m_buttons, BorderLayout.SOUTH);
  }

  static JTextArea newTextArea() {
    JTextArea area = new JTextArea(2, 40);
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    return area;
  }

  static void addField(JPanel panel, String name, JComponent value) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(3, 5, 3, 5);
    panel.add(new JLabel(name), gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    panel.add(value, gbc);
  }

  public void setSeverity(JLabel severity) {
    m_severity.setIcon(severity.getIcon());
    m_severity.setText(severity.getText());
  }

  public void setDateTime(String text) { m_dateTime.setText(text); }
  public void setSource(String text) { m_source.setText(text); }
  public void setClassification(String text) { m_classification.setText(text); }
  public void setMessageTitle(String text) { m_message.setText(text); }
  public void setDescription(String text) { m_description.setText(text); }
  public void setRecommend(String text) { m_recommend.setText(text); }

  public void addButton(JButton button) {
    m_buttons.add(button);
  }

  /** The user-defined properties: a PropertySet, a single Property, or a String. */
  public void setUserDataModel(Object data) {
    m_userData.setRowCount(0);
    Vector properties = new Vector();
    if (data instanceof PropertySet)
      properties = ((PropertySet)data).getProperties();
    else if (data instanceof Property)
      properties.addElement(data);
    else if (data != null)
      m_userData.addRow(new Object[] { "", data.toString() });
    for (int i = 0; i < properties.size(); i++) {
      Property property = (Property)properties.elementAt(i);
      m_userData.addRow(new Object[] { property.getKey(), property.getValue() });
    }
  }

  public void showData() {
    if (!isVisible()) {
      pack();
      setLocationRelativeTo(getOwner());
    }
    setVisible(true);
  }
}
