/*
 * Checks the log view the extension adds for the system node: which 25 alerts it shows and in what
 * order, how the log chooser, paging buttons and refresh change them, how a double-click opens the
 * details dialog, and how an alert line is split into columns. Every view comes from Host.showLog
 * over alert files written by Host.alerts, where alert i of a log named "a" reads "a i" once its
 * %1 is filled, so each expected row can be worked out from the alert count. The DialogDriver rule
 * confirms settings and closes the message box the view raises when its place in the log is lost.
 */
package vrts.alert.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Rule;
import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.isis.alert.DetailsDialog;
import vrts.ob.gui.isis.alert.IconFactory;

public class CurrentLogViewTest {
  @Rule public DialogDriver m_driver = new DialogDriver();

  /**
   * Reads the filled-in message of a row; row 0 holds the newest alert shown.
   */
  static String message(CurrentLogView view, int row) {
    return (String)view.getValueAt(row, AlertLogModel.TITLE_INDEX);
  }

  @Test(timeout = 30000)
  public void showsTheLatest25AlertsNewestFirst() throws Exception {
    // There are 30 alerts but only one page, so rows 0 to 24 hold alerts 30 down to 6.
    CurrentLogView view = new Host(new String[][] { Host.alerts("a", 30) }).showLog();
    assertEquals(AlertExtensionUtility.getString("TITLE.LOG"), view.getTitle());
    assertEquals(25, view.getRowCount());
    assertEquals("a 30", message(view, 0));
    assertEquals("a 6", message(view, 24));
  }

