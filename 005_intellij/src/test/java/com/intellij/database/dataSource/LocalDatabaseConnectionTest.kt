package com.intellij.database.dataSource

import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.util.DbImplUtilCore
import com.intellij.idea.Host
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A data source that a project's `.idea/dataSources.xml` names is loaded by the project's storage and connected. */
class LocalDatabaseConnectionTest {
  private val requestor = object : ConnectionRequestor {
    override val auditService: AuditService = AuditService.Transparent.INSTANCE
  }

  @Test
  fun `a SQLite data source from dataSources xml connects and runs a query`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """
      <project version="4">
        <component name="DataSourceManagerImpl" format="xml" multifile-model="true">
          <data-source source="LOCAL" name="local" uuid="6f1c7a62-0d3e-4d8e-9a51-1b2c3d4e5f60">
            <driver-ref>sqlite</driver-ref>
            <jdbc-driver>org.sqlite.JDBC</jdbc-driver>
            <jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url>
          </data-source>
        </component>
      </project>""".trimIndent())
    val project = Host.openProject(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single { it.name == "local" }
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals("sqlite", dataSource.databaseDriver?.id)
      assertEquals(42, DbImplUtilCore.executeAndGetResult(connection, "select 42") { rs -> if (rs.next()) rs.getObject(1) else null })
    }
  }
}
