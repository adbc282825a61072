/*
 * Fetches server-side definitions of objects from live test servers. The MariaDB test creates
 * database dbrest_def with a table and a view, points a data source at it, refreshes its model and
 * asks the provider registered for MARIA for the two objects' definitions. The PostgreSQL test
 * builds a model that holds only table names and lets PgDialectHelper read columns, keys, foreign
 * keys and indexes from the server. The third test feeds a fake result set to the function
 * signature builder to check which parameters receive the defaults.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dialects.AbstractDefinitionProvider
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.dialects.postgresbase.introspector.jdbc.PgDialectHelper
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.lang.reflect.Proxy
import java.nio.file.Path

/** Server-side definitions: the provider registered for MariaDB reads a table's and a view's definitions with SHOW CREATE; PostgreSQL's table definition comes from pg_catalog. */
class MysqlBaseDefinitionProviderTest {
  @Test
  fun `a MariaDB table's and view's definitions come from the server`(@TempDir dir: Path) {
    // Setup runs over a direct JDBC connection, which is closed before the data source connects;
    // the database is dropped first so each run starts from nothing.
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop database if exists dbrest_def", "create database dbrest_def",
               "create table dbrest_def.t(id int primary key)", "create view dbrest_def.v as select id from dbrest_def.t").forEach { s.execute(it) }
      }
    }
    // The URL swaps /ide? for /dbrest_def? so that the data source's default database is the one
    // just created.
    val project = TestServers.dataSourceProject(dir, "maria", TestServers.MARIA_URL.replace("/ide?", "/dbrest_def?") + "&user=ide&password=ide")
    TestServers.connect(project).use { connection ->
      TestServers.refresh(project, connection)
      val model = DataSourceStorage.getProjectStorage(project).dataSources.single().model
      // The filter keeps only the tables and views whose parent is dbrest_def, so the list holds t
      // and v.
      val objects = model.traverser().traverse()
        .filter { o: DasObject -> (o.kind == ObjectKind.TABLE || o.kind == ObjectKind.VIEW) && o.dasParent?.name == "dbrest_def" }.toList()
      // Definitions come back keyed by object; mapping the keys to names lets the assertions look
      // up t and v.
      val definitions = AbstractDefinitionProvider.EP.forDbms(Dbms.MARIA).getDefinitions(objects, connection).mapKeys { it.key.name }
      // The table's text must start with CREATE TABLE and the backquoted name; the view's text
      // must hold the query after AS.
      assertTrue((definitions["t"] as String).startsWith("CREATE TABLE `t`"), "${definitions["t"]}")
      assertTrue((definitions["v"] as String).contains("VIEW `v` AS select"), "${definitions["v"]}")
    }
  }

  @Test
  fun `a PostgreSQL table's definition has its columns, its key in order, its foreign key and its indexes`(@TempDir dir: Path) {
    Host.start()
    // Table t declares its primary key in the order b, a, which differs from the column order, and
    // gets an expression index; b also gets a statistics target.
    TestServers.postgres().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop schema if exists def_pg cascade", "create schema def_pg", "create table def_pg.p(id int primary key)",
               "create table def_pg.c(pid int references def_pg.p(id))", "create index c_pid on def_pg.c(pid)",
               "create table def_pg.t(a int, b text, primary key (b, a))", "alter table def_pg.t alter b set statistics 100",
               "create index t_ba on def_pg.t(coalesce(b, 'x'), a)").forEach { s.execute(it) }
      }
    }
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    // The model names only database ide, schema def_pg and tables c and t; everything else
    // asserted below comes from the server.
    model.modify(PgRoot::class.java) { root -> root.databases.createOrGet("ide").schemas.createOrGet("def_pg").tables.run { createOrGet("c"); createOrGet("t") } }
    val tables = (model.root as PgRoot).databases.get("ide")!!.schemas.get("def_pg")!!.tables
    TestServers.connectDataSource(dir, "pg", "${TestServers.POSTGRES_URL}?user=ide&password=ide").use { connection ->
      val c = PgDialectHelper.getTableDefinition(tables.get("c")!!, connection)
      assertTrue("foreign key (\"pid\") references \"def_pg\".\"p\" (\"id\")" in c, c)
      // The index line is qualified by database, schema and table.
      assertTrue("create index \"c_pid\" on \"ide\".\"def_pg\".\"c\" using btree (\"pid\");" in c, c)
      val t = PgDialectHelper.getTableDefinition(tables.get("t")!!, connection)
      // b must be not null in the definition although it was declared without that, since a
      // PostgreSQL primary key column is not null.
      assertTrue("\"b\" text not null" in t, t)
      // The key keeps the declared order b, a rather than the columns' order in the table.
      assertTrue("primary key (\"b\", \"a\")" in t, t)
      // The expression index is printed as the server renders it, with a cast on the literal and
      // the expression wrapped in parentheses.
      assertTrue("using btree ((COALESCE(b, 'x'::text)), \"a\");" in t, t)
    }
  }

  @Test
  fun `a PostgreSQL function's defaults go to its last inputs, not to a trailing out parameter`() {
    Host.start()
    // A fake catalog row describes four parameters, three inputs and an out parameter d, while
    // pronargs counts only the three inputs; the defaults text holds two expressions, one with its
    // own comma inside parentheses.
    val row = mapOf("pronargs" to 3L, "proargmodes" to arrayOf("i", "i", "i", "o"), "proargdefaults" to "1, COALESCE(2, 3)",
                    "an1" to "a", "an2" to "b", "an3" to "c", "an4" to "d", "targ1" to "int4", "targ2" to "int4", "targ3" to "int4", "targ4" to "int4")
    // The proxy answers every boolean-returning call with false and any other call with the row
    // value keyed by its first argument, so getters called by column name read this map.
    val rs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RemoteResultSet::class.java)) { _, m, a ->
      if (m.returnType == Boolean::class.javaPrimitiveType) false else row[a[0]]
    } as RemoteResultSet
    val builder = DdlBuilder().withDialect(DbImplUtilCore.getDatabaseDialect(Dbms.POSTGRES))
    val arguments = PgDialectHelper.SignatureBuilder(false, rs).buildArguments(builder).statement
    // The two defaults fall on the last two inputs, b and c, counted back from the inputs rather
    // than from d, and the comma inside COALESCE does not split the list.
    assertEquals("in \"a\" int4, in \"b\" int4 = 1, in \"c\" int4 = COALESCE(2, 3), out \"d\" int4", arguments)
  }
}
