package com.intellij.database.types

/**
 * A type class known by its name alone, such as "array".
 */
class DasSimpleTypeClass(override val name: String) : DasTypeClass {
  override val schemaName: String? get() = null
  override val packageName: String? get() = null

  override fun equals(other: Any?): Boolean = this === other || other is DasSimpleTypeClass && name == other.name
  override fun hashCode(): Int = name.hashCode()
  override fun toString(): String = name
}
