/*
 * Wraps a grid column plus an optional table; the name and type name are read once at
 * construction.
 */
package com.intellij.database.data.types

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.model.DasObject

class ConsumerColumnRef(val col: GridColumn, val table: DasObject?) : ColumnRef() {
  override val name: String = col.name
  override val typeName: String? = col.typeName
  override fun equals(other: Any?) = other is ConsumerColumnRef && col == other.col && table == other.table
  /**
   * A null table contributes 0, which keeps the hash in step with equals when both tables are
   * null.
   */
  override fun hashCode() = 31 * col.hashCode() + (table?.hashCode() ?: 0)
}
