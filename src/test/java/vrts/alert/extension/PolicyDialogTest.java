/*
 * Presses OK on a PolicyDialog with chosen values and checks which values it refuses and which
 * warning it shows. pressOk builds and confirms the dialog on the Swing thread. The DialogDriver
 * rule closes each warning box and keeps its title, but confirmSettings is never called here, so
 * the driver leaves the settings dialog itself alone. A refusal shows up as the dialog still being
 * visible after OK.
 */
package vrts.alert.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class PolicyDialogTest {
  @Rule public DialogDriver m_driver = new DialogDriver();
  PolicyDialog m_dialog;

  /** Sets the values and presses OK; returns the warning shown, or null. A refusal keeps the dialog open. */
  String pressOk(final int policy, final String size, final String expiry) throws Exception {
    m_driver.m_titles.removeAllElements();
    // invokeAndWait returns once OK has been handled; meanwhile a warning box is closed by the
    // driver's timer, whose events keep running while the modal box waits.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        m_dialog = new PolicyDialog((JFrame)null, "Test", false);
        m_dialog.setVisible(true);
        m_dialog.setPolicy(policy);
        m_dialog.setLogSize(size);
        m_dialog.setExpiryValue(expiry);
        DialogDriver.findButton(m_dialog, AlertExtensionUtility.getString("LABEL.OK")).doClick();
      }
    });
    boolean refused = m_dialog.isVisible();
    m_dialog.dispose();
    // The dialog must stay open exactly when a warning appeared or the size holds a lower-case
    // letter, so "10x" has to be refused with no warning.
    assertEquals(refused, !m_driver.m_titles.isEmpty() || size.matches(".*[a-z].*"));
    return m_driver.m_titles.isEmpty() ? null : (String)m_driver.m_titles.elementAt(0);
  }

  @Test(timeout = 30000)
  public void okChecksTheValuesAndLettersAreRefused() throws Exception {
    // A size of 5 is refused for wrap-around, 11 files for multi-file and 0 days for multi-date.
    assertEquals(AlertExtensionUtility.getString("TITLE.WRONG_FILESIZE"), pressOk(PolicyDialog.WRAP_AROUND_POLICY, "5", ""));
    assertEquals(AlertExtensionUtility.getString("TITLE.WRONG_NO_FILES"), pressOk(PolicyDialog.MULTI_FILE_POLICY, "1024", "11"));
    assertEquals(AlertExtensionUtility.getString("TITLE.WRONG_NO_DAYS"), pressOk(PolicyDialog.MUTLI_DATE_POLICY, "1024", "0"));
    assertEquals(null, pressOk(PolicyDialog.MULTI_FILE_POLICY, "2048", "5"));
    assertTrue(m_dialog.getAction());

    // a letter typed is dropped, and one that gets in anyway is refused
    KeyEvent letter = new KeyEvent(m_dialog.m_sizeField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
    KeyListener[] listeners = m_dialog.m_sizeField.getKeyListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].keyTyped(letter);
    assertTrue(letter.isConsumed());
    // setLogSize puts the letter into the field anyway; OK then stays refused without any warning
    // box.
    assertEquals(null, pressOk(PolicyDialog.WRAP_AROUND_POLICY, "10x", ""));
  }
}
