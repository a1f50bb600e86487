/* Stand-in for the VEA console API: a GUID written as {8-4-4-4-12} hex digits, equal by value. */
package vrts.ob.ci.lang.dom;

import java.util.UUID;

public class GUID {
  UUID m_uuid;

  public GUID(String text) {
    if (!text.matches("\\{\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}\\}"))
      throw new IllegalArgumentException("not a GUID: " + text);
    m_uuid = UUID.fromString(text.substring(1, text.length() - 1));
  }

  public boolean equals(Object other) {
    return other instanceof GUID && m_uuid.equals(((GUID)other).m_uuid);
  }

  public int hashCode() {
    return m_uuid.hashCode();
  }

  public String toString() {
    return "{" + m_uuid + "}";
  }
}
