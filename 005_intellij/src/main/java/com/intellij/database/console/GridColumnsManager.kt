package com.intellij.database.console

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow

/**
 * This object will be used by Grid to dynamically change result set columns.
 * It can be used to process nested parts of column values or control column set
 */
interface GridColumnsManager {
  /**
   * Returns the grid rows built from one source row, each tagged with realIdx.
   */
  fun createRows(realIdx : Int, data : Array<out Any?>) : List<GridRow>
  fun getColumns() : Array<GridColumn>
}
