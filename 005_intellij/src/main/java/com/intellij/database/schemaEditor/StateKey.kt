/*
 * Identifies state by a permission name and an optional position; the name is matched
 * case-insensitively, so ("SELECT", 1) equals ("select", 1).
 */
package com.intellij.database.schemaEditor

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil

data class StateKey(
  @NlsSafe val perm: String,
  val pos: Int?
) {
  override fun equals(other: Any?): Boolean {
    if (other !is StateKey) return false
    return other === this ||
           other.perm.equals(this.perm, true) && other.pos == this.pos
  }

  override fun hashCode(): Int {
    // Uses the case-insensitive string hash so keys that are equal under equals also hash alike; a
    // null pos counts as 0.
    return StringUtil.stringHashCodeInsensitive(perm) * 31 + (pos ?: 0)
  }
}
