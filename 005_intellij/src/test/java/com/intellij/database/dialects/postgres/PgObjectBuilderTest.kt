/*
 * Parses a two-statement PostgreSQL script into a file under a temporary directory, then has the
 * SQL facade of that file's project build a fresh model from it through the registered
 * PgObjectBuilder. The checks follow the serial column through: it becomes a not-null integer
 * whose default calls nextval on p_id_seq, and that sequence is the schema's only one and is
 * linked back from the column. The separate create index statement adds p_name to p.
 */
package com.intellij.database.dialects.postgres

import com.intellij.database.Dbms
import com.intellij.database.dialects.postgres.model.PgModel
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.psi.SqlPsiFacade
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A PostgreSQL script's DDL built into a model by the SQL facade, through the object builder registered for PostgreSQL. */
class PgObjectBuilderTest {
  @Test
  fun `a serial column gets its table's sequence, made a sequence of the schema, as its default`(@TempDir dir: Path) {
    val file = parseMappedScript(dir, "PostgreSQL", "create table p (id serial primary key, name text not null);\ncreate index p_name on p (name);")
    assertInstanceOf(PgObjectBuilder::class.java, SqlObjectBuilder.EP.forDbms(Dbms.POSTGRES))
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES, PgModel::class.java)

    SqlPsiFacade.getInstance(file.project).buildModel(model, listOf(file), null)

    // single() fails unless the build made exactly one database and one schema; the script names
    // neither.
    val schema = (model.root as PgRoot).databases.single().schemas.single()
    val p = schema.tables.get("p")!!
    val id = p.columns.get("id")!!
    assertEquals("integer", id.dasType.specification)
    assertTrue(id.isNotNull)
    assertEquals("nextval('p_id_seq'::regclass)", id.defaultExpression)
    // The sequence name joins table name, column name and seq with underscores: p, id gives
    // p_id_seq.
    assertEquals(listOf("p_id_seq"), schema.sequences.map { it.name }.toList())
    assertSame(schema.sequences.get("p_id_seq"), id.sequence)
    assertEquals(listOf("p_name"), p.indices.map { it.name }.toList())
  }
}
