/*
 * Immutable display flags for a tree node; PLAIN holds the defaults, not dimmed, no additions, no
 * shield.
 */
package com.intellij.database.model

import kotlin.jvm.JvmField

data class DvTreeNodeDecoration(
  @JvmField val dimmed: Boolean = false,
  @JvmField val additions: List<String>? = null,
  @JvmField val shield: Boolean = false
) {
  companion object {
    @JvmStatic
    val PLAIN = DvTreeNodeDecoration()
  }
}
