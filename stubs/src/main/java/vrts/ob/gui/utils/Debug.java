/* Stand-in for the VEA console API: debug output, written to standard error. */
package vrts.ob.gui.utils;

public class Debug {
  public static void write(String message) {
    System.err.println(message);
  }

  public static void write(Throwable error) {
    error.printStackTrace();
  }
}
