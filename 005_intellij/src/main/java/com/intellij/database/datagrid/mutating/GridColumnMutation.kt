/*
 * A column mutation that also records which table the column belongs to.
 */
package com.intellij.database.datagrid.mutating

import com.intellij.database.datagrid.GridColumn
import com.intellij.database.model.DasTable

class GridColumnMutation(val dasTable: DasTable, column: GridColumn) : ColumnMutation(column)
