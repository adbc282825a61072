/*
 * Picks the language a Redis grid cell's content is treated as. Text cells whose value reads as
 * JSON get JSON5, and every other cell defers to the base helper. Sorting is reported as not
 * applicable.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.Dbms
import com.intellij.database.data.types.BaseDomainRegistry
import com.intellij.database.data.types.LogicalType
import com.intellij.database.datagrid.CoreGrid
import com.intellij.database.datagrid.DataGridUtilCore
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow
import com.intellij.database.datagrid.ModelIndex
import com.intellij.database.dialects.base.BaseGridHelper
import com.intellij.database.extractors.isJsonString
import com.intellij.database.run.ui.DataAccessType
import com.intellij.lang.Language

class RedisGridHelper(dbms: Dbms) : BaseGridHelper(dbms) {
  override fun getCellLanguage(grid: CoreGrid<GridRow, GridColumn>, row: ModelIndex<GridRow>, column: ModelIndex<GridColumn>): Language? {
    val c = grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getColumn(column) ?: return null
    val d = BaseDomainRegistry.get(dbms, DataGridUtilCore.getDatabaseSystem(grid)?.version).getDomain(c)
    // A column with a known domain counts as text by its logical type. With no domain, only a type
    // name of exactly string makes it text.
    val isTextColumn = d?.let { LogicalType.isText(it.logicType) } ?: (c.typeName == "string")

    if (isTextColumn) {
      val value = grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getValueAt(row, column)
      // A non-string value skips the JSON check even in a text column, and so does a string that
      // is not JSON.
      if (value is String && isJsonString(value)) {
        return Language.findLanguageByID("JSON5")
      }
    }
    return super.getCellLanguage(grid, row, column)
  }

  override fun isSortingApplicable(): Boolean = false
}
