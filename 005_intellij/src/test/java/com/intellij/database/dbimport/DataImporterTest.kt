package com.intellij.database.dbimport

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDatabaseConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dataSource.getConfig
import com.intellij.database.introspection.DumbIntrospectionContext
import com.intellij.database.introspection.createIntrospector
import com.intellij.database.model.MemoryTextStorage
import com.intellij.database.model.ModelFactory
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.remote.dbimport.ErrorRecord
import com.intellij.database.util.LoaderContext
import com.intellij.idea.Host
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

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
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="maria" uuid="5c2e7d1a-3b4f-4a6e-9d80-b1c2d3e4f5a6"><jdbc-url>""" +
      TestServers.MARIA_URL.replace("/ide?", "/dbconn_import?") + "&amp;user=ide&amp;password=ide</jdbc-url></data-source></component></project>")
    val project = Host.openProject(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    val csv = Files.writeString(dir.resolve("t.csv"), "id,name\n1,a\n2,b\n1,c\n")
    val requestor = object : ConnectionRequestor {
      override val auditService: AuditService = AuditService.Transparent.INSTANCE
    }
    val rejected = ArrayList<ErrorRecord>()
    val handler = object : ImportErrorHandler {
      override fun start() {}
      override fun stop() {}
      override fun handle(records: List<ErrorRecord>) { rejected.addAll(records) }
      override fun getErrorsCount() = rejected.size
    }
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      // the table comes into the data source's model by a refresh
      val introspector = createIntrospector(DumbIntrospectionContext(project), ModelFactory(MemoryTextStorage()), dataSource)
      dataSource.model = introspector.init(null, dataSource.getConfig(), null)
      introspector.attachToDB(connection)
      introspector.introspect(LoaderContext.selectGeneralTask(project, dataSource).tasks)
      val info = DataImporter.csvImport(DbPsiFacade.getInstance(project).findDataSource(dataSource.uniqueId)!!, "t", csv)
      assertEquals("INSERT INTO dbconn_import.t (id, name) VALUES (?, ?)", ImportManager.getInsertStatement(info, 1))
      assertEquals(2L, DataImporter(connection).use { it.run(info, handler) })
    }
    // the third record repeats the key: the server's error, at the file's line of the record
    assertEquals(listOf(3L), rejected.map { it.line })
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        val rows = s.executeQuery("select id, name from dbconn_import.t order by id").let { rs -> generateSequence { if (rs.next()) "${rs.getInt(1)} ${rs.getString(2)}" else null }.toList() }
        assertEquals(listOf("1 a", "2 b"), rows)
      }
    }
  }
}
