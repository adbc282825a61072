package com.intellij.database.datagrid.mutating

/**
 * An update of rows: the query that changes them and the number of rows it is to change.
 */
data class RowUpdateData(val query: RowQueryData, val expectedRowCount: Int)
