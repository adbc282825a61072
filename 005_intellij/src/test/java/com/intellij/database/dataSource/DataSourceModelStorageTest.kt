package com.intellij.database.dataSource

import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.introspection.DumbIntrospectionContext
import com.intellij.database.introspection.createIntrospector
import com.intellij.database.model.DasObject
import com.intellij.database.model.MemoryTextStorage
import com.intellij.database.model.ModelFactory
import com.intellij.database.util.LoaderContext
import com.intellij.idea.Host
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/** A data source's model kept in the project's data-source storage, and read back as the project opens again. */
class DataSourceModelStorageTest {
  private val uuid = "6a1d2c3b-4e5f-4a7b-9c8d-0e1f2a3b4c5d"

  private fun lines(model: com.intellij.database.model.DasModel) =
    model.traverser().traverse().map { o: DasObject -> "${o.kind} ${o.name}" }.toList().dropWhile { it != "TABLE t" }

  @Test
  fun `a refreshed SQLite model is saved in the storage's folder and loads again when the project opens`(@TempDir dir: Path) {
    val url = "jdbc:sqlite:${dir.resolve("db.sqlite")}"
    DriverManager.getConnection(url).use { jdbc ->
      jdbc.createStatement().use {
        it.executeUpdate("create table t(id integer primary key, name text not null)")
        it.executeUpdate("create table u(id integer primary key, t_id integer references t(id))")
      }
    }
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="$uuid"><jdbc-url>$url</jdbc-url></data-source></component></project>""")
    // the scope of its refresh, as the data source's local settings keep it: the current schema
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
      """<data-source name="db" uuid="$uuid"><schema-mapping><introspection-scope><node kind="schema" qname="@"/></introspection-scope>""" +
      """</schema-mapping></data-source></component></project>""")
    val project = Host.openProject(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    val requestor = object : ConnectionRequestor {
      override val auditService: AuditService = AuditService.Transparent.INSTANCE
    }
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val introspector = createIntrospector(DumbIntrospectionContext(project), ModelFactory(MemoryTextStorage()), dataSource)
      dataSource.model = introspector.init(null, dataSource.getConfig(), dataSource.introspectionScope)
      introspector.options = dataSource.getIntrospectionOptions()
      introspector.attachToDB(connection)
      introspector.introspect(LoaderContext.selectGeneralTask(project, dataSource).tasks)
    }
    val refreshed = lines(dataSource.model)
    (DataSourceModelStorage.getStorage(project) as DataSourceModelStorageImpl).saveModel(dataSource)

    val text = Files.readString(dir.resolve(".idea/dataSources/$uuid.xml"))
    assertTrue(text.contains("<table id=") && text.contains("name=\"u\""), text)
    val again = DataSourceStorage.getProjectStorage(Host.openProject(dir)).dataSources.single()
    assertEquals(refreshed, lines(again.model))
    assertEquals(listOf("TABLE t", "COLUMN id", "COLUMN name", "KEY "), refreshed.take(4))
  }
}
