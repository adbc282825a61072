/*
 * Checks the statements SQLite's DML helper writes for a model table, then runs them on an
 * in-memory SQLite database. The first test covers select, insert and delete, and the second
 * covers update. Each test checks the generated text first and then requires SQLite to accept it
 * with the expected row counts.
 */
package com.intellij.database.dialects.sqlite.generator

import com.intellij.database.Dbms
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.datagrid.mutating.RowMutation
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.dialects.sqlite.model.SqliteTable
import com.intellij.database.model.ModelFactory
import com.intellij.database.script.generator.dml.PlainWhereClause
import com.intellij.database.script.generator.dml.allColumns
import com.intellij.database.script.generator.dml.deleteRows
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.script.generator.dml.insertRows
import com.intellij.database.script.generator.dml.updateRows
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DdlBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.sql.DriverManager
import java.sql.Types

/** The data editor's statements for a SQLite table, from the DML helper registered for SQLite; SQLite runs them. */
class SqliteDmlTest {
  /** main.t(id integer not null, name text) */
  private fun table(): SqliteTable {
    // Each test gets its own model; the table has no key in the model, unlike the tables the tests
    // create in SQLite.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE)
    model.modify(SqliteRoot::class.java) { root ->
      val t = root.schemas.createOrGet("main").tables.createOrGet("t")
      // Position fixes the column order: id first, name second.
      t.columns.createOrGet("id").apply { position = 1; storedType = DasUnresolvedTypeReference.of("integer"); isNotNull = true }
      t.columns.createOrGet("name").apply { position = 2; storedType = DasUnresolvedTypeReference.of("text") }
    }
    return (model.root as SqliteRoot).schemas.get("main")!!.tables.get("t") as SqliteTable
  }

  @Test
  fun `select with a limit, insert, and delete with a where clause`() {
    Host.start()
    val t = table()
    val helper = dmlGenerator(Dbms.SQLITE)
    val id = DataConsumer.Column(0, "id", Types.INTEGER, "integer", "java.lang.Integer")
    val name = DataConsumer.Column(1, "name", Types.VARCHAR, "text", "java.lang.String")

    // Limit 10 and offset 20 are requested, but only LIMIT 10 appears in the result.
    val select = helper.generate(allColumns(t).limit(10).offset(20).build(DdlBuilder())).builder.statement
    // The row being inserted, as the grid holds it: row number 1, values 7 and 'a'.
    val row = DataConsumer.Row.create(1, arrayOf(7, "a"))
    // Insert is built without a DdlBuilder, and its result is read from right, where the one query
    // holds the SQL and its bound values.
    val insert = helper.generate(insertRows(t, listOf(RowMutation(row, listOf(ColumnQueryData(id, 7), ColumnQueryData(name, "a"))))).build())
      .right!!.single().query
    val delete = helper.generate(deleteRows(t).whereClause(PlainWhereClause("name = 'a'")).build(DdlBuilder())).statement
    // SQLite takes the base helper: the limit at the end, no offset
    assertEquals("SELECT t.* FROM t t\nLIMIT 10", select)
    // Unlike select and delete, insert quotes and qualifies names and binds values as ?
    // parameters, in column order.
    assertEquals("INSERT INTO \"main\".\"t\" (\"id\", \"name\") VALUES (?, ?)", insert.sql)
    assertEquals("DELETE FROM t WHERE name = 'a'", delete)

    // The real table has a primary key the model table lacks, so every statement here must work on
    // a plain in-memory database.
    DriverManager.getConnection("jdbc:sqlite::memory:").use { c ->
      c.createStatement().use { it.execute("create table t(id integer not null primary key, name text)") }
      // Parameters are bound in list order from index 1, so 7 goes to id and 'a' to name.
      c.prepareStatement(insert.sql).use { s -> insert.forEachIndexed { i, d -> s.setObject(i + 1, d.`object`) }; s.executeUpdate() }
      c.createStatement().use { s ->
        s.executeQuery(select).use { rs -> assertTrue(rs.next()); assertEquals("a", rs.getString("name")) }
        // The delete must remove exactly the one row inserted above.
        assertEquals(1, s.executeUpdate(delete))
      }
    }
  }

  @Test
  fun `update of a row by its values`() {
    Host.start()
    val t = table()
    val id = DataConsumer.Column(0, "id", Types.INTEGER, "integer", "java.lang.Integer")
    val name = DataConsumer.Column(1, "name", Types.VARCHAR, "text", "java.lang.String")
    // The first list holds new values (SET), the second holds the values identifying the row
    // (WHERE).
    val result = dmlGenerator(Dbms.SQLITE).generate(updateRows(t, listOf(ColumnQueryData(name, "b")), listOf(ColumnQueryData(id, 7))).build(DdlBuilder()))
    // Left is null for update, so only right has content.
    assertNull(result.left)
    val update = result.right!!
    // the new value and the row's key as parameters, in the statement's order
    assertEquals("UPDATE t SET name = ? WHERE id = ?", update.sql)
    // Bound values follow the placeholders: the SET value b, then the WHERE value 7.
    assertEquals(listOf<Any>("b", 7), update.map { it.`object` })

    DriverManager.getConnection("jdbc:sqlite::memory:").use { c ->
      c.createStatement().use { it.execute("create table t(id integer not null primary key, name text)"); it.execute("insert into t values (7, 'a')") }
      // Exactly one row, id 7 inserted in the setup line above, must be updated.
      c.prepareStatement(update.sql).use { s -> update.forEachIndexed { i, d -> s.setObject(i + 1, d.`object`) }; assertEquals(1, s.executeUpdate()) }
      c.createStatement().use { s -> s.executeQuery("select name from t where id = 7").use { rs -> assertTrue(rs.next()); assertEquals("b", rs.getString(1)) } }
    }
  }
}
