/*
 * Checks how Oracle source becomes model objects. The first test parses a script with a table, a
 * package that declares a record type, and a standalone procedure. It builds an Oracle model from
 * the script through the SQL facade and checks columns, types, positions, arguments and source
 * length. The second test calls the object builder directly inside modify to copy one index into
 * another, and checks that the index type reference carries over.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.Dbms
import com.intellij.database.dialects.oracle.model.OraModel
import com.intellij.database.dialects.oracle.model.OraRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.psi.SqlPsiFacade
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** An Oracle script's DDL and PL/SQL built into a model by the SQL facade, through the object builder registered for Oracle. */
class OraObjectBuilderTest {
  @Test
  fun `a table, a package's record type and a standalone procedure of an Oracle script become model objects`(@TempDir dir: Path) {
    // The slash lines close the package and the procedure, so each PL/SQL block stands as its own
    // statement.
    val text = """
      create table t (id number(10) not null, name varchar2(20) default 'x');
      create or replace package pk as
        type rec is record (a number, b varchar2(10));
      end pk;
      /
      create or replace procedure q(n number) is
      begin
        null;
      end;
      /
    """.trimIndent()
    val file = parseMappedScript(dir, "Oracle", text)
    assertInstanceOf(OraObjectBuilder::class.java, SqlObjectBuilder.EP.forDbms(Dbms.ORACLE))
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE, OraModel::class.java)

    SqlPsiFacade.getInstance(file.project).buildModel(model, listOf(file), null)

    // The script names no schema, and the model is expected to hold exactly one schema, with every
    // object in it.
    val schema = (model.root as OraRoot).schemas.single()
    val t = schema.tables.get("t")!!
    // The type specification keeps the declared size, while not null and the default are not part
    // of it.
    assertEquals(listOf("id number(10)", "name varchar2(20)"), t.columns.map { "${it.name} ${it.dasType.specification}" }.toList())
    assertTrue(t.columns.get("id")!!.isNotNull)
    // the record type's fields are its columns, numbered from 1
    val rec = schema.packages.get("pk")!!.aliasTypes.get("rec")!!
    assertEquals(listOf("1 a number", "2 b varchar2(10)"), rec.recordColumns.map { "${it.position} ${it.name} ${it.dasType.specification}" }.toList())
    // a standalone procedure belongs to the schema, with its source from the PROCEDURE keyword to its END
    val q = schema.routines.get("q")!!
    assertEquals(listOf("n"), q.arguments.map { it.name }.toList())
    // The source runs from procedure to end, so the length leaves out the semicolon after end and
    // the slash.
    assertEquals("procedure q(n number) is\nbegin\n  null;\nend".length, q.sourceTextLength)
  }

  @Test
  fun `an index built from an index of the model keeps its index type`() {
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE, OraModel::class.java)
    model.modify(OraRoot::class.java) { root ->
      val schema = root.schemas.createOrGet("s")
      // The source index carries only an index type reference.
      val source = schema.tables.createOrGet("t").indices.createOrGet("i").apply { indextypeRef = BasicNameReference.create("ctxsys_context") }
      // build copies from the source index into a new index i on table u, with an empty context.
      OraObjectBuilder().build(schema.tables.createOrGet("u").indices.createOrGet("i"), source, object : SqlObjectBuilder.Context() {})
    }
    val schema = (model.root as OraRoot).schemas.get("s")!!
    // The new index must name the same index type as the source.
    assertEquals("ctxsys_context", schema.tables.get("u")!!.indices.get("i")!!.indextypeRef?.name)
  }
}
