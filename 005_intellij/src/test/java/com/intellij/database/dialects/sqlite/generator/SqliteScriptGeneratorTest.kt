/*
 * Checks SQLite's script generator. The test builds a model of two tables, p and t, in a current
 * schema main, with t's pid referencing p. The first test checks which options the generator
 * offers, IF EXISTS support, which indexes it treats as implied by a key, and printing of an
 * unknown type. The second generates create, drop and alter scripts, compares the drop and alter
 * text, and runs all three on an in-memory SQLite database in the order create, alter, drop.
 */
package com.intellij.database.dialects.sqlite.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.dialects.sqlite.model.SqliteTable
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.properties.references.BasicParentReference
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.model.DataType
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.DriverManager

/** SQLite's registered script generator: its options, its rule for a key's index, and its create, alter and drop scripts, on a model of two tables. */
class SqliteScriptGeneratorTest {
  /** main.p(id) and main.t(id integer primary key, pid integer references p(id)); main is the current schema, as introspection marks it; with [note] t's note text. */
  private fun model(note: Boolean = false): BasicModModel {
    // A new model is built on each call, so the alter test can compare two independent models that
    // differ only by the note column.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE)
    model.modify(SqliteRoot::class.java) { root ->
      val main = root.schemas.createOrGet("main")
      // Current schema marks main the way introspection would; the drop script's unqualified names
      // depend on it.
      main.isCurrent = true
      val p = main.tables.createOrGet("p")
      p.columns.createOrGet("id").apply { position = 1; storedType = DasUnresolvedTypeReference.of("integer"); isNotNull = true }
      p.keys.createOrGet("p_pk").apply { isPrimary = true; setColNames("id") }
      val t = main.tables.createOrGet("t")
      t.columns.createOrGet("id").apply { position = 1; storedType = DasUnresolvedTypeReference.of("integer"); isNotNull = true }
      t.columns.createOrGet("pid").apply { position = 2; storedType = DasUnresolvedTypeReference.of("integer") }
      if (note) t.columns.createOrGet("note").apply { position = 3; storedType = DasUnresolvedTypeReference.of("text") }
      t.keys.createOrGet("t_pk").apply { isPrimary = true; setColNames("id") }
      t.foreignKeys.createOrGet("t_p_fk").apply {
        setColNames("pid")
        // The foreign key refers to p through its parent schema main and its name, not through the
        // object.
        refTableRef = BasicParentReference.create("main", BasicNameReference.create("p"))
        setRefColNames("id")
      }
    }
    return model
  }

  /**
   * Builds a single-model task of the given category over the named tables of main and returns the
   * generated text; every name must exist, or get fails on null.
   */
  private fun script(dir: Path, model: BasicModModel, category: ScriptCategory, vararg tables: String): String {
    val main = (model.root as SqliteRoot).schemas.get("main")!!
    val task = ScriptingSingleModelTaskBuilder(model, category).apply {
      addElements(tables.map { main.tables.get(it) as SqliteTable })
    }.build()
    // The generator needs a project, so each call opens one from the directory.
    return ScriptGenerators.forDbms(Dbms.SQLITE).makeScript(Host.openProject(dir), task).scriptText
  }

  @Test
  fun `the registered generator offers no options for truncating, supports IF EXISTS, and takes a key's same-named index as implied`() {
    Host.start()
    val generator = ScriptGenerators.forDbms(Dbms.SQLITE)
    assertTrue(generator is SqliteScriptGenerator)
    val model = model()
    val t = (model.root as SqliteRoot).schemas.get("main")!!.tables.get("t")!!
    // Three indexes on t: t_pk shares the primary key's name and column, t_idx has the same column
    // under another name, and t_both adds pid.
    model.modify(SqliteRoot::class.java) {
      t.indices.createOrGet("t_pk").setColNames("id")
      t.indices.createOrGet("t_idx").setColNames("id")
      t.indices.createOrGet("t_both").setColNames("id", "pid")
    }
    val truncate = ScriptingSingleModelTaskBuilder(model, ScriptCategory.TRUNCATE).apply { addElements(listOf(t)) }.build()
    // A truncate task gets an empty option set.
    assertEquals(emptySet<ScriptingOption<*>>(), generator.availableOptions(truncate))
    assertTrue(generator.isOptionSupported(IF_EXISTS))
    val key = t.keys.get("t_pk")!!
    // Only an index with the key's own name and columns counts as implied by the key, so it is not
    // explicit.
    assertFalse(generator.isIndexExplicitFor(t.indices.get("t_pk")!!, key))
    // The same column under another name is still an explicit index, as is the two-column t_both.
    assertTrue(generator.isIndexExplicitFor(t.indices.get("t_idx")!!, key))
    assertTrue(generator.isIndexExplicitFor(t.indices.get("t_both")!!, key))
    // An unknown type prints as the empty string.
    assertEquals("", generator.prettyPrint(DataType.UNKNOWN))
  }

  @Test
  fun `create, alter and drop scripts of a table with a key and a foreign key`(@TempDir dir: Path) {
    Host.start()
    assertTrue(ScriptGenerators.forDbms(Dbms.SQLITE) is SqliteScriptGenerator)
    val model = model()
    // Create and drop are generated from the same unchanged model.
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE, "p", "t")
    val drop = script(dir, model, ScriptCategory.DROP_COMPLETE, "p", "t")
    // The alter goes from the current model to a fresh one with the note column added to t.
    val alter = ScriptingAlterTaskBuilder(model, model(note = true)).apply {
      val (t, altered) = listOf(model, targetModel).map { (it.root as SqliteRoot).schemas.get("main")!!.tables.get("t")!! }
      // t corresponds to its altered copy, and the note column has no source (null), so it is an
      // addition.
      correspondence = listOf(ElementDelta.create(t, altered), ElementDelta.create(null, altered.columns.get("note")!!))
    }.build().let { ScriptGenerators.forDbms(Dbms.SQLITE).makeScript(Host.openProject(dir), it).scriptText }
    // the dependent table first; names in the current schema go unqualified
    assertEquals("drop table t;\n\ndrop table p;", drop.trim())
    // Runs of whitespace are collapsed so only the words of the statement are compared.
    assertEquals("alter table t add note text;", alter.split(Regex("\\s+")).joinToString(" ").trim())
    // Each script is split on semicolons and run one non-blank piece at a time, so no piece may
    // contain a semicolon of its own.
    DriverManager.getConnection("jdbc:sqlite::memory:").use { c ->
      c.createStatement().use { s ->
        create.split(";").filter { it.isNotBlank() }.forEach { s.execute(it) }
        s.executeQuery("select \"table\", \"from\", \"to\" from pragma_foreign_key_list('t')").use { rs ->
          assertTrue(rs.next())
          // a reference to the primary key names no columns
          assertEquals(listOf("p", "pid", null), listOf(rs.getString(1), rs.getString(2), rs.getString(3)))
        }
        // The alter runs as one statement on the table the create script made.
        s.execute(alter)
        s.executeQuery("select name from pragma_table_info('t') where name = 'note'").use { rs -> assertTrue(rs.next()) }
        // Drop follows, in the order checked above, and must leave no table in the database.
        drop.split(";").filter { it.isNotBlank() }.forEach { s.execute(it) }
        s.executeQuery("select count(*) from sqlite_master where type = 'table'").use { rs -> assertEquals(0, rs.getInt(1)) }
      }
    }
  }
}
