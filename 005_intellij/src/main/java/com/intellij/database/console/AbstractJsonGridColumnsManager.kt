/*
 * Turns incoming rows into grid rows while building the column set on the fly, in one map that all
 * calls share. A row made of a single map has each string key become a column. New keys are
 * indexed after existing columns, id column first and the rest alphabetical. Values are laid out
 * by index, with UNSET filling gaps. Any other row passes through unchanged, and registers a
 * single "result" column if none exist yet.
 */
package com.intellij.database.console

import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow
import com.intellij.database.run.ReservedCellValue

abstract class AbstractJsonGridColumnsManager : GridColumnsManager {
  /**
   * Keyed by column name; it only grows, so getColumns reflects every row seen so far.
   */
  private val cols: MutableMap<String, TempColumn> = mutableMapOf()

  override fun createRows(realIdx : Int, data : Array<out Any?>) : List<GridRow> {
    return listOf(DataConsumer.Row.create(realIdx, createNewData(data)))
  }

  protected open fun createNewData(data : Array<out Any?>) : Array<out Any?> {
    if (data.size == 1 && data[0] is Map<*, *>) {
      val map : Map<*, *> = data[0] as Map<*, *>
      val newData = mutableMapOf<Int, Any?>()
      val newCols = getNewColumnIndicesSorted(map)
      for ((columnName, value) in map) {
        if (columnName !is String) continue
        val column = cols.getOrPut(columnName) {
          TempColumn(newCols[columnName] ?: -1, columnName, guessJdbcType(value), guessClassName(value))
        }
        // A column first seen with a null value, or with type code 0, is re-guessed from later
        // values.
        if (column.type.isNullType()) {
          column.type = guessJdbcType(value)
        }
        newData[column.columnNum] = value
      }

      // Example: existing columns id=0, a=1, b=2, and the row is {"c":..,"a":..}. Then c gets 3,
      // and the result is [UNSET, a, UNSET, c].
      val maxIndex = newData.keys.maxOrNull() ?: -1
      return Array(maxIndex + 1) { i ->
        if (newData.containsKey(i)) newData[i] else ReservedCellValue.UNSET
      }
    }
    else if (cols.isEmpty()) {
      // Only the first non-map row of an empty manager defines this column, typed from its first
      // value.
      cols["result"] = TempColumn(0, "result", guessJdbcType(data[0]), guessClassName(data[0]))
    }
    return data
  }

  override fun getColumns() : Array<GridColumn> {
    return cols.values
             .asSequence()
             .sortedBy { it.columnNum }
             .map {
               // A column without a type is reported as code 0 named "null", with an empty class
               // name.
               DataConsumer.Column(it.columnNum, it.name, it.type?.first ?: 0, it.type?.second ?: "null", it.clazz ?: "")
             }
             .toList()
             .toTypedArray()
  }

  /**
   * Attempts to represent a value as a JDBC type.
   */
  protected abstract fun guessJdbcType(value : Any?) : Pair<Int, String>?

  protected open fun guessClassName(value : Any?) : String? {
    return value?.javaClass?.name
  }

  /**
   * Code 0 is the JDBC NULL type, so it counts as unknown.
   */
  private fun Pair<Int, String>?.isNullType() : Boolean {
    return this == null || this.first == 0
  }

  protected open fun getNewColumnIndicesSorted(map : Map<*, *>) : Map<String, Int> {
    val names = map.entries.mapNotNull {
      val key = it.key as? String ?: return@mapNotNull null
      key.takeIf { !cols.containsKey(key) }
    }.toMutableList()
    val result = mutableMapOf<String, Int>()
    names.sortWith(Comparator { o1, o2 ->
      val isKey1 = getIdColName() == o1
      val isKey2 = getIdColName() == o2
      when {
        isKey1 && isKey2 -> 0
        isKey1 -> -1
        isKey2 -> 1
        else -> o1.compareTo(o2)
      }
    })
    // Numbering starts at the current column count, so new indices follow the existing ones.
    names.forEachIndexed { i, k -> result[k] = cols.size + i }
    return result
  }

  protected abstract fun getIdColName() : String?
}
