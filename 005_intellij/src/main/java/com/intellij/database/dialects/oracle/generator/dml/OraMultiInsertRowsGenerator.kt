package com.intellij.database.dialects.oracle.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.dialects.DialectUtils
import com.intellij.database.dialects.base.generator.dml.BaseMultiInsertRowsGenerator
import com.intellij.database.dialects.base.getColumnNamesForInsert
import com.intellij.database.dialects.base.getPlaceholdersForInsert
import com.intellij.database.script.generator.dml.MultiInsertRowsTask
import com.intellij.database.util.DdlBuilder

/**
 * Oracle takes one row a VALUES clause: several rows go in one `INSERT ALL`, an `INTO t (...) VALUES (...)` a row,
 * ended by `SELECT * FROM DUAL`. One row, or none of the columns listed, keeps the base form.
 */
class OraMultiInsertRowsGenerator(task: MultiInsertRowsTask, dbms: Dbms) : BaseMultiInsertRowsGenerator(task, dbms) {
  override fun generate(): DdlBuilder {
    val columnNames = getColumnNamesForInsert(task.columnsForInsert, dbms, task.includeAllColumns)
    if (task.linesCount < 2 || columnNames.isEmpty()) return super.generate()
    val placeholders = getPlaceholdersForInsert(task.columnsForInsert, dbms, task.table, task.includeAllColumns)
    return task.output.apply {
      keywords("INSERT", "ALL")
      repeat(task.linesCount) {
        newLine().keyword("INTO").space().qualifiedRef(task.table).space().symbol("(")
        DialectUtils.appendStringList(this, columnNames)
        symbol(")").space().keyword("VALUES").space().symbol("(")
        DialectUtils.appendCommaSeparated(this, placeholders)
        symbol(")")
      }
      newLine().keyword("SELECT").space().symbol("*").space().keyword("FROM").space().keyword("DUAL")
    }
  }
}
