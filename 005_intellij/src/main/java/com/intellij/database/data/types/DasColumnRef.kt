/*
 * Column reference backed by a model column; equality and hash delegate to that column, so two
 * wrappers of one column match.
 */
package com.intellij.database.data.types

import com.intellij.database.model.DasColumn
import com.intellij.database.types.typeName

class DasColumnRef(val col: DasColumn) : ColumnRef() {
  override val name: String = col.name
  override val typeName = col.dasType.typeName
  override fun equals(other: Any?) = other is DasColumnRef && col == other.col
  override fun hashCode() = col.hashCode()
}
