package com.intellij.database.dbimport

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.remote.dbimport.ErrorRecord
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.Connection

/** CSV import: a file's records go into a table of a data source through the importer registered for its DBMS. */
class DataImporterTest {
  @Test
  fun `a CSV file's rows go into a MariaDB table and a row the server rejects is given back with its line`(@TempDir dir: Path) {
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop database if exists dbconn_import", "create database dbconn_import",
               "create table dbconn_import.t(id int primary key, name varchar(20))").forEach { s.execute(it) }
      }
    }
    val url = TestServers.MARIA_URL.replace("/ide?", "/dbconn_import?") + "&user=ide&password=ide"
    val (inserted, rejected) = import(dir, url, "id,name\n1,a\n2,b\n1,c\n") { info ->
      assertEquals("INSERT INTO dbconn_import.t (id, name) VALUES (?, ?)", ImportManager.getInsertStatement(info, 1))
    }
    assertEquals(2L, inserted)
    // the third record repeats the key: the server's error, at the file's line of the record
    assertEquals(listOf(3L), rejected)
    assertEquals(listOf("1 a", "2 b"), TestServers.maria().use { rows(it, "select id, name from dbconn_import.t order by id") })
  }

  @Test
  fun `PostgreSQL has no importer of its own, so the unknown DBMS's imports into it, each value bound as its column's type`(@TempDir dir: Path) {
    TestServers.postgres().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop schema if exists dbgen_import cascade", "create schema dbgen_import",
               "create table dbgen_import.\"order\"(id int primary key, \"user\" text)").forEach { s.execute(it) }
      }
    }
    val url = TestServers.POSTGRES_URL + "?user=ide&password=ide&currentSchema=dbgen_import"
    // the table and a column are reserved words; a text column's values are bound as the driver takes text
    val (inserted, rejected) = import(dir, url, "id,user\n1,a\n2,b\nx,c\n", "order") {}
    assertEquals(2L, inserted)
    // the text "x" is no integer
    assertEquals(listOf(3L), rejected)
    assertEquals(listOf("1 a", "2 b"), TestServers.postgres().use { rows(it, "select id, \"user\" from dbgen_import.\"order\" order by id") })
  }

  /** Imports [csv] into [table] of a project's one data source at [url], after a refresh: the rows inserted and the lines rejected. */
  private fun import(dir: Path, url: String, csv: String, table: String = "t", check: (ImportInfo) -> Unit): Pair<Long, List<Long>> {
    Host.start()
    val rejected = ArrayList<ErrorRecord>()
    val handler = object : ImportErrorHandler {
      override fun start() {}
      override fun stop() {}
      override fun handle(records: List<ErrorRecord>) { rejected.addAll(records) }
      override fun getErrorsCount() = rejected.size
    }
    val project = TestServers.dataSourceProject(dir, "db", url)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    TestServers.connect(project).use { connection ->
      // the table comes into the data source's model by a refresh
      TestServers.refresh(project, connection)
      val file = Files.writeString(dir.resolve("t.csv"), csv)
      val info = DataImporter.csvImport(DbPsiFacade.getInstance(project).findDataSource(dataSource.uniqueId)!!, table, file)
      check(info)
      return DataImporter(connection).use { it.run(info, handler) } to rejected.map { it.line }
    }
  }

  private fun rows(jdbc: Connection, sql: String): List<String> = jdbc.createStatement().use { s ->
    s.executeQuery(sql).let { rs -> generateSequence { if (rs.next()) "${rs.getInt(1)} ${rs.getString(2)}" else null }.toList() }
  }
}
