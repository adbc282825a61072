/*
 * Builds an UPDATE statement for a single row and returns either an error message or the statement
 * with its placeholder columns and offsets. The SET list comes first. Then the WHERE clause is
 * built from the row's identifying values, and its columns are added to the list after the SET
 * columns, in statement order. Unparsed new values, an empty WHERE list, or a WHERE clause that
 * could not be fully generated give an error.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.console.OffsetSavingBuilder
import com.intellij.database.dataSource.connection.Either
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.datagrid.mutating.RowQueryData
import com.intellij.database.script.generator.dml.UpdateRowTask
import com.intellij.database.script.generator.dml.checkUnparsed
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.script.generator.dml.whereClause
import com.intellij.openapi.util.Ref
import java.util.BitSet

open class BaseUpdateRowGenerator(task: UpdateRowTask, private val dbms: Dbms) : DmlGenerator<Either<String, RowQueryData>, UpdateRowTask>(task) {

  override fun generate(): Either<String, RowQueryData> {
    val s = checkUnparsed(task.newData)
    if (s != null) {
      return Either.left(s)
    }
    // OffsetSavingBuilder wraps the task builder so the offsets it records can be returned with
    // the statement.
    val builder = OffsetSavingBuilder(task.builder)
    builder.keyword("UPDATE").space().qualifiedRef(task.table).space()
    task.alias?.let { builder.alias(it).space() }
    val columnsData = generateSetClause(builder)
    builder.space()
    val allColumnsGenerated = Ref(false)
    val newData = mutableListOf<ColumnQueryData>()
    val escapingIndexes = Ref<BitSet>()
    // The count of SET entries is passed in so the WHERE data is numbered after them.
    val valuesWhereClause = whereClause(task.whereClause, newData, dbms, allColumnsGenerated, escapingIndexes, columnsData.size, task.table)
    generateWhere(dbms, valuesWhereClause, builder, task, true)
    columnsData += newData
    return when {
      // Checked before the generated flag, so an empty key list always gives this message, even
      // though WHERE text was already written.
      task.whereClause.isEmpty() -> Either.left(DatabaseBundle.message("generate.update.where.clause.is.empty.error"))
      allColumnsGenerated.get() == false -> Either.left(DatabaseBundle.message("generate.update.error",
                                                    task.whereClause.size,
                                                    task.whereClause.joinToString(" AND ") { "${it.column.name} = ${it.`object`}" },
                                                    builder.getStatement()))
      else -> Either.right(RowQueryData(columnsData, builder.getOffsets(), builder.getStatement(), escapingIndexes.get()!!))
    }
  }

  /**
   * Writes "SET col = value" pairs separated by commas, with the alias prefix if set. A column is
   * added to the returned list only when appendPlaceholderForUpdate returns true; otherwise its
   * text is written but it is left out of the list.
   */
  protected open fun generateSetClause(builder: OffsetSavingBuilder): MutableList<ColumnQueryData> {
    builder.keyword("SET").space()
    var first = true
    val columnsData = mutableListOf<ColumnQueryData>()
    val helper = dmlGenerator(dbms)
    for (o in task.newData) {
      val data = o as ColumnQueryData
      if (!first) builder.symbol(",").space()
      else first = false
      task.alias?.let { builder.alias(it).symbol(".") }
      builder.identifier(data.column.name).space().symbol("=").space()
      if (helper.appendPlaceholderForUpdate(data, task.table, builder)) columnsData += data
    }
    return columnsData
  }
}
