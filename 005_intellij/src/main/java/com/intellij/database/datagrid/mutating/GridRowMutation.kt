/*
 * A row mutation that also carries its target table and the grid columns involved.
 */
package com.intellij.database.datagrid.mutating

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow
import com.intellij.database.model.DasTable

class GridRowMutation(val dasTable: DasTable, val columns: List<GridColumn>, row: GridRow, data: List<ColumnQueryData>) : RowMutation(row, data)
