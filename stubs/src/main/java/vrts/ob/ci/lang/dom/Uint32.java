/* Stand-in for the VEA console API: an unsigned 32-bit number. */
package vrts.ob.ci.lang.dom;

public class Uint32 {
  long m_value;

  public Uint32(int value) { m_value = value & 0xFFFFFFFFL; }
  public Uint32(long value) { m_value = value & 0xFFFFFFFFL; }

  public int intValue() { return (int)m_value; }
  public long longValue() { return m_value; }

  public boolean equals(Object other) {
    return other instanceof Uint32 && m_value == ((Uint32)other).m_value;
  }

  public int hashCode() { return (int)m_value; }

  public String toString() { return Long.toString(m_value); }
}
