/*
 * Describes inserting the given row mutations into a table with an optional alias. The result is
 * either a String or a list of RowUpdateData. The nested Builder always leaves the alias null.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.dataSource.connection.Either
import com.intellij.database.datagrid.mutating.RowMutation
import com.intellij.database.datagrid.mutating.RowUpdateData
import com.intellij.database.model.DasObject

class InsertRowsTask(override val table: DasObject, val mutations: List<RowMutation>, override val alias: String? = null) : DmlTask<Either<String, List<RowUpdateData>>>(), DmlTaskWithTable {
  companion object {
    class Builder(private var table: DasObject, private val mutations: List<RowMutation>) {
      fun build(): InsertRowsTask {
        return InsertRowsTask(table, mutations)
      }
    }
  }
}
