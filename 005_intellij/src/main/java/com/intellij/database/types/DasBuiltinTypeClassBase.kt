/*
 * Base for built-in type classes that may derive from a base class. canonical resolves to that
 * base, or to itself when there is none, and the schema and package names are always null.
 */
package com.intellij.database.types

abstract class DasBuiltinTypeClassBase<C : DasBuiltinTypeClassBase<C>>
protected constructor(override val category: DasTypeCategory, protected val baseClass: C?)
  : DasBuiltinTypeClass<C> {

  override val canonical: DasBuiltinTypeClass<C> get() {
    return baseClass ?: this
  }

  override val schemaName: Nothing? get() = null

  override val packageName: Nothing? get() = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // This check covers only category and base class; subclasses add their own fields on top.
    if (other !is DasBuiltinTypeClassBase<*>) return false

    if (category != other.category) return false
    if (baseClass != other.baseClass) return false

    return true
  }

  override fun hashCode(): Int {
    var result = category.hashCode()
    result = 31 * result + (baseClass?.hashCode() ?: 0)
    return result
  }
}
