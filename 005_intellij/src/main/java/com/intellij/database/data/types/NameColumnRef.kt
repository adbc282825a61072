/*
 * Name-only column reference with no type name; equality and hash use the name alone.
 */
package com.intellij.database.data.types

class NameColumnRef(override val name: String) : ColumnRef() {
  override val typeName = null
  override fun equals(other: Any?) = other is NameColumnRef && name == other.name
  override fun hashCode() = name.hashCode()
}
