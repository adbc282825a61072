/*
 * Opens real connections to data sources written into a project's dataSources.xml. The dataSource
 * helper writes that file, opens the project and returns the stored data source. Each test then
 * connects through LocalDatabaseConnection.connect with a ConnectionRequestor, whose audit service
 * decides what the test can observe. SQLite tests need only a temporary file. PostgreSQL and
 * MariaDB tests need the TestServers instances and first store a password through
 * DatabaseCredentials. Checks cover audit logging, prepared and plain statements, update counts,
 * closing of result sets, time zones, startup scripts, login errors, error offsets, URL checking
 * and driver choice.
 */
package com.intellij.database.dataSource

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.TestServers
import com.intellij.database.access.DatabaseCredentials
import com.intellij.database.connection.throwable.KnownDatabaseException
import com.intellij.database.console.ExecutionEnvironmentHelper
import com.intellij.database.console.JdbcEngineUtils
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.OutParameter
import com.intellij.database.dataSource.connection.statements.ResultsProducer
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dataSource.connection.statements.SmartStatementMark
import com.intellij.database.dataSource.connection.statements.SmartStatementSource
import com.intellij.database.dataSource.connection.statements.FIRST_STRING
import com.intellij.database.dataSource.connection.statements.StatementParameters
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode
import com.intellij.database.dataSource.connection.statements.allResults
import com.intellij.database.dataSource.connection.statements.getLogPath
import com.intellij.database.dialects.BaseDatabaseErrorHandler
import com.intellij.database.dialects.DatabaseErrorHandler
import com.intellij.database.dialects.mysqlbase.MysqlBaseErrorHandler
import com.intellij.database.dialects.postgresbase.PgBaseErrorHandler
import com.intellij.database.dialects.postgresbase.PgBaseUrlCheckingInterceptor
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.util.DbImplUtilCore
import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.intellij.util.ThreeState
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.SQLException
import java.sql.Types

/** A data source that a project's `.idea/dataSources.xml` names is loaded by the project's storage and connected. */
class LocalDatabaseConnectionTest {
  /**
   * Shared requestor with the transparent audit service; the test that needs update counts builds
   * its own requestor.
   */
  private val requestor = object : ConnectionRequestor {
    override val auditService: AuditService = AuditService.Transparent.INSTANCE
  }

