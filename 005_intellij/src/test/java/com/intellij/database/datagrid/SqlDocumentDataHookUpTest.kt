package com.intellij.database.datagrid

import com.intellij.database.datagrid.SqlDocumentDataHookUp.InsertBlock
import com.intellij.openapi.util.TextRange
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.parseMappedScript
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Editing INSERTs as a table: the markup of a script's INSERTs, each dialect's parser giving the INSERT's DML instruction. */
class SqlDocumentDataHookUpTest {
  @Test
  fun `an insert of two rows is a table of two columns and two rows in each dialect`(@TempDir dir: Path) {
    for (dialect in listOf("PostgreSQL", "MySQL", "SQLite", "TSQL", "SQL92", "Oracle")) {
      // Oracle's VALUES takes one row: a second INSERT into the same table is the table's second row
      val rows = if (dialect == "Oracle") "(1, 'x');\ninsert into t(a, b) values (2, 'y')" else "(1, 'x'), (2, 'y')"
      val text = "insert into t(a, b) values $rows;\ninsert into u values (3);"
      val file = parseMappedScript(dir.resolve(dialect), dialect, text)
      val markup = SqlDocumentDataHookUp.buildMarkup(file.project, text, file.language as SqlLanguageDialect)!!
      // the first INSERT's target holds: an INSERT into another table is no block of it
      assertEquals("t", markup.insertTarget.tableRefText, dialect)
      val blocks = markup.blocks.map { it as InsertBlock }
      assertEquals(listOf("a", "b"), blocks.first().columns.map { it.substring(text) }, dialect)
      assertEquals(listOf(listOf("1", "'x'"), listOf("2", "'y'")), blocks.flatMap { it.valuesBlocks }.map { row -> row.values.map { it.substring(text) } }, dialect)
    }
  }

  @Test
  fun `deleting the middle row of an INSERT of three rows deletes that tuple alone`(@TempDir dir: Path) {
    val text = "insert into t(a) values (1),\n(2),\n(3);\ninsert into t(a) values (4);\n"
    val file = parseMappedScript(dir, "PostgreSQL", text)
    val markup = SqlDocumentDataHookUp.buildMarkup(file.project, text, file.language as SqlLanguageDialect)!!
    val deleted = ArrayList<TextRange>()
    markup.deleteRows(object : DataMarkup.UpdateSession {
      override fun insert(text: String, offset: Int) {}
      override fun delete(range: TextRange) { deleted.add(range) }
      override fun replace(range: TextRange, text: String) {}
      override fun isValidOffset(offset: Int) = offset in text.indices
      override fun charAt(offset: Int) = text[offset]
    }, listOf(DataConsumer.Row.create(2, arrayOf())))
    assertEquals(listOf("(2),\n"), deleted.map { it.substring(text) })
  }
}
