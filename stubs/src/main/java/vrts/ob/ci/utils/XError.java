/* Stand-in for the VEA console API: an error of the server or its API. */
package vrts.ob.ci.utils;

public class XError extends Exception {
  int m_errorCode;

  public XError(int errorCode, String message) {
    super(message);
    m_errorCode = errorCode;
  }

  public int getErrorCode() {
    return m_errorCode;
  }
}
