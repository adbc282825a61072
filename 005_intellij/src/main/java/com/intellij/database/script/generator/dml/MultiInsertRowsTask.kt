/*
 * Describes writing a multi-row insert for a table into a caller-supplied DdlBuilder, which is
 * also the result. The Builder fixes the table, line count, columns and includeAllColumns up
 * front, takes the output only in build, and leaves the alias null.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.model.DasObject
import com.intellij.database.util.DdlBuilder

class MultiInsertRowsTask(
  override val table: DasObject,
  val linesCount: Int,
  val columnsForInsert: List<AutoValueDescriptor>,
  val output: DdlBuilder,
  val includeAllColumns: Boolean,
  override val alias: String? = null
) : DmlTask<DdlBuilder>(), DmlTaskWithTable {

  companion object {
    class Builder(private var table: DasObject, private val linesCount: Int, private val columnsForInsert: List<AutoValueDescriptor>, private val includeAllColumns: Boolean) {
      fun build(builder: DdlBuilder): MultiInsertRowsTask {
        return MultiInsertRowsTask(table, linesCount, columnsForInsert, builder, includeAllColumns)
      }
    }
  }
}
