package com.intellij.sql.psi

import com.intellij.database.Dbms
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.idea.Host
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The project's SQL PSI facade formats a document by the SQL code style: generated scripts come out through it. */
class SqlPsiFacadeFormatTest {
  @TempDir lateinit var dir: Path

  /** Upper-case keywords, a table's columns each on its own line, indented under the parenthesis on the table's line. */
  private fun style(): CodeStyleSettings = CodeStyleSettings().apply {
    getCustomSettings(SqlCodeStyleSettings::class.java).apply {
      KEYWORD_CASE = 2
      TABLE_OPENING = 1
      TABLE_CONTENT = 4
      TABLE_CLOSING = 3
    }
  }

  @Test
  fun `a PostgreSQL create script from the registered generator is formatted by the code style it is given`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root ->
      val table = root.databases.createOrGet("ide").schemas.createOrGet("s").tables.createOrGet("t")
      for ((i, name) in listOf("id", "name").withIndex()) {
        table.columns.createOrGet(name).apply { position = (i + 1).toShort(); storedType = DasUnresolvedTypeReference.of(if (i == 0) "integer" else "text") }
      }
    }
    val table = (model.root as PgRoot).databases.get("ide")!!.schemas.get("s")!!.tables.get("t") as PgLocalTable
    val task = ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE).apply {
      addElements(listOf(table))
      setCodeStyle(style())
    }.build()
    val script = ScriptGenerators.forDbms(Dbms.POSTGRES).makeScript(Host.openProject(dir), task).scriptText
    // the generator's text in the style's keyword case, a column a line, the parenthesis closed at the line's start
    assertEquals("CREATE TABLE s.t (\n    id integer,\n    name text\n);", script.trim())
  }
}
