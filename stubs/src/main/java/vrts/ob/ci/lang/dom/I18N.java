/* Stand-in for the VEA console API: a localisable text, read through I18NUtility.lookup. */
package vrts.ob.ci.lang.dom;

public class I18N {
  String m_message;

  public I18N(String message) { m_message = message; }

  public String getMessage() { return m_message; }
}
