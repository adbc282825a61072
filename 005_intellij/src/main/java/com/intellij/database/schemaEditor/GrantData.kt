/*
 * Holds editor permission states keyed by permission and optional column, and groups them back by
 * permission. For one state, groupColumnsForState builds a column BitSet per permission, where an
 * empty set means the whole object. equals, hashCode and clone all work through the grants map.
 */
package com.intellij.database.schemaEditor

import com.intellij.database.model.properties.Grants
import java.util.BitSet

open class GrantData : Cloneable {
  // permission and column -> state
  var grants = LinkedHashMap<StateKey, Grants.State>()
    private set

  protected fun copyFrom(other: GrantData) {
    grants.putAll(other.grants)
  }

  fun groupColumnsForState(state: Grants.State): Map<String, BitSet> =
    LinkedHashMap<String, BitSet>().apply {
      grants.forEach { k, st ->
        if (st == state) {
          var cols = this[k.perm]
          // An empty set already means the whole object, so later column entries for this
          // permission are ignored.
          if (cols != null && cols.isEmpty) return@forEach
          if (cols == null) {
            cols = BitSet()
            this[k.perm] = cols
          }
          // A whole-object entry clears any columns gathered so far, for example {2} becomes
          // empty.
          if (k.pos == null) {
            cols.clear()
          }
          else {
            cols.set(k.pos)
          }
        }
      }
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GrantData) return false
    return grants == other.grants
  }

  override fun hashCode(): Int = grants.hashCode()

  /**
   * A copy with its own grants map.
   */
  public override fun clone(): Any = (super.clone() as GrantData).also { it.grants = LinkedHashMap(grants) }
}
