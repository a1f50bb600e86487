package vrts.alert.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PolicyDialogTest {
  PolicyDialog m_dialog;
  MessageCloser m_closer;

  /** Sets the values, presses OK, and returns the warning shown, or null; the dialog stays open on a refusal. */
  String pressOk(final int policy, final String size, final String expiry) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        m_dialog = new PolicyDialog((JFrame)null, "Test", false);
        m_dialog.setVisible(true);
        m_dialog.setPolicy(policy);
        m_dialog.setLogSize(size);
        m_dialog.setExpiryValue(expiry);
        m_closer = new MessageCloser();
        MessageCloser.findButton(m_dialog, AlertExtensionUtility.getString("LABEL.OK")).doClick();
        m_closer.stop();
      }
    });
    boolean refused = m_dialog.isVisible();
    m_dialog.dispose();
    assertEquals(refused, !m_closer.m_titles.isEmpty() || size.matches(".*[a-z].*"));
    return m_closer.m_titles.isEmpty() ? null : (String)m_closer.m_titles.elementAt(0);
  }

  @Test(timeout = 30000)
  public void okChecksTheValuesAndLettersAreRefused() throws Exception {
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
    assertEquals(null, pressOk(PolicyDialog.WRAP_AROUND_POLICY, "10x", ""));
  }
}
