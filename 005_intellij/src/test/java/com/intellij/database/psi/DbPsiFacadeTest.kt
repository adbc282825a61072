/*
 * Writes an on-disk project with one SQLite data source and checks, through DbPsiFacade, that the
 * data source appears as PSI, that a refresh raises the facade's modification count, and that the
 * introspected table and its column come back as PSI of that data source. sqliteProject writes the
 * database file and the .idea files that declare the data source, its introspection scope and the
 * script's dialect. refresh then fills the data source's model over a live connection. The order
 * each test keeps is Host.start, sqliteProject, openProject, then refresh.
 */
package com.intellij.database.psi

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDatabaseConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dataSource.getConfig
import com.intellij.database.introspection.DumbIntrospectionContext
import com.intellij.database.introspection.createIntrospector
import com.intellij.database.model.BlackHoleTextStorage
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.LoaderContext
import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.sql.psi.impl.SqlImplUtil
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/** The project's one data source's model filled by the introspector the registry gives for it, as the database view's Refresh does. */
internal fun refresh(project: Project) {
  // single throws unless the project has exactly one data source, so refresh fits only projects
  // like the one sqliteProject writes.
  val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
  val requestor = object : ConnectionRequestor {
    override val auditService: AuditService = AuditService.Transparent.INSTANCE
  }
  // runBlocking waits for the suspending connect, and use closes the connection once introspection
  // returns.
  runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
    val introspector = createIntrospector(DumbIntrospectionContext(project), ModelFactory(BlackHoleTextStorage), dataSource)
    // The model init returns is set on the data source before attaching and introspecting, so the
    // tables loaded later are reached through dataSource.
    dataSource.model = introspector.init(null, dataSource.getConfig(), null)
    introspector.attachToDB(connection)
    // The tasks run are those LoaderContext selects as the general task for this data source.
    introspector.introspect(LoaderContext.selectGeneralTask(project, dataSource).tasks)
  }
}

/**
 * A project in [dir] with one SQLite data source `db` (a file holding [ddl]) whose introspection scope is its current schema, and
 * the script q.sql ([text]) in the SQLite dialect.
 */
internal fun sqliteProject(dir: Path, ddl: String, text: String): Path {
  // The database file lives in dir, and this same url goes into dataSources.xml, so the
  // introspector connects to the file made here.
  val url = "jdbc:sqlite:${dir.resolve("db.sqlite")}"
  // The ddl runs through one executeUpdate call, and the JDBC connection is closed before the
  // project is opened.
  DriverManager.getConnection(url).use { jdbc -> jdbc.createStatement().use { it.executeUpdate(ddl) } }
  val path = Files.writeString(dir.resolve("q.sql"), text)
  Files.createDirectories(dir.resolve(".idea"))
  // The uuid and the name db here must match those in dataSources.local.xml, which join the two
  // files; the test also looks the data source up by this uuid.
  Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
    """<data-source source="LOCAL" name="db" uuid="0c5e2f9a-1b3d-4e6f-8a7b-9c0d1e2f3a4b"><jdbc-url>$url</jdbc-url></data-source></component></project>""")
  // The local settings give the data source its introspection scope, keyed by the same name and
  // uuid.
  Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
    """<data-source name="db" uuid="0c5e2f9a-1b3d-4e6f-8a7b-9c0d1e2f3a4b"><schema-mapping><introspection-scope><node kind="schema" qname="@"/>""" +
    """</introspection-scope></schema-mapping></data-source></component></project>""")
  // Maps q.sql by its file URL to the SQLite dialect; the test's last check, that the script
  // resolves against the data source, needs this mapping.
  Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                    """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="SQLite"/></component></project>""")
  return path
}

/** The project's data sources as PSI (the project service DbPsiFacade over the registered data source managers). */
class DbPsiFacadeTest {
  /**
   * JUnit gives each test a fresh temporary directory, so each project and database file starts
   * empty.
   */
  @TempDir lateinit var dir: Path

  @Test
  fun `a refreshed SQLite data source's tables are PSI of it, and a script in SQLite resolves against it`() {
    Host.start()
    val path = sqliteProject(dir, "create table person(id integer primary key)", "select * from person;")
    // The project is opened only after its .idea files exist, so its data source is read from
    // them.
    val project = Host.openProject(dir)
    val facade = DbPsiFacade.getInstance(project)
    val dataSource = facade.dataSources.single()
    assertEquals("db", dataSource.name)
    assertSame(dataSource, facade.findDataSource("0c5e2f9a-1b3d-4e6f-8a7b-9c0d1e2f3a4b"))
    // The count is read before refresh, so the comparison shows that refresh itself raised it.
    val before = facade.modificationCount
    refresh(project)
    assertTrue(facade.modificationCount > before)
    // Tables sit under schemas, so the tables of each schema are gathered; single below fails if
    // person appears zero times or more than once.
    val tables = dataSource.getDasChildren(ObjectKind.SCHEMA).flatMap { it.getDasChildren(ObjectKind.TABLE) }.toList()
    val person = tables.single { it.name == "person" } as DbTable
    assertSame(dataSource, person.dataSource)
    assertEquals(listOf("id"), person.getDasChildren(ObjectKind.COLUMN).map { (it as DbColumn).name }.toList())
    // The model object behind the PSI table maps back to the very instance reached by walking the
    // children.
    assertSame(person, dataSource.findElement(person.delegate as com.intellij.database.model.DasObject))
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    assertEquals(listOf(dataSource), SqlImplUtil.getDataSources(file))
  }

  @Test
  fun `removing a refreshed data source does not lower the modification count`() {
    Host.start()
    sqliteProject(dir, "create table person(id integer primary key)", "select * from person;")
    val project = Host.openProject(dir)
    refresh(project)
    val facade = DbPsiFacade.getInstance(project)
    // The count is read after refresh, so only the removal can raise it.
    val before = facade.modificationCount
    val storage = DataSourceStorage.getProjectStorage(project)
    storage.removeDataSource(storage.dataSources.single())
    assertTrue(facade.modificationCount > before)
  }
}
