/* Stand-in for the VEA console API: opaque bytes, such as a log cookie. */
package vrts.ob.ci.lang.dom;

public class Binary {
  byte[] m_bytes;

  public Binary(byte[] bytes) { m_bytes = bytes; }

  public byte[] getBytes() { return m_bytes; }
}
