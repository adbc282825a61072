/*
 * Writes a project's .idea/dataSources.xml by hand with two local data sources on port 1433: one
 * uses Microsoft's SQL Server JDBC driver and the other the jTDS driver. The project is opened and
 * the data sources are read back through DataSourceStorage. Each data source is given a driver
 * made from its own class name. The registered auth providers from this test's package are then
 * kept only if their DEFAULT-level applicability is not NOT_APPLICABLE. The ids that remain, in
 * extension-list order, are compared per data source name.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel
import com.intellij.database.dataSource.DatabaseDriverImpl
import com.intellij.database.dataSource.DatabaseDriverManager
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** SQL Server's sign-ins among the registered auth providers (point `com.intellij.database.authProvider`), as a data source's settings offer them. */
class MsAuthProvidersTest {
  @Test
  fun `a SQL Server data source is offered the sign-ins its driver takes`(@TempDir dir: Path) {
    Host.start()
    // Files.writeString does not create parent directories, so .idea has to exist first.
    Files.createDirectories(dir.resolve(".idea"))
    // nameUUIDFromBytes gives each name the same uuid on every run.
    fun source(name: String, driver: String, url: String) =
      """<data-source source="LOCAL" name="$name" uuid="${java.util.UUID.nameUUIDFromBytes(name.toByteArray())}"><jdbc-driver>$driver</jdbc-driver><jdbc-url>$url</jdbc-url></data-source>"""
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      source("ms", "com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://localhost:1433;databaseName=shop") +
      source("jtds", "net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://localhost:1433/shop") + "</component></project>")
    val dataSources = DataSourceStorage.getProjectStorage(Host.openProject(dir)).dataSources
    val offered = dataSources.associate { ds ->
      // the driver of its class, as the user adds it to the drivers
      ds.databaseDriver = (DatabaseDriverManager.getInstance().createDriver(ds.driverClass, ds.driverClass, null) as DatabaseDriverImpl).apply { driverClass = ds.driverClass }
      // Inside this lambda, the bare javaClass is the test class, so only providers in exactly
      // com.intellij.database.dialects.mssql are kept, not those in its subpackages.
      ds.name to DatabaseAuthProvider.EP_NAME.extensionList.filter { it.javaClass.packageName == javaClass.packageName }
        .filter { it.getApplicability(ds, ApplicabilityLevel.DEFAULT) != ApplicabilityLevel.Result.NOT_APPLICABLE }.map { it.id }
    }
    // Windows credentials only on Windows
    assertEquals(mapOf("ms" to listOf("ms-azure-active-directory-default", "ms-azure-active-directory-integrated",
                                      "ms-azure-active-directory-interactive", "ms-kerberos"),
                       "jtds" to listOf("ms-domain", "ms-kerberos")), offered)
  }
}
