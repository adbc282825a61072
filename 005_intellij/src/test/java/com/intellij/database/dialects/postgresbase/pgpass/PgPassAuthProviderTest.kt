/*
 * Checks that a PostgreSQL data source set to the pgpass authentication provider logs in with a
 * password taken from a pgpass file. The test writes the file and a project data-source definition
 * with no password into a temporary directory. It then opens the project, connects, and asks the
 * server who the session user is.
 */
package com.intellij.database.dialects.postgresbase.pgpass

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.LocalDatabaseConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.util.DbImplUtilCore
import com.intellij.idea.Host
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The registered pgpass authentication (point `com.intellij.database.authProvider`): a PostgreSQL login with a `.pgpass` line's password. */
class PgPassAuthProviderTest {
  @Test
  fun `a PostgreSQL data source with the pgpass provider logs in with the password of the file's matching line`(@TempDir dir: Path) {
    Host.start()
    // The lines follow the host:port:database:user:password layout. The line for host other cannot
    // match, so the login succeeds only if the provider skips it and picks the line matching the
    // data source's server, database and user.
    val pgpass = Files.writeString(dir.resolve("pgpass"), "# host:port:database:user:password\nother:5432:*:*:no\n127.0.0.1:55432:ide:${TestServers.USER}:${TestServers.PASSWORD}\n")
    Files.createDirectories(dir.resolve(".idea"))
    // The definition names the pgpass provider and sets PGPASSFILE in the connection environment
    // to the file above; it gives a user name but no password.
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """
      <project version="4">
        <component name="DataSourceManagerImpl" format="xml" multifile-model="true">
          <data-source source="LOCAL" name="pg" uuid="7d3f1b2a-5c4e-4a6b-9e8d-0f1a2b3c4d5e">
            <driver-ref>postgresql</driver-ref>
            <jdbc-url>${TestServers.POSTGRES_URL}</jdbc-url>
            <user-name>${TestServers.USER}</user-name>
            <auth-provider>pgpass</auth-provider>
            <vm-env><property name="PGPASSFILE" value="$pgpass"/></vm-env>
          </data-source>
        </component>
      </project>""".trimIndent())
    // Opening the project reads the data source from the .idea directory written above.
    val project = Host.openProject(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    // The provider is looked up by the id stored in the data source, so pgpass must resolve to
    // PgPassAuthProvider.
    assertTrue(DatabaseAuthProvider.get(dataSource.authProviderId) is PgPassAuthProvider)
    val requestor = object : ConnectionRequestor {
      override val auditService: AuditService = AuditService.Transparent.INSTANCE
    }
    // connect suspends, hence runBlocking. The session's current_user must equal the configured
    // user, which proves the password from the file was accepted.
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals(TestServers.USER, DbImplUtilCore.executeAndGetResult(connection, "select current_user") { rs -> if (rs.next()) rs.getString(1) else null })
    }
  }
}
