/* Stand-in for the VEA console API: a signed 32-bit number. */
package vrts.ob.ci.lang.dom;

public class Int32 {
  int m_value;

  public Int32(int value) { m_value = value; }

  public int intValue() { return m_value; }

  public boolean equals(Object other) {
    return other instanceof Int32 && m_value == ((Int32)other).m_value;
  }

  public int hashCode() { return m_value; }

  public String toString() { return Integer.toString(m_value); }
}
