/*
 * Holds a set of object names of one kind; the second constructor wraps a single name in a
 * one-element set.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.util.common.asSingleSet
import com.intellij.openapi.util.text.StringUtil

data class FamilyFragment(val kind: ObjectKind, val names: Set<String>) {
  constructor(kind: ObjectKind, name: String) : this(kind, name.asSingleSet())
  val size get() = names.size
  /**
   * Zero and one name get fixed wording; larger counts pluralize the kind code and list the names
   * separated by ", ".
   */
  override fun toString(): String = when (val n = names.size) {
    0 -> "Empty fragment of ${kind.code()}"
    1 -> "Fragment of 1 ${kind.code()}: ${names.first()}"
    else -> buildString {
      append("Fragment of ")
      append(n)
      append(' ')
      append(StringUtil.pluralize(kind.code()))
      append(": ")
      names.joinTo(buffer = this)
    }
  }
}
