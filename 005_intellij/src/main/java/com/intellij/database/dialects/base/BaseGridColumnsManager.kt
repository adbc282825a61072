/*
 * Hands the grid a fixed column array and wraps each incoming data array as exactly one row
 * carrying its real index.
 */
package com.intellij.database.dialects.base

import com.intellij.database.console.GridColumnsManager
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow

class BaseGridColumnsManager(private val columns: Array<GridColumn>) : GridColumnsManager {
  override fun createRows(realIdx: Int, data: Array<out Any?>): List<GridRow> {
    return listOf(DataConsumer.Row.create(realIdx, data))
  }

  override fun getColumns(): Array<GridColumn> = columns
}
