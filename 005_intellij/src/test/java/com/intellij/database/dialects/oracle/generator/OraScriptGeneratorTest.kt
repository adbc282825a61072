/*
 * Checks Oracle's script generator by comparing the generated text and parsing it with Oracle's
 * SQL dialect. One helper builds schema SCOTT with tables P and T, their primary keys and T's
 * foreign key to P, optionally with a NOTE column; another helper scripts both tables for a given
 * category. The first test checks create, drop and an alter to the NOTE variant, then parses all
 * three scripts together. The other tests script a deferrable check, and a varray type with no
 * known upper bound.
 */
package com.intellij.database.dialects.oracle.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.oracle.model.OraRoot
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.properties.references.BasicParentReference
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

/** Oracle's registered script generator on a model of two tables with keys and a foreign key (no Oracle server runs here). */
class OraScriptGeneratorTest {
  /** SCOTT.P(ID) and SCOTT.T(ID number(10) primary key, PID number(10) references P(ID)), and with [note] T's NOTE varchar2(20). */
  private fun model(note: Boolean = false): BasicModModel {
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE)
    model.modify(OraRoot::class.java) { root ->
      val schema = root.schemas.createOrGet("SCOTT")
      // SCOTT is marked current, and the expected scripts name tables without a SCOTT prefix.
      schema.isCurrent = true
      for ((table, columns) in listOf("P" to listOf("ID"), "T" to listOfNotNull("ID", "PID", "NOTE".takeIf { note }))) {
        val created = schema.tables.createOrGet(table)
        columns.forEachIndexed { i, name ->
          created.columns.createOrGet(name).apply {
            position = (i + 1).toShort()
            // Types are given as plain text: NOTE is varchar2(20), and every other column is
            // number(10).
            storedType = DasUnresolvedTypeReference.of(if (name == "NOTE") "varchar2(20)" else "number(10)")
            // Only the first column of each table, ID, is not null.
            isNotNull = i == 0
          }
        }
        // Keys are named after their table, giving P_PK and T_PK.
        created.keys.createOrGet("${table}_PK").apply { isPrimary = true; setColNames("ID") }
      }
      schema.tables.get("T")!!.foreignKeys.createOrGet("T_P_FK").apply {
        setColNames("PID")
        // This reference names schema SCOTT as well as table P.
        refTableRef = BasicParentReference.create("SCOTT", BasicNameReference.create("P"))
        setRefColNames("ID")
      }
    }
    return model
  }

  /**
   * Returns P and then T, the order used both for scripting and for picking T by index 1.
   */
  private fun tables(model: BasicModModel) = (model.root as OraRoot).schemas.get("SCOTT")!!.tables.let { listOf(it.get("P")!!, it.get("T")!!) }

  private fun script(dir: Path, model: BasicModModel, category: ScriptCategory): String {
    val task = ScriptingSingleModelTaskBuilder(model, category).apply { addElements(tables(model)) }.build()
    return ScriptGenerators.forDbms(Dbms.ORACLE).makeScript(Host.openProject(dir), task).scriptText
  }

  @Test
  fun `create, drop and alter scripts of two tables with keys and a foreign key in Oracle's syntax`(@TempDir dir: Path) {
    Host.start()
    assertTrue(ScriptGenerators.forDbms(Dbms.ORACLE) is OraScriptGenerator)
    val model = model()
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE)
    val drop = script(dir, model, ScriptCategory.DROP_COMPLETE)
    val target = model(note = true)
    val alter = ScriptingAlterTaskBuilder(model, target).apply {
      // Index 1 is T in both the plain model and the NOTE model.
      val (t, altered) = tables(model)[1] as OraTable to tables(target)[1] as OraTable
      correspondence = listOf(ElementDelta.create(t, altered), ElementDelta.create(null, altered.columns.get("NOTE")!!))
    }.build().let { ScriptGenerators.forDbms(Dbms.ORACLE).makeScript(Host.openProject(dir), it).scriptText }
    // Oracle's forms: inline constraints, a reference to the key naming no columns, each statement ended by a slash
    assertEquals("create table T ( ID number(10) not null constraint T_PK primary key, " +
                 "PID number(10) constraint T_P_FK references P ) /", create.substringAfter("/").split(Regex("\\s+")).joinToString(" ").trim())
    // Drop puts T before P, each ended by a slash; the create check above looks only past the
    // first slash, so it sees T's statement, with P's coming first.
    assertEquals("drop table T / drop table P /", drop.split(Regex("\\s+")).joinToString(" ").trim())
    // The added NOTE column carries no null clause.
    assertEquals("alter table T add NOTE varchar2(20) /", alter.split(Regex("\\s+")).joinToString(" ").trim())
    // Oracle's SQL dialect reads the three scripts back with no error
    val file = parseMappedScript(dir, "Oracle", "$create\n$drop\n$alter")
    // An empty error list means all three scripts parse together.
    assertEquals(emptyList<String>(), errors(file))
    // Five statements, in script order: two creates, two drops and one alter.
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_GENERIC_DROP_STATEMENT", "SQL_GENERIC_DROP_STATEMENT",
                        "SQL_ALTER_TABLE_STATEMENT"), statements(file))
  }

  @Test
  fun `a deferrable check is scripted with its deferrability after the check`(@TempDir dir: Path) {
    Host.start()
    val model = model()
    model.modify(OraRoot::class.java) { root ->
      root.schemas.get("SCOTT")!!.tables.get("P")!!.checks.createOrGet("P_CK").apply { predicate = "ID > 0"; isDeferrable = true }
    }
    val create = script(dir, model, ScriptCategory.CREATE_COMPLETE)
    // The deferrable keyword must follow the check's predicate, and the script must still parse.
    assertTrue("constraint P_CK check (ID > 0) deferrable" in create.split(Regex("\\s+")).joinToString(" "), create)
    assertEquals(emptyList<String>(), errors(parseMappedScript(dir, "Oracle", create)))
  }

  @Test
  fun `a varray whose upper bound is not known is scripted as a varray`(@TempDir dir: Path) {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE)
    model.modify(OraRoot::class.java) { root ->
      root.schemas.createOrGet("SCOTT").collectionTypes.createOrGet("NUMS").typeKind = OraCollectionTypeKind.VARIABLE_SIZE_ARRAY
    }
    val task = ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE)
      .apply { addElements(listOf((model.root as OraRoot).schemas.get("SCOTT")!!.collectionTypes.get("NUMS")!!)) }.build()
    val script = ScriptGenerators.forDbms(Dbms.ORACLE).makeScript(Host.openProject(dir), task).scriptText
    // Only the opening varray( is checked, so whatever stands for the unknown bound is left open.
    assertTrue("is varray(" in script, script)
  }
}
