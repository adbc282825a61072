/*
 * An OrderBy holding, per column, a string and its sort direction.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.RowSortOrder

class ColumnsOrderBy(val columns: List<Pair<String, RowSortOrder.Type>>) : OrderBy()
