/* Stand-in for the VEA console API: the id of a data object, equal by value. */
package vrts.ob.ci.lang.dom;

public class VxObjID {
  long m_id;

  public VxObjID(long id) { m_id = id; }

  public boolean equals(Object other) {
    return other instanceof VxObjID && m_id == ((VxObjID)other).m_id;
  }

  public int hashCode() { return (int)m_id; }

  public String toString() { return Long.toString(m_id); }
}
