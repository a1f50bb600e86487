/* Stand-in for the VEA console API: a text with %1, %2... filled from its insertion strings by InsertionStringParser. */
package vrts.ob.ci.lang.dom;

import java.util.Vector;

public class I18NFormattedString {
  String m_format;
  Vector m_insertionStrings;

  public I18NFormattedString(String format, Vector insertionStrings) {
    m_format = format;
    m_insertionStrings = insertionStrings;
  }

  public String getFormat() { return m_format; }

  public Vector getInsertionStrings() { return m_insertionStrings; }
}
