/* Stand-in for the VEA console API: a button with rollover enabled. */
package vrts.ob.gui.widgets;

import javax.swing.Icon;
import javax.swing.JButton;

public class RolloverButton extends JButton {
  public RolloverButton(Icon icon) {
    super(icon);
    setRolloverEnabled(true);
  }

  public RolloverButton(String text) {
    super(text);
    setRolloverEnabled(true);
  }
}
