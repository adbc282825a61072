package com.intellij.database.types

/**
 * A composite type made of columns, each with its own type.
 */
interface DasTableType : DasCompositeType {
  fun getColumnCount(): Int

  fun getColumnDasType(columnIndex: Int): DasType?
}
