/*
 * Builds statements the way the data editor does, with a statement builder for the DBMS's dialects
 * and the DML generator for the DBMS, from a table in an in-memory model. It then runs them on a
 * live PostgreSQL or MariaDB server from TestServers. Each server test creates its table from
 * scratch, checks the rows a statement selects or changes, and drops the table. The last test sets
 * a registry flag and resets it in finally, so later tests see the default.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.ConsumerColumnRef
import com.intellij.database.data.types.DEFAULT_OPS
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.ObjectPredicateValue
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.ModelIndex
import com.intellij.database.datagrid.mutating.ColumnQueryData
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.extractors.ExtractorsUtil
import com.intellij.database.model.ModelFactory
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.view.DatabaseDialogsHelperCore
import com.intellij.idea.Host
import com.intellij.openapi.util.registry.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.sql.Connection
import java.sql.Types

/** The data editor's statements, as its grid asks the DML helper registered for the DBMS, run on the server. */
class DataEditorDmlTest {
  /**
   * Column indexes 1 and 2 match the positions the model columns get below; name is the changed
   * cell and id the key in the MariaDB update, and name is also the column of the LIKE condition.
   */
  private val id = DataConsumer.Column(1, "id", Types.INTEGER, "integer", "java.lang.Integer")
  private val name = DataConsumer.Column(2, "name", Types.VARCHAR, "text", "java.lang.String")

  /** A statement builder as the data editor configures one: the DBMS's dialects, references qualified. */
  private fun builder(dbms: Dbms) =
    DatabaseDialogsHelperCore.createDdlBuilder(null, DbImplUtilCore.getDatabaseDialect(dbms), DbSqlUtilCore.getSqlDialect(dbms), null, false)

  /**
   * Each string runs in its own statement, closed after it, in the order given; a failing one
   * stops the rest.
   */
  private fun Connection.run(vararg sql: String) = sql.forEach { createStatement().use { s -> s.execute(it) } }

  /**
   * Collects the name column of every row in result order, so the query must select a column
   * called name.
   */
  private fun Connection.names(sql: String) =
    createStatement().use { s -> s.executeQuery(sql).use { rs -> generateSequence { if (rs.next()) rs.getString("name") else null }.toList() } }

  @Test
  fun `PostgreSQL's second page by limit and offset, and a delete with the grid's filter`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root ->
      val t = root.databases.createOrGet("ide").schemas.createOrGet("dbview_dml").tables.createOrGet("t")
      // The positions and types mirror the server table created later, so the generated SQL names
      // columns the server has.
      t.columns.createOrGet("id").apply { position = 1; storedType = DasUnresolvedTypeReference.of("integer") }
      t.columns.createOrGet("name").apply { position = 2; storedType = DasUnresolvedTypeReference.of("text") }
    }
    val table = (model.root as PgRoot).databases.get("ide")!!.schemas.get("dbview_dml")!!.tables.get("t")!!
    val helper = dmlGenerator(Dbms.POSTGRES)
    // Over ids 1 to 5 ordered by id, limit 2 offset 2 skips ids 1 and 2 and returns ids 3 and 4,
    // whose names are c and d.
    val page = helper.generate(allColumns(table).orderBy(PlainOrderBy("id")).limit(2).offset(2).build(builder(Dbms.POSTGRES))).getStatement()
    // The filter id > 3 matches ids 4 and 5, so the delete reports 2 rows.
    val delete = helper.generate(deleteRows(table).whereClause(PlainWhereClause("id > 3")).build(builder(Dbms.POSTGRES))).statement
    TestServers.postgres().use { c ->
      c.run("drop schema if exists dbview_dml cascade", "create schema dbview_dml", "create table dbview_dml.t(id integer primary key, name text)",
            "insert into dbview_dml.t values (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')")
      assertEquals(listOf("c", "d"), c.names(page))
      assertEquals(2, c.createStatement().use { it.executeUpdate(delete) })
      c.run("drop schema dbview_dml cascade")
    }
  }

  @Test
  fun `MariaDB's update of a cell, the row found by its key`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.MARIA)
    model.modify(MysqlBaseRoot::class.java) { root ->
      val t = (root.schemas.createOrGet("ide") as MysqlBaseSchema).tables.createOrGet("dbview_dml")
      t.columns.createOrGet("id").apply { position = 1; storedType = DasUnresolvedTypeReference.of("int") }
      t.columns.createOrGet("name").apply { position = 2; storedType = DasUnresolvedTypeReference.of("text") }
    }
    val table = ((model.root as MysqlBaseRoot).schemas.get("ide") as MysqlBaseSchema).tables.get("dbview_dml")!!
    // the where clause comes from the predicates helper registered for MariaDB
    val update = dmlGenerator(Dbms.MARIA).generate(updateRows(table, listOf(ColumnQueryData(name, "bb")), listOf(ColumnQueryData(id, 2))).build(builder(Dbms.MARIA))).right!!
    TestServers.maria().use { c ->
      c.run("drop table if exists dbview_dml", "create table dbview_dml(id int primary key, name text)", "insert into dbview_dml values (1, 'a'), (2, 'b')")
      // JDBC parameter indexes start at 1, so value i goes to index i + 1; exactly one row has id
      // 2.
      c.prepareStatement(update.sql).use { s -> update.forEachIndexed { i, d -> s.setObject(i + 1, d.`object`) }; assertEquals(1, s.executeUpdate()) }
      assertEquals(listOf("a", "bb"), c.names("select name from dbview_dml order by id"))
      c.run("drop table dbview_dml")
    }
  }

  @Test
  fun `a where clause with LIKE forced by the registry takes LIKE, and the default operations stay without it`() {
    val forceLike = Registry.get("database.sqlGenerator.forceUseLike")
    forceLike.setValue(true)
    try {
      // One row with one condition: the name column, grid column index 1 and the value a.
      val row = listOf(Triple<ColumnRef, ModelIndex<GridColumn>, Any>(ConsumerColumnRef(name, null), ModelIndex.forColumn(null, 1), "a"))
      val clause = ExtractorsUtil.createWhereClauseTask(false, true, listOf(row)) { _, v -> ObjectPredicateValue(v) } as ValuesWhereClause
      // columnsList holds one list per row with a triple per column; the third part of the only
      // triple holds the operations, which must include LIKE.
      assertTrue(clause.columnsList.single().single().third.any { it is LikePredicateOperation })
    }
    finally {
      // The reset in finally keeps the flag from reaching other tests, even when the assertion
      // fails.
      forceLike.resetToDefault()
    }
    // Checked after the reset: the default operations hold no LIKE, so the LIKE above came from
    // the flag.
    assertTrue(DEFAULT_OPS.none { it is LikePredicateOperation }, DEFAULT_OPS.toString())
  }
}
