/*
 * Collects names of one object kind, then builds a fragment from them; duplicates merge into the
 * set.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.util.Casing

class FamilyFragmentBuilder(val kind: ObjectKind, val casing: Casing) {
  private val list = ArrayList<String>()
  /**
   * Applies the casing rule selected by the negated quoted flag to the name before adding it.
   */
  fun addScriptedName(name: String, quoted: Boolean) = addName(casing.choose(!quoted).apply<String?>(name)!!)
  fun addName(name: String) {
    list.add(name)
  }
  fun build() = FamilyFragment(kind, list.toSet())
}
