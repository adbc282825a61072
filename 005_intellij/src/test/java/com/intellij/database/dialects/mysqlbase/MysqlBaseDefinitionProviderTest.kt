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
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Server-side definitions: the provider registered for MariaDB reads a table's and a view's definitions with SHOW CREATE; PostgreSQL's table definition comes from pg_catalog. */
class MysqlBaseDefinitionProviderTest {
  @Test
  fun `a MariaDB table's and view's definitions come from the server`(@TempDir dir: Path) {
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop database if exists dbrest_def", "create database dbrest_def",
               "create table dbrest_def.t(id int primary key)", "create view dbrest_def.v as select id from dbrest_def.t").forEach { s.execute(it) }
      }
    }
    val project = TestServers.dataSourceProject(dir, "maria", TestServers.MARIA_URL.replace("/ide?", "/dbrest_def?") + "&user=ide&password=ide")
    TestServers.connect(project).use { connection ->
      TestServers.refresh(project, connection)
      val model = DataSourceStorage.getProjectStorage(project).dataSources.single().model
      val objects = model.traverser().traverse()
        .filter { o: DasObject -> (o.kind == ObjectKind.TABLE || o.kind == ObjectKind.VIEW) && o.dasParent?.name == "dbrest_def" }.toList()
      val definitions = AbstractDefinitionProvider.EP.forDbms(Dbms.MARIA).getDefinitions(objects, connection).mapKeys { it.key.name }
      assertTrue((definitions["t"] as String).startsWith("CREATE TABLE `t`"), "${definitions["t"]}")
      assertTrue((definitions["v"] as String).contains("VIEW `v` AS select"), "${definitions["v"]}")
    }
  }

  @Test
  fun `a PostgreSQL table of one column has its foreign key and index in its definition`(@TempDir dir: Path) {
    Host.start()
    TestServers.postgres().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop schema if exists def_pg cascade", "create schema def_pg", "create table def_pg.p(id int primary key)",
               "create table def_pg.c(pid int references def_pg.p(id))", "create index c_pid on def_pg.c(pid)").forEach { s.execute(it) }
      }
    }
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root -> root.databases.createOrGet("ide").schemas.createOrGet("def_pg").tables.createOrGet("c") }
    val c = (model.root as PgRoot).databases.get("ide")!!.schemas.get("def_pg")!!.tables.get("c")!!
    TestServers.connectDataSource(dir, "pg", "${TestServers.POSTGRES_URL}?user=ide&password=ide").use { connection ->
      val definition = PgDialectHelper.getTableDefinition(c, connection)
      assertTrue("foreign key (\"pid\") references \"def_pg\".\"p\" (\"id\")" in definition, definition)
      assertTrue("create index \"c_pid\" on \"c\" using btree (\"pid\");" in definition, definition)
    }
  }
}
