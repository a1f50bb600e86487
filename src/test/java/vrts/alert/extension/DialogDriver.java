package vrts.alert.extension;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.rules.ExternalResource;

/**
 * Answers the dialogs a test opens, so that no modal dialog leaves it waiting: closes each message box,
 * keeping its title, and, once told the values, fills each settings dialog with them and presses OK.
 */
class DialogDriver extends ExternalResource implements ActionListener {
  /**
   * Titles of the message boxes and settings dialogs answered, in the order they were handled.
   */
  final Vector m_titles = new Vector();
  /**
   * A Swing timer fires on the event thread, which a modal dialog keeps pumping, so it runs while
   * the test thread is blocked.
   */
  final Timer m_timer = new Timer(50, this);
  // the policy, log size and expiry the last settings dialog showed when it opened
  String m_filled;
  int m_policy;
  /**
   * Stays null until confirmSettings is called, and settings dialogs are left alone until then.
   * The values are never cleared, so every later settings dialog gets them too.
   */
  String m_size;
  String m_expiry;

  protected void before() {
    m_timer.start();
  }

  protected void after() {
    m_timer.stop();
  }

  void confirmSettings(int policy, String size, String expiry) {
    m_policy = policy;
    m_size = size;
    m_expiry = expiry;
  }

  public void actionPerformed(ActionEvent event) {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (!windows[i].isShowing() || !(windows[i] instanceof JDialog))
        continue;
      JDialog dialog = (JDialog)windows[i];
      if (dialog instanceof PolicyDialog && m_size != null) {
        PolicyDialog settings = (PolicyDialog)dialog;
        m_titles.addElement(settings.getTitle());
        // Recorded before the values are overwritten, so it shows what the extension filled in.
        m_filled = settings.getPolicy() + " " + settings.getLogSize() + " " + settings.getExpiryValue();
        settings.setPolicy(m_policy);
        settings.setLogSize(m_size);
        settings.setExpiryValue(m_expiry);
        findButton(settings, AlertExtensionUtility.getString("LABEL.OK")).doClick();
      } else if (dialog.getContentPane().getComponentCount() > 0
          && dialog.getContentPane().getComponent(0) instanceof JOptionPane) {
        m_titles.addElement(dialog.getTitle());
        // Closed without pressing any of its buttons.
        dialog.dispose();
      }
    }
  }

  /**
   * Searches depth first and returns the first button with this text, or null if there is none.
   */
  static AbstractButton findButton(Container container, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton && text.equals(((AbstractButton)components[i]).getText()))
        return (AbstractButton)components[i];
      if (components[i] instanceof Container) {
        AbstractButton button = findButton((Container)components[i], text);
        if (button != null)
          return button;
      }
    }
    return null;
  }
}
