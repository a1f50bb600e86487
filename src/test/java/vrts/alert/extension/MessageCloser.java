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

/**
 * Closes the message boxes a test opens, keeping their titles, so that no
 * modal dialog leaves a test waiting; and finds a button by its text.
 */
class MessageCloser implements ActionListener {
  final Vector m_titles = new Vector();
  final Timer m_timer = new Timer(50, this);

  MessageCloser() {
    m_timer.start();
  }

  public void actionPerformed(ActionEvent event) {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (windows[i].isShowing() && windows[i] instanceof JDialog
          && ((JDialog)windows[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
        m_titles.addElement(((JDialog)windows[i]).getTitle());
        windows[i].dispose();
      }
    }
  }

  void stop() {
    m_timer.stop();
  }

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
