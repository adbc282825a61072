package com.intellij.database.dialects.base

import com.intellij.database.console.GridColumnsManager
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow

class BaseGridColumnsManager(override val columns: Array<GridColumn>) : GridColumnsManager {
  /**
   * Each data array becomes exactly one row that keeps the given real index.
   */
  override fun createRows(realIdx: Int, data: Array<Any?>): List<GridRow> {
    return listOf(DataConsumer.Row.create(realIdx, data))
  }
}
