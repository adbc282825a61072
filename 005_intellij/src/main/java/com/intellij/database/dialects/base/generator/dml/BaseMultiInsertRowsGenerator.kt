/*
 * Builds a multi-row INSERT INTO statement for the task's table in the task's output builder.
 * Column names come from getColumnNamesForInsert. If that list is empty, the statement becomes
 * DEFAULT VALUES, but only for dialects that support it. Otherwise it writes the column list and
 * then task.linesCount value tuples, each holding the same placeholders.
 */
package com.intellij.database.dialects.base.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.dialects.DialectUtils
import com.intellij.database.dialects.base.getColumnNamesForInsert
import com.intellij.database.dialects.base.getPlaceholdersForInsert
import com.intellij.database.script.generator.dml.MultiInsertRowsTask
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.util.DdlBuilder
import java.util.Collections

open class BaseMultiInsertRowsGenerator(
  task: MultiInsertRowsTask,
  protected val dbms: Dbms
) : DmlGenerator<DdlBuilder, MultiInsertRowsTask>(task) {

  override fun generate(): DdlBuilder = task.output.apply {
    keyword("INSERT").space()
    keyword("INTO").space()
    qualifiedRef(task.table)

    val columnNames = getColumnNamesForInsert(task.columnsForInsert, dbms, task.includeAllColumns)

    if (columnNames.isEmpty()) {
      // require throws IllegalArgumentException here, so a dialect without DEFAULT VALUES support
      // gets an error rather than invalid SQL.
      require(dmlGenerator(dbms).supportsInsertDefaultValues) { "Can't insert values without columns" }
      space().keyword("DEFAULT").space().keyword("VALUES")
      return@apply
    }

    space().symbol("(")
    DialectUtils.appendStringList(this, columnNames)
    symbol(")")

    space().keyword("VALUES").space()

    // nCopies repeats one placeholder list, so every tuple is identical; for example, linesCount 3
    // yields (…),(…),(…).
    val parameters = Collections.nCopies(task.linesCount, getPlaceholdersForInsert(task.columnsForInsert, dbms, task.table, task.includeAllColumns))
    val linesCount = parameters.size
    for (i in 0 until linesCount) {
      symbol("(")
      DialectUtils.appendCommaSeparated(this, parameters[i])
      symbol(")")
      // The comma goes only between tuples, never after the last one.
      if (i < linesCount - 1) {
        literal(",")
      }
    }
  }
}
