/*
 * Groups scripted object names by kind. It creates one fragment builder per kind on first use,
 * with the casing the provider returns for that kind, and builds them into a single collection.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.util.Casing
import java.util.TreeMap
import com.intellij.database.util.common.getOrObtain

class FamilyFragmentsBuilder(val casingProvider: (ObjectKind)->Casing) {
  /**
   * A TreeMap, so built fragments come out ordered by kind.
   */
  private val fragmentBuilders: MutableMap<ObjectKind, FamilyFragmentBuilder> = TreeMap()
  fun addScriptedObject(kind: ObjectKind, name: String, quoted: Boolean) = fragmentBuilders.getOrObtain(kind) { k ->
    FamilyFragmentBuilder(k, casingProvider(k))
  }.addScriptedName(name, quoted)
  fun build() = FamilyFragments(fragmentBuilders.map { (_, builder) -> builder.build() })
  fun isEmpty(): Boolean = fragmentBuilders.isEmpty()
}
