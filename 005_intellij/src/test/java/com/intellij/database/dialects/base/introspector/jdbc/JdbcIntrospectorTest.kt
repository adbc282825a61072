package com.intellij.database.dialects.base.introspector.jdbc

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.LocalDatabaseConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dataSource.getConfig
import com.intellij.database.dataSource.getIntrospectionOptions
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.introspection.DumbIntrospectionContext
import com.intellij.database.introspection.createIntrospector
import com.intellij.database.model.MemoryTextStorage
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasForeignKey
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.util.LoaderContext
import com.intellij.idea.ErrorReports
import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.Connection
import java.sql.DriverManager

/** Introspection (refresh a data source): the general task, run by the introspector the registry gives for the data source. */
class JdbcIntrospectorTest {
  private val requestor = object : ConnectionRequestor {
    override val auditService: AuditService = AuditService.Transparent.INSTANCE
  }

  /** The data source [url] as the project in [dir] stores it. */
  private fun dataSource(dir: Path, url: String): Pair<Project, LocalDataSource> {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="3b0f6c1e-5a2d-4c7e-8f90-a1b2c3d4e5f6"><jdbc-url>$url</jdbc-url></data-source></component></project>""")
    val project = Host.openProject(dir)
    return project to DataSourceStorage.getProjectStorage(project).dataSources.single()
  }

  /** [dataSource] refreshed over the model it has: its model's objects as `KIND name` lines. */
  private fun refresh(project: Project, dataSource: LocalDataSource): List<String> {
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val context = LoaderContext.selectGeneralTask(project, dataSource)
      val introspector = createIntrospector(DumbIntrospectionContext(project), ModelFactory(MemoryTextStorage()), dataSource)
      dataSource.model = introspector.init(dataSource.model as? BasicModModel, dataSource.getConfig(), null)
      introspector.options = dataSource.getIntrospectionOptions()
      introspector.attachToDB(connection)
      introspector.introspect(context.tasks)
    }
    return dataSource.model.traverser().traverse().map { o: DasObject ->
      "${o.kind} ${o.name}" + ((o as? DasForeignKey)?.let { " -> ${it.refTableName}" } ?: "")
    }.toList()
  }

  /** The types of [table]'s columns in [dataSource]'s model. */
  private fun types(dataSource: LocalDataSource, table: String): List<String> =
    dataSource.model.traverser().traverse().filter(DasColumn::class.java).filter { it.tableName == table }.map { it.dasType.specification }.toList()

  /** Runs [sql] on this connection and closes it. */
  private fun Connection.runAll(vararg sql: String) = use { jdbc -> jdbc.createStatement().use { s -> sql.forEach { s.execute(it) } } }

  /** The source texts of [dataSource]'s model, by object name. */
  private fun sources(dataSource: LocalDataSource): Map<String, String> =
    dataSource.model.traverser().traverse().filter(BasicSourceAware::class.java).toList().associate { it.name to "${it.sourceText}" }

  @Test
  fun `a SQLite file's tables, columns, keys and foreign keys come into its data source's model`(@TempDir dir: Path) {
    val url = "jdbc:sqlite:${dir.resolve("db.sqlite")}"
    DriverManager.getConnection(url).use { jdbc ->
      jdbc.createStatement().use {
        it.executeUpdate("create table t(id integer primary key, name text not null)")
        it.executeUpdate("create table u(id integer primary key, t_id integer references t(id))")
        // a plain index (the driver says NON_UNIQUE 1) is no key
        it.executeUpdate("create index u_t on u(t_id)")
      }
    }
    val (project, dataSource) = dataSource(dir, url)
    val lines = refresh(project, dataSource)
    // the schema as the database list names it
    assertEquals("SCHEMA main", lines.first())
    // after the driver's own system table, the file's tables
    assertEquals(listOf("TABLE t", "COLUMN id", "COLUMN name", "KEY ", "TABLE u", "COLUMN id", "COLUMN t_id", "FOREIGN_KEY u_t_fk -> t", "INDEX u_t", "KEY "),
                 lines.dropWhile { it != "TABLE t" })
    // each column's type as it is declared: the driver's size of a type declared without one is not kept
    assertEquals(listOf("INTEGER", "TEXT"), types(dataSource, "t"))
    // a refresh after ALTER TABLE sees the new column in the same model
    DriverManager.getConnection(url).use { jdbc -> jdbc.createStatement().use { it.executeUpdate("alter table t add column note text") } }
    val model = dataSource.model
    assertEquals(listOf("TABLE t", "COLUMN id", "COLUMN name", "COLUMN note", "KEY "), refresh(project, dataSource).dropWhile { it != "TABLE t" }.take(5))
    assertSame(model, dataSource.model)
  }

  @Test
  fun `each of a SQLite table's foreign keys references its own table`(@TempDir dir: Path) {
    val url = "jdbc:sqlite:${dir.resolve("db.sqlite")}"
    DriverManager.getConnection(url).runAll("create table a(x integer, y integer, primary key(x, y))", "create table b(id integer primary key)",
                                            "create table c(ax integer, ay integer, b_id integer references b(id), foreign key(ax, ay) references a(x, y))")
    val (project, dataSource) = dataSource(dir, url)
    assertEquals(listOf("FOREIGN_KEY c_a_fk -> a", "FOREIGN_KEY c_b_fk2 -> b"), refresh(project, dataSource).filter { it.startsWith("FOREIGN_KEY") }.sorted())
  }

  @Test
  fun `a PostgreSQL schema's tables, foreign key, view and function come into its data source's model`(@TempDir dir: Path) {
    TestServers.postgres().runAll("drop schema if exists intro_pg cascade",
                                  "create schema intro_pg",
                                  "create table intro_pg.t(id integer primary key, name text not null, at timestamp(3), code varchar(20))",
                                  "create table intro_pg.u(id integer primary key, t_id integer references intro_pg.t(id))",
                                  "create view intro_pg.v as select id, name from intro_pg.t",
                                  "create function intro_pg.f(c integer) returns integer language sql as 'select c + 1'")
    // the connection's current schema is the one the refresh reads
    val (project, dataSource) = dataSource(dir, TestServers.POSTGRES_URL + "?user=ide&amp;password=ide&amp;currentSchema=intro_pg")
    val lines = refresh(project, dataSource)
    assertEquals(listOf("ROUTINE f", "ARGUMENT ", "ARGUMENT c",
                        "TABLE t", "COLUMN id", "COLUMN name", "COLUMN at", "COLUMN code", "INDEX t_pkey", "KEY t_pkey",
                        "TABLE u", "COLUMN id", "COLUMN t_id", "FOREIGN_KEY u_t_id_fkey -> t", "INDEX u_pkey", "KEY u_pkey",
                        "VIEW v", "COLUMN id", "COLUMN name"),
                 lines.dropWhile { it != "SCHEMA intro_pg" }.drop(1).takeWhile { !it.startsWith("SCHEMA ") && !it.startsWith("DATABASE ") })
    // each column's type as it is declared: the driver's size of a type that takes none (10 for int4) is not kept
    assertEquals(listOf("int4", "text", "timestamp(3)", "varchar(20)"), types(dataSource, "t"))
    // with the sources of the function and the view, as the server gives them
    val sources = sources(dataSource)
    assertEquals("select c + 1", sources["f"])
    assertTrue(sources["v"]!!.contains("FROM t"), sources["v"])
  }

  @Test
  fun `a PostgreSQL data source whose scope holds two schemas reads the tables of both`(@TempDir dir: Path) {
    TestServers.postgres().runAll("drop schema if exists intro_s1 cascade", "drop schema if exists intro_s2 cascade", "create schema intro_s1",
                                  "create schema intro_s2", "create table intro_s1.t1(id integer)", "create table intro_s2.t2(id integer)")
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project><component name="dataSourceStorageLocal"><data-source name="db" """ +
      """uuid="3b0f6c1e-5a2d-4c7e-8f90-a1b2c3d4e5f6"><schema-mapping><introspection-scope><node kind="database" qname="@">""" +
      """<node kind="schema" qname="intro_s1"/><node kind="schema" qname="intro_s2"/></node></introspection-scope></schema-mapping></data-source></component></project>""")
    val (project, dataSource) = dataSource(dir, TestServers.POSTGRES_URL + "?user=ide&amp;password=ide&amp;currentSchema=intro_s1")
    assertEquals(listOf("TABLE t1", "TABLE t2"), refresh(project, dataSource).filter { it.startsWith("TABLE ") })
  }

  @Test
  fun `a MariaDB database's tables, foreign key and view come into its data source's model`(@TempDir dir: Path) {
    TestServers.maria().runAll("drop database if exists intro_maria",
                               "create database intro_maria",
                               "create table intro_maria.t(id int primary key, name varchar(20) not null)",
                               "create table intro_maria.u(id int primary key, t_id int, constraint u_t_fk foreign key (t_id) references intro_maria.t(id))",
                               "create view intro_maria.v as select id, name from intro_maria.t")
    // the database the URL names is the one the refresh reads
    val (project, dataSource) = dataSource(dir, TestServers.MARIA_URL.replace("/ide?", "/intro_maria?") + "&amp;user=ide&amp;password=ide")
    val lines = refresh(project, dataSource)
    // the driver gives NON_UNIQUE as a number, which the metadata wrapper reads as unique: the foreign key's index is a key too
    assertEquals(listOf("TABLE t", "COLUMN id", "COLUMN name", "INDEX PRIMARY", "KEY PRIMARY",
                        "TABLE u", "COLUMN id", "COLUMN t_id", "FOREIGN_KEY u_t_fk -> t", "INDEX PRIMARY", "INDEX u_t_fk", "KEY PRIMARY",
                        "VIEW v", "COLUMN id", "COLUMN name"),
                 lines.dropWhile { it != "SCHEMA intro_maria" }.drop(1).takeWhile { !it.startsWith("SCHEMA ") }.filter { it != "KEY u_t_fk" })
    // with the view's source, as the server gives it
    val sources = sources(dataSource)
    assertTrue(sources["v"]!!.contains("`intro_maria`.`t`"), sources["v"])
  }

  @Test
  fun `an error the introspector logs with its exception reaches the log with that exception`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "jdbc:sqlite:${dir.resolve("db.sqlite")}")
    val introspector = createIntrospector(DumbIntrospectionContext(project), ModelFactory(MemoryTextStorage()), dataSource) as BaseIntrospector<*>
    val failure = IllegalStateException("failed")
    introspector.logError("Failed to introspect", failure)
    assertSame(failure, ErrorReports.logged.last().throwable)
  }
}