  @Test(timeout = 30000)
  public void listsTheActiveLogFirstAndShowsTheChosenOne() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3), Host.alerts("b", 3) });
    IData second = (IData)host.m_server.getObjects("Alertlogobject").elementAt(1);
    // Makes the second file the active log, which the chooser is expected to list first.
    host.get("AlertConfigObj").getProperty("ActiveLog").setValue(second.getId());
    CurrentLogView view = host.showLog();
    assertEquals(host.m_files[1].getName(), view.m_logSel.getItemAt(0));
    assertEquals("b 3", message(view, 0));
    // With the second file listed first, index 1 is the first file.
    view.m_logSel.setSelectedIndex(1);
    assertEquals("a 3", message(view, 0));
  }

  @Test(timeout = 30000)
  public void pagesDownToOlderAlertsAndUpToNewerOnes() throws Exception {
    // With 60 alerts the first page holds 60 to 36, and one page down holds 35 to 11.
    CurrentLogView view = new Host(new String[][] { Host.alerts("a", 60) }).showLog();
    // Nothing is newer than the first page, so page up starts disabled.
    assertFalse(view.m_pageUpBtn.isEnabled());
    view.m_pageDownBtn.doClick();
    assertEquals("a 35", message(view, 0));
    assertEquals("a 11", message(view, 24));
    assertTrue(view.m_pageUpBtn.isEnabled());
    view.m_pageUpBtn.doClick();
    assertEquals("a 60", message(view, 0));
    assertFalse(view.m_pageUpBtn.isEnabled());
  }

  @Test(timeout = 30000)
  public void endFlagsAtBothEndsAndTheLatestAlertsAgainAfterARefusedCookie() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 30) });
    CurrentLogView view = host.showLog();
    AlertLogModel model = view.getAlertModel();
    assertTrue(model.isStartAlert() && !model.isEndAlert());
    // The second page of 30 alerts holds only the 5 oldest, alerts 5 to 1, so the model is at the
    // end.
    view.m_pageDownBtn.doClick();
    assertEquals(5, view.getRowCount());
    assertTrue(!model.isStartAlert() && model.isEndAlert());

    // a policy change makes the server refuse the cookie
    m_driver.confirmSettings(PolicyDialog.WRAP_AROUND_POLICY, "1024", "");
    host.openSettings();
    // Paging from the old place raises a message box with the resynch title; the view then reloads
    // the newest alerts, 30 first, as at the start.
    view.m_pageUpBtn.doClick();
    assertEquals(AlertExtensionUtility.getString("TITLE.COOKIE_RESYNCH"), m_driver.m_titles.lastElement());
    assertEquals("a 30", message(view, 0));
    assertFalse(view.m_pageUpBtn.isEnabled());
  }

  @Test(timeout = 30000)
  public void doubleClickShowsTheDetailsAndPreviousAndNextMove() throws Exception {
    CurrentLogView view = new Host(new String[][] { Host.alerts("a", 5) }).showLog();
    Rectangle cell = view.getCellRect(1, AlertLogModel.TITLE_INDEX, true);
    // A two-click MOUSE_CLICKED inside the title cell of row 1, which with 5 alerts is alert 4.
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
    DetailsDialog dialog = DetailsDialog.getInstance();
    assertTrue(dialog.isVisible());
    String shown = Host.texts(dialog);
    // The expected dialog lines are alert 4's message, source, class, description and action, the
    // insertion key "number", and the date the table shows.
    String[] fields = { "a 4", "source4", "class4", "description4", "action4", "number", view.getValueAt(1, AlertLogModel.DATE_INDEX).toString() };
    for (int i = 0; i < fields.length; i++)
      assertTrue(fields[i] + " in " + shown, shown.contains(fields[i] + "\n"));
    // Next moves to row 2, which is alert 3; the two Previous steps then reach row 0, alert 5,
    // where Previous is disabled.
    view.m_nextBtn.doClick();
    assertTrue(Host.texts(dialog).contains("a 3\n"));
    view.m_prevBtn.doClick();
    view.m_prevBtn.doClick();
    assertTrue(Host.texts(dialog).contains("a 5\n"));
    assertFalse(view.m_prevBtn.isEnabled());
    dialog.dispose();
  }

  @Test(timeout = 30000)
  public void refreshShowsNewAlerts() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3) });
    CurrentLogView view = host.showLog();
    final Vector events = new Vector();
    view.getAlertModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        events.addElement(e.getType() + " " + e.getFirstRow() + " " + e.getLastRow());
      }
    });
    // The file is rewritten with 4 alerts, so one alert is new since the view loaded.
    Files.write(host.m_files[0].toPath(), Arrays.asList(Host.alerts("a", 4)));
    // After the refresh the view holds four rows, 0 to 3, with alert 4 on top.
    view.refresh();
    assertEquals("a 4", message(view, 0));
    // the rows fetched are announced as inserted, the last one being the last row
    assertEquals(TableModelEvent.INSERT + " 0 3", events.lastElement());
  }

  @Test(timeout = 30000)
  public void aConfigurationChangeListsTheLogsAgain() throws Exception {
    Host host = new Host(new String[][] { Host.alerts("a", 3), Host.alerts("b", 3) });
    CurrentLogView view = host.showLog();
    view.m_logSel.setSelectedIndex(1);
    m_driver.confirmSettings(PolicyDialog.WRAP_AROUND_POLICY, "1024", "");
    host.openSettings();
    // The configuration change resets the chooser to its first entry and shows that log again.
    assertEquals(0, view.m_logSel.getSelectedIndex());
    assertEquals("a 3", message(view, 0));
  }

  @Test(timeout = 30000)
  public void rowsOfAFullAlertAndOfOneWithEveryFieldMissing() throws Exception {
    // Tab-separated fields: severity 2, time in seconds (the date check multiplies it by 1000),
    // source, class, a format with %1 and %2, two texts, then key=value insertion strings whose
    // values fill %1 and %2 in order.
    String full = "2\t1796000000\tvxvm\tDisk\tDisk %1 on %2 failed\tGone.\tReplace it.\tdisk=d3\thost=h1";
    // The file lists the empty line first, so row 0 is the full alert and row 1 is the empty one.
    CurrentLogView view = new Host(new String[][] { { "\t", full } }).showLog();
    Object[] row = (Object[])view.getAlertModel().getExtraValue(0);
    assertEquals(IconFactory.getInstance().getLabel(2).getText(), ((JLabel)row[0]).getText());
    assertEquals(new SimpleDateFormat("MM/dd/yy  hh:mm:ss a").format(new Date(1796000000000L)), row[1]);
    // Columns 2 to 6 hold the filled message, the source and the class, then the line's seventh
    // field ahead of its sixth.
    assertEquals(Arrays.asList("Disk d3 on h1 failed", "vxvm", "Disk", "Replace it.", "Gone."), Arrays.asList(row).subList(2, 7));
    // Column 7 holds the insertion strings as a property set keyed by name.
    assertEquals("h1", ((PropertySet)row[7]).getProperty("host").getValue());

    row = (Object[])view.getAlertModel().getExtraValue(1);
    // A line with no fields gets the severity-4 icon and the unknown label in every other column.
    assertEquals(IconFactory.getInstance().getLabel(4).getText(), ((JLabel)row[0]).getText());
    for (int i = 1; i < row.length; i++)
      assertEquals(AlertExtensionUtility.getString("LABEL.UNKNOWN"), row[i]);
  }
}
