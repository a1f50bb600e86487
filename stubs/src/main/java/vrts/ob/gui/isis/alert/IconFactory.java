/* Stand-in for the VEA console API: labels for alert severities and hosts, each with a plain coloured square as icon. */
package vrts.ob.gui.isis.alert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class IconFactory {
  static final String[] SEVERITY_NAMES = { "Unknown", "Critical", "Error", "Warning", "Information" };
  static final Color[] SEVERITY_COLORS = { Color.gray, Color.red, Color.orange, Color.yellow, Color.blue };

  static IconFactory s_instance = new IconFactory();

  public static IconFactory getInstance() {
    return s_instance;
  }

  public JLabel getLabel(int severity) {
    if (severity < 1 || severity >= SEVERITY_NAMES.length)
      severity = 0;
    return new JLabel(SEVERITY_NAMES[severity], new SquareIcon(SEVERITY_COLORS[severity]), JLabel.LEFT);
  }

  public JLabel getHostLabel() {
    return new JLabel("", new SquareIcon(Color.darkGray), JLabel.LEFT);
  }

  static class SquareIcon implements Icon {
    Color m_color;

    SquareIcon(Color color) { m_color = color; }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(m_color);
      g.fillRect(x + 2, y + 2, 12, 12);
    }

    public int getIconWidth() { return 16; }
    public int getIconHeight() { return 16; }
  }
}
