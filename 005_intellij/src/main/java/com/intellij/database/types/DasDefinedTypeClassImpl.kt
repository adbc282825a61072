/*
 * A type class for user-defined types that is keyed only on its definition object, for both
 * equality and hashing. Schema, package and name are getters, so they are looked up from the
 * definition on each access, not stored.
 */
package com.intellij.database.types

import com.intellij.database.model.DasUserDefinedType
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DasUtil

class DasDefinedTypeClassImpl(override val definition: DasUserDefinedType) : DasDefinedTypeClass {

  override val schemaName: String? get() = DasUtil.getSchemaObject(definition)?.name

  /**
   * Looks for the nearest parent of kind PACKAGE; a type with no such parent gets null.
   */
  override val packageName: String? get() = DasUtil.getParentOfKind(definition, ObjectKind.PACKAGE, true)?.name

  override val name: String get() = definition.getName()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DasDefinedTypeClassImpl) return false
    return definition == other.definition
  }

  override fun hashCode(): Int {
    return definition.hashCode()
  }
}
