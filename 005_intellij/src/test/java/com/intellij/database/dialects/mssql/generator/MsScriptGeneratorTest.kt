/*
 * Checks the script generator registered for MSSQL on a model of tables p and t, where t has a
 * foreign key to p. model builds that model, optionally with an extra note column on t. script
 * puts both tables, p first, in one task and runs makeScript. words collapses whitespace so that
 * only the words are compared. The test produces create and drop scripts from one model, and an
 * alter script from that model to the one with note, with the correspondence between them given
 * explicitly. All three are compared as words and then parsed together by the TSQL dialect, which
 * must report no errors and eight statements of the expected kinds.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.mssql.model.MsModel
import com.intellij.database.dialects.mssql.model.MsRoot
import com.intellij.database.dialects.mssql.model.MsTable
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.idea.Host
import com.intellij.sql.dialects.errors
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.statements
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** SQL Server's registered script generator on a model of two tables with keys and a foreign key (no SQL Server runs here). */
class MsScriptGeneratorTest {
  /** shop.dbo.p(id int primary key) and shop.dbo.t(id int primary key, pid int references p(id)), and with [note] t's note nvarchar(20). */
  private fun model(note: Boolean = false): BasicModModel {
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL, MsModel::class.java)
    model.modify(MsRoot::class.java) { root ->
      val schema = root.databases.createOrGet("shop").schemas.createOrGet("dbo")
      // p gets only id; t gets id and pid, plus note when the flag is set, because takeIf yields
      // null and listOfNotNull drops it.
      for ((table, columns) in listOf("p" to listOf("id"), "t" to listOfNotNull("id", "pid", "note".takeIf { note }))) {
        val created = schema.tables.createOrGet(table)
        columns.forEachIndexed { i, name ->
          created.columns.createOrGet(name).apply {
            // Positions are 1-based, so id is 1, pid is 2 and note is 3.
            position = (i + 1).toShort()
            storedType = DasUnresolvedTypeReference.of(if (name == "note") "nvarchar(20)" else "int")
            // Only the first column, id, is not null, which is why the create script shows "pid
            // int" without "not null".
            isNotNull = i == 0
          }
        }
        // Each table gets a primary, clustering key named pk_<table> on id, which appears inline
        // as "constraint pk_p primary key".
        created.keys.createOrGet("pk_$table").apply { isPrimary = true; isClustering = true; setColNames("id") }
      }
      // The foreign key is added after both tables exist, and it names its referenced table p only
      // by name.
      schema.tables.get("t")!!.foreignKeys.createOrGet("fk_t_p").apply {
        setColNames("pid")
        refTableRef = BasicNameReference.create("p")
        setRefColNames("id")
      }
    }
    return model
  }

  /**
   * The list is always [p, t], so index 1 is t.
   */
  private fun tables(model: BasicModModel) =
    (model.root as MsRoot).databases.get("shop")!!.schemas.get("dbo")!!.tables.let { listOf(it.get("p")!!, it.get("t")!!) }

  private fun script(dir: Path, model: BasicModModel, category: ScriptCategory): String {
    val task = ScriptingSingleModelTaskBuilder(model, category).apply { addElements(tables(model)) }.build()
    return ScriptGenerators.forDbms(Dbms.MSSQL).makeScript(Host.openProject(dir), task).scriptText
  }

  private fun words(text: String) = text.split(Regex("\\s+")).joinToString(" ").trim()

  @Test
  fun `create, drop and alter scripts of two tables with keys and a foreign key in SQL Server's syntax`(@TempDir dir: Path) {
    Host.start()
    assertTrue(ScriptGenerators.forDbms(Dbms.MSSQL) is MsScriptGenerator)
    val model = model()
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE)
    val drop = script(dir, model, ScriptCategory.DROP_COMPLETE)
    val target = model(note = true)
    val alter = ScriptingAlterTaskBuilder(model, target).apply {
      // t is the source table and altered is the same table in the target model, which also has
      // note.
      val (t, altered) = tables(model)[1] as MsTable to tables(target)[1] as MsTable
      // A delta from null to the note column marks note as new, which produces the single "add
      // note" in the alter script.
      correspondence = listOf(ElementDelta.create(t, altered), ElementDelta.create(null, altered.columns.get("note")!!))
    }.build().let { ScriptGenerators.forDbms(Dbms.MSSQL).makeScript(Host.openProject(dir), it).scriptText }
    // SQL Server's forms: the database switched to by "use", batches ended by "go", inline constraints, a reference to the key
    // naming no columns
    assertEquals("use shop go create table dbo.p ( id int not null constraint pk_p primary key ) go " +
                 "create table dbo.t ( id int not null constraint pk_t primary key, pid int constraint fk_t_p references dbo.p ) go", words(create))
    // The drop order is the reverse of the create order: t, which references p, is dropped first.
    assertEquals("use shop go drop table dbo.t go drop table dbo.p go", words(drop))
    assertEquals("use shop go alter table dbo.t add note nvarchar(20) go", words(alter))
    // the TSQL dialect reads the three scripts back with no error
    val file = parseMappedScript(dir, "TSQL", "$create\n$drop\n$alter")
    assertEquals(emptyList<String>(), errors(file))
    // Each of the three scripts starts with its own use statement.
    assertEquals(listOf("SQL_USE_CATALOG_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_USE_CATALOG_STATEMENT",
                        "SQL_GENERIC_DROP_STATEMENT", "SQL_GENERIC_DROP_STATEMENT", "SQL_USE_CATALOG_STATEMENT", "SQL_ALTER_TABLE_STATEMENT"),
                 statements(file))
  }
}
