/*
 * Sealed base for referring to a column by name and optional type name.
 */
package com.intellij.database.data.types

sealed class ColumnRef {
  abstract val name: String
  abstract val typeName: String?
}