  /** The data source that the project in [dir] stores under [name], as its `.idea/dataSources.xml` gives it. */
  private fun dataSource(dir: Path, name: String, driver: String?, url: String, user: String = "", timeZone: String? = null,
                         initScript: String? = null): Pair<Project, LocalDataSource> {
    // Every call starts the Host and rewrites dataSources.xml with one data source under a fixed
    // uuid. The driver-ref, time-zone and init-script elements are left out when their argument is
    // null, and the MariaDB tests rely on this to leave the driver unset.
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """
      <project version="4">
        <component name="DataSourceManagerImpl" format="xml" multifile-model="true">
          <data-source source="LOCAL" name="$name" uuid="6f1c7a62-0d3e-4d8e-9a51-1b2c3d4e5f60">
            ${driver?.let { "<driver-ref>$it</driver-ref>" } ?: ""}
            <jdbc-url>$url</jdbc-url>
            <user-name>$user</user-name>
            ${timeZone?.let { "<time-zone>$it</time-zone>" } ?: ""}
            ${initScript?.let { "<init-script>$it</init-script>" } ?: ""}
          </data-source>
        </component>
      </project>""".trimIndent())
    val project = Host.openProject(dir)
    // single with a name filter throws if no data source has that name or if more than one does.
    return project to DataSourceStorage.getProjectStorage(project).dataSources.single { it.name == name }
  }

  @Test
  fun `a SQLite data source from dataSources xml connects and runs a query`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "local", "sqlite", "jdbc:sqlite:${dir.resolve("db.sqlite")}")
    // connect is a suspending call, so runBlocking waits for it, and use closes the connection
    // when the block ends, also on failure.
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals("sqlite", dataSource.databaseDriver?.id)
      // executeAndGetResult hands the ResultSet to the lambda and returns what it gives, here the
      // boxed object compared with 42.
      assertEquals(42, DbImplUtilCore.executeAndGetResult(connection, "select 42") { rs -> if (rs.next()) rs.getObject(1) else null })
    }
    // the global audit's log keeps the statement
    assertTrue(getLogPath().readText().contains("select 42"))
  }

  @Test
  fun `a query with a bound parameter runs as a prepared statement and the global audit's log records it`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "local", "sqlite", "jdbc:sqlite:${dir.resolve("db.sqlite")}")
    // The table name takes the temp directory's letters and digits, so each run gets its own
    // table, and the log search at the end matches this run's statement.
    val sql = "select name from people_${dir.fileName.toString().filter { it.isLetterOrDigit() }} where id = ?"
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val statements = SmartStatementFactoryService.getInstance().poweredBy(connection)
      // Gets the table name back out of the SQL as the word after "from ".
      val table = sql.substringAfter("from ").substringBefore(" ")
      for (update in listOf("create table $table(id int, name text)", "insert into $table values (1, 'a'), (2, 'b')")) {
        statements.simple().execute(update) { }
      }
      // Binds the integer 2 as the only parameter, so the query selects the row whose id is 2,
      // named "b".
      val data = StatementParameters().integer(2).asData(sql)
      // rightOr returns the value on success and otherwise hands the error to the lambda, which
      // rethrows it so that the test fails.
      assertEquals("b", statements.parameterized().execute(data, FIRST_STRING).rightOr { throw it })
    }
    assertTrue(getLogPath().readText().contains(sql))
  }

  @Test
  fun `a long parameter is bound as a bigint, not as an int`() {
    // 5_000_000_000 is above Int.MAX_VALUE (2_147_483_647), so an INTEGER binding could not hold
    // it. No connection is needed to check the bound type.
    val parameter = StatementParameters().longInteger(1, 5_000_000_000L).asDecoration().inParameters.single()
    assertEquals(Types.BIGINT, parameter.data.type)
  }

  @Test
  fun `statements that are not queries run as the console runs them and give their update counts`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "local", "sqlite", "jdbc:sqlite:${dir.resolve("db.sqlite")}")
    val counts = ArrayList<Int>()
    val console = object : ConnectionRequestor {
      // A Transparent subclass that overrides only updateCount records every count reported, in
      // order.
      override val auditService: AuditService = object : AuditService.Transparent() {
        override fun updateCount(count: Int, mark: SmartStatementMark) {
          counts.add(count)
        }
      }
    }
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, console) }.use { connection ->
      val configuration = Configuration.sourced(SmartStatementSource.USER)
      val statement = SmartStatementFactoryService.getInstance().poweredBy(connection).simple(configuration).noisy()
      for (sql in listOf("create table t(id int)", "insert into t values (1), (2)")) {
        // The environment helper for the connection's DBMS wraps each execution, and the statement
        // runs inside its lambda.
        ExecutionEnvironmentHelper.EP.forDbms(connection.dbms).runInSpecificEnvironment(sql, configuration, connection, project) {
          statement.execute(sql, StandardExecutionMode.GENERIC, allResults { })
        }
      }
      // A count of 2 shows that both statements ran through the helper path.
      assertEquals(2, DbImplUtilCore.executeAndGetResult(connection, "select count(*) from t") { rs -> if (rs.next()) rs.getInt(1) else null })
    }
    // The two-row insert is the last statement run, so its count is the last one recorded.
    assertEquals(2, counts.last())
  }

  @Test
  fun `a query's result set and one it refers to are closed with its results, though the reused statement stays open`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "pg", "postgresql", TestServers.POSTGRES_URL, TestServers.USER)
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString(TestServers.PASSWORD))
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val referenced = connection.remoteConnection.createStatement().executeQuery("select 2")
      val seen = ArrayList<RemoteResultSet>()
      val processor = object : ResultsProducer.Processor<Unit> {
        override fun results(resultSet: RemoteResultSet, subQueryIndex: Int, resultSetIndex: Int, referenceInfo: ResultsProducer.ReferenceInfo?,
                             referenceConsumer: (RemoteResultSet, ResultsProducer.ReferenceInfo) -> Unit) {
          seen.add(resultSet)
          // A reference is reported only when referenceInfo is null, that is for the query's own
          // result set, so the referenced set does not report itself again when it comes back with
          // its info.
          if (referenceInfo == null) referenceConsumer(referenced, ResultsProducer.ReferenceInfo("c", false))
        }
        override fun parameterResults(parameters: List<OutParameter<*>>, subQueryIndex: Int, resultSetIndex: Int, retriever: (OutParameter<*>) -> Any?) {}
        override fun updateCount(count: Int) {}
      }
      // reuse() keeps the statement open after execution, so closing the results must close both
      // result sets while the statement stays open until its own use block ends.
      SmartStatementFactoryService.getInstance().poweredBy(connection).simple().reuse().use { statement ->
        statement.execute("select 1").rightOr { throw it }.use { results ->
          while (seen.size < 2 && results.advance()) results.processCurrent(processor)
        }
        // The referenced set is the last one the processor saw, which shows it was delivered back
        // through results.
        assertEquals(referenced, seen.last())
        // Every seen result set must throw on next(), which shows that closing the results closed
        // both of them.
        for (resultSet in seen) assertThrows(SQLException::class.java) { resultSet.next() }
      }
    }
  }

  @Test
  fun `a session runs in the time zone its data source names, as the environment helper of its DBMS sets it`(@TempDir dir: Path) {
    // The sixth argument becomes the data source's time-zone element.
    val (project, dataSource) = dataSource(dir, "pg", "postgresql", TestServers.POSTGRES_URL, TestServers.USER, "Asia/Tokyo")
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString(TestServers.PASSWORD))
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals("Asia/Tokyo", DbImplUtilCore.executeAndGetResult(connection, "show timezone") { rs -> if (rs.next()) rs.getString(1) else null })
    }
  }

  @Test
  fun `each session first runs the data source's startup script, statement by statement`(@TempDir dir: Path) {
    // Two statements separated by semicolons; the select below finds 7 only if both ran, in order,
    // before the test's own query.
    val script = "create table seen(x int); insert into seen values (7);"
    val (project, dataSource) = dataSource(dir, "local", "sqlite", "jdbc:sqlite:${dir.resolve("db.sqlite")}", initScript = script)
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals(7, DbImplUtilCore.executeAndGetResult(connection, "select x from seen") { rs -> if (rs.next()) rs.getInt(1) else null })
    }
  }

  @Test
  fun `a PostgreSQL data source logs in with the stored password, and a wrong one gives the server's error`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "pg", "postgresql", TestServers.POSTGRES_URL, TestServers.USER)
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString(TestServers.PASSWORD))
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals(TestServers.USER, DbImplUtilCore.executeAndGetResult(connection, "select current_user") { rs -> if (rs.next()) rs.getString(1) else null })
      assertEquals("PostgreSQL", dataSource.databaseVersion.name)
    }
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString("wrong"))
    // With the wrong password, connect itself throws, so there is no connection to close.
    val error = assertThrows(SQLException::class.java) { runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) } }
    assertEquals("28P01", error.sqlState)
    // the console's error info comes from the error handler registered for PostgreSQL, which takes it for a password problem
    assertTrue(DatabaseErrorHandler.EP.forDbms(dataSource.dbms) is PgBaseErrorHandler)
    val info = JdbcEngineUtils.getErrorInfo(error, dataSource)
    assertTrue(info.message.contains("password authentication failed"), info.message)
    // The handler reports UNSURE, not YES, so the info only suggests a credentials problem.
    assertEquals(ThreeState.UNSURE, (info as BaseDatabaseErrorHandler.CredentialsErrorInfo).isCredentialsProblem)
  }

  @Test
  fun `a statement MariaDB rejects is placed in the query by the MySQL error handler`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "maria", null, TestServers.MARIA_URL, TestServers.USER)
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString(TestServers.PASSWORD))
    val sql = "select 1\nfrom dual wher 1 = 1"
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val error = assertThrows(SQLException::class.java) { DbImplUtilCore.executeAndGetResult(connection, sql) { null } }
      val handler = DatabaseErrorHandler.EP.forDbms(dataSource.dbms)
      assertTrue(handler is MysqlBaseErrorHandler)
      val info = JdbcEngineUtils.getErrorInfo(error, dataSource)
      assertTrue(info.message.contains("near 'wher 1 = 1' at line 2"), info.message)
      assertEquals(sql.indexOf("wher"), handler.getErrorOffset(project, info, sql))
    }
  }

  @Test
  fun `a PostgreSQL URL without the slash its driver asks for is told by the URL-checking interceptor, with the URL that has it`(@TempDir dir: Path) {
    // The URL goes from the port straight to "?", with no "/" before the query part.
    val (project, dataSource) = dataSource(dir, "pg", null, "jdbc:postgresql://127.0.0.1:55432?currentSchema=public", TestServers.USER)
    val error = assertThrows(KnownDatabaseException::class.java) { runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) } }
    assertTrue(error.info is PgBaseUrlCheckingInterceptor.UrlMissingSlashInfo, error.info.toString())
    // fixUrl puts the slash right after the port and keeps the query part as it was.
    assertEquals("jdbc:postgresql://127.0.0.1:55432/?currentSchema=public", PgBaseUrlCheckingInterceptor.fixUrl(dataSource.url!!, dataSource))
  }

  @Test
  fun `a MariaDB data source without a driver connects with the driver its URL names`(@TempDir dir: Path) {
    // driver is null, so no driver-ref is written, and the assertion below shows that the mariadb
    // driver is picked from the URL.
    val (project, dataSource) = dataSource(dir, "maria", null, TestServers.MARIA_URL, TestServers.USER)
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString(TestServers.PASSWORD))
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      assertEquals("mariadb", dataSource.databaseDriver?.id)
      assertEquals(2, DbImplUtilCore.executeAndGetResult(connection, "select 1 + 1") { rs -> if (rs.next()) rs.getInt(1) else null })
    }
  }

  @Test
  fun `the console environment of a PostgreSQL connection changes the session's time zone`(@TempDir dir: Path) {
    val (project, dataSource) = dataSource(dir, "pg", "postgresql", TestServers.POSTGRES_URL, TestServers.USER)
    DatabaseCredentials.instance.storePassword(dataSource, OneTimeString(TestServers.PASSWORD))
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val timeZones = ExecutionEnvironmentHelper.EP.forDbms(connection.dbms).timeZoneManager
      timeZones.changeTimeZone(connection, "Asia/Tokyo")
      // show timezone reads back the session setting, which shows that changeTimeZone acted on
      // this connection's session.
      assertEquals("Asia/Tokyo", DbImplUtilCore.executeAndGetResult(connection, "show timezone") { rs -> if (rs.next()) rs.getString(1) else null })
    }
  }
}
