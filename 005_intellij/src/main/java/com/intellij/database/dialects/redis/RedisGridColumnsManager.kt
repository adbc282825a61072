/*
 * Lays out Redis grid rows as a key column followed by columns derived from a map value. Two-cell
 * rows [key, map] are flattened by the JSON base class. The key is then put back in the first
 * cell, and column indices shift by one to match.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.console.AbstractJsonGridColumnsManager
import com.intellij.database.datagrid.GridColumn

class RedisGridColumnsManager(
  private val idColumn: GridColumn,
  private val mapColumn: GridColumn
) : AbstractJsonGridColumnsManager() {

  private companion object {
    /**
     * Every value is reported with this single type, whatever its content.
     */
    val STRING_TYPE = Pair(12, "string")
  }

  override fun getIdColName(): Nothing? {
    return null
  }

  override fun guessJdbcType(value: Any?): Pair<Int, String> {
    return STRING_TYPE
  }

  override fun createNewData(data: Array<out Any?>): Array<out Any?> {
    // Only two-cell rows are reshaped; any other shape passes through untouched.
    if (data.size != 2) {
      return data
    }
    val idData = data[0]
    val columnsData = data[1]
    if (columnsData is Map<*, *>) {
      val newData = super.createNewData(arrayOf<Any?>(columnsData)) as Array<Any?>
      // If flattening yields nothing, the original row is kept.
      if (!newData.isNullOrEmpty()) {
        // the first cell holds the key instead of the map
        newData[0] = idData
        return newData
      }
      else {
        return data
      }
    }
    else {
      return data
    }
  }

  // shifted by one to leave room for the id column
  override fun getNewColumnIndicesSorted(map: Map<*, *>): Map<String, Int> {
    return super.getNewColumnIndicesSorted(map).mapValues { it.value + 1 }
  }

  override fun getColumns(): Array<GridColumn> {
    val mapColumns = super.getColumns()
    // The id column always comes first; when the map produced no columns, the plain map column
    // stands in.
    return arrayOf(idColumn) + mapColumns.ifEmpty { arrayOf(mapColumn) }
  }
}
