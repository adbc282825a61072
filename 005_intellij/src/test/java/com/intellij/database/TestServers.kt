package com.intellij.database

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDatabaseConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dataSource.getConfig
import com.intellij.database.introspection.DumbIntrospectionContext
import com.intellij.database.introspection.createIntrospector
import com.intellij.database.model.MemoryTextStorage
import com.intellij.database.model.ModelFactory
import com.intellij.database.util.LoaderContext
import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import kotlinx.coroutines.runBlocking
import redis.clients.jedis.Jedis
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.sql.Connection
import java.sql.DriverManager
import java.sql.SQLException
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The PostgreSQL and MariaDB servers that `.ci/servers` starts on the loopback; a test that needs one fails without it. */
object TestServers {
  const val POSTGRES_URL = "jdbc:postgresql://127.0.0.1:55432/ide"
  const val MARIA_URL = "jdbc:mariadb://127.0.0.1:53306/ide?sslMode=disable"
  const val USER = "ide"
  const val PASSWORD = "ide"

  fun postgres(): Connection = connect(POSTGRES_URL)

  fun maria(): Connection = connect(MARIA_URL)

  /** Opens [dir] as a project whose one data source, [name], has [url], and connects to it as the console does. */
  fun connectDataSource(dir: Path, name: String, url: String): LocalDatabaseConnection = connect(dataSourceProject(dir, name, url))

  /** Opens [dir] as a project whose one data source, [name], has [url]. */
  fun dataSourceProject(dir: Path, name: String, url: String): Project {
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="$name" uuid="${UUID.nameUUIDFromBytes(name.toByteArray())}"><jdbc-url>${url.replace("&", "&amp;")}</jdbc-url></data-source></component></project>""")
    return Host.openProject(dir)
  }

  /** Connects to the project's one data source as the console does. */
  fun connect(project: Project): LocalDatabaseConnection {
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    val requestor = object : ConnectionRequestor {
      override val auditService: AuditService = AuditService.Transparent.INSTANCE
    }
    return runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }
  }

  /** Refreshes the project's one data source over [connection] as the database view's Refresh does: its general task fills its model. */
  fun refresh(project: Project, connection: LocalDatabaseConnection) {
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    val introspector = createIntrospector(DumbIntrospectionContext(project), ModelFactory(MemoryTextStorage()), dataSource)
    dataSource.model = introspector.init(null, dataSource.getConfig(), null)
    introspector.attachToDB(connection)
    introspector.introspect(LoaderContext.selectGeneralTask(project, dataSource).tasks)
  }

  /**
   * Runs [body] on the project in [dir] whose one data source, `cache`, is Debian's redis-server, started on a free port of the
   * loopback for it alone, its current database in the introspection scope; [body] gets a client of the server.
   */
  fun <T> withRedis(dir: Path, body: (project: Project, jedis: Jedis) -> T): T {
    val port = ServerSocket(0).use { it.localPort }
    val server = ProcessBuilder("redis-server", "--port", "$port", "--bind", "127.0.0.1", "--save", "")
      .redirectErrorStream(true).redirectOutput(dir.resolve("redis.log").toFile()).start()
    try {
      val jedis = (1..100).firstNotNullOfOrNull { runCatching { Jedis("127.0.0.1", port).apply { ping() } }.getOrElse { Thread.sleep(100); null } }
                  ?: throw AssertionError("redis-server did not start on $port")
      Files.createDirectories(dir.resolve(".idea"))
      Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
        """<data-source name="cache" uuid="${UUID.nameUUIDFromBytes("cache".toByteArray())}"><schema-mapping><introspection-scope>""" +
        """<node kind="schema" qname="@"/></introspection-scope></schema-mapping></data-source></component></project>""")
      return jedis.use { body(dataSourceProject(dir, "cache", "jdbc:redis://127.0.0.1:$port/0"), it) }
    }
    finally {
      server.destroy()
      server.waitFor(10, TimeUnit.SECONDS)
    }
  }

  private fun connect(url: String): Connection =
    try {
      DriverManager.getConnection(url, USER, PASSWORD)
    }
    catch (e: SQLException) {
      throw AssertionError("no server at $url (start it with `bash .ci/servers`): ${e.message}", e)
    }
}
