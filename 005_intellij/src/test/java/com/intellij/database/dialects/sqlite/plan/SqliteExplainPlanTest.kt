/*
 * Writes a project to disk whose one data source points at a new SQLite file, opens the project
 * and connects through that data source. It then asks SQLite's default explain-plan provider for
 * the plan of a lookup by primary key. The table is created with plain JDBC before the project
 * opens, so the database file exists when the connection is made. The dumped plan is compared line
 * by line: tabs give the nesting, and each node lists its row count and costs, then SQLite's own
 * plan text in brackets.
 */
package com.intellij.database.dialects.sqlite.plan

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDatabaseConnection
import com.intellij.database.dataSource.connection.ConnectionRequestor
import com.intellij.database.dataSource.connection.audit.AuditService
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider
import com.intellij.database.plan.ExplainPlanProvider
import com.intellij.idea.Host
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/** SQLite's registered explain-plan provider reads a statement's plan from the server and makes its model. */
class SqliteExplainPlanTest {
  @Test
  fun `the plan of a select by key is a search of the table by its integer primary key`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    // The project's data sources file holds one local source with the sqlite driver and a JDBC URL
    // to db.sqlite in the temp directory; single() below relies on there being exactly one.
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """
      <project version="4">
        <component name="DataSourceManagerImpl" format="xml" multifile-model="true">
          <data-source source="LOCAL" name="lite" uuid="2b1c7a62-0d3e-4d8e-9a51-1b2c3d4e5f60">
            <driver-ref>sqlite</driver-ref>
            <jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url>
          </data-source>
        </component>
      </project>""".trimIndent())
    // Declaring id integer primary key makes id SQLite's rowid alias, which is why the plan
    // searches by rowid.
    DriverManager.getConnection("jdbc:sqlite:${dir.resolve("db.sqlite")}").use { it.createStatement().execute("create table t(id integer primary key, name text)") }
    val project = Host.openProject(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    // Connecting needs a requestor; this one supplies only the transparent audit service.
    val requestor = object : ConnectionRequestor {
      override val auditService: AuditService = AuditService.Transparent.INSTANCE
    }
    // The cast gives access to createBuilder, which the test calls directly.
    val provider = ExplainPlanProvider.getDefaultProvider(dataSource) as AbstractExplainPlanProvider
    assertEquals(Dbms.SQLITE, dataSource.dbms)
    // connect is suspending, so runBlocking waits for it; use closes the connection once the plan
    // has been read.
    runBlocking { LocalDatabaseConnection.connect(project, dataSource, requestor) }.use { connection ->
      val plan = provider.createBuilder(dataSource.version, false)!!.build(connection, "select name from t where id = 1", false)
      // SQLite gives no costs or row counts: the plan is its nodes and SQLite's own text
      assertEquals(listOf("ROOT(root)", "\trow_num = null", "\tcost = null", "\tstartup_cost = null",
                          "\tSELECT(select)", "\t\trow_num = null", "\t\tcost = null", "\t\tstartup_cost = null",
                          "\t\tINDEX_SCAN(index scan)", "\t\t\trow_num = null", "\t\t\tcost = null", "\t\t\tstartup_cost = null",
                          "\t\t\trelation = t", "\t\t\tindex = null", "\t\t\t[SEARCH t USING INTEGER PRIMARY KEY (rowid=?)]"),
                   plan.dump().trimEnd().lines())
    }
  }
}
