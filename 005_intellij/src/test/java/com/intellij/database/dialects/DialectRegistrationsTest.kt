/*
 * Checks registrations after Host.start(). The first test covers the database dialect of Oracle's
 * type system, and the dialect found for NetSuite with its display name. The second covers which
 * auth providers a Cloud Spanner data source is offered. It writes a dataSources.xml and opens the
 * project, then gives the project's single data source a driver forced to the Cloud Spanner DBMS.
 * Finally it filters the registered auth providers by their applicability to that source.
 */
package com.intellij.database.dialects

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseAuthProvider.ApplicabilityLevel
import com.intellij.database.dataSource.DatabaseDriverImpl
import com.intellij.database.dataSource.DatabaseDriverManager
import com.intellij.database.dialects.generic.CloudSpannerFileAuthProvider
import com.intellij.database.dialects.generic.GenericDbms
import com.intellij.database.dialects.oracle.NetSuiteDialect
import com.intellij.database.dialects.oracle.OraDialect
import com.intellij.database.dialects.oracle.OracleDbms
import com.intellij.database.types.DasTypeSystems
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The Oracle family's database dialects and Cloud Spanner's credentials file as their points give them. */
class DialectRegistrationsTest {
  @Test
  fun `Oracle's type system works with Oracle's database dialect, and NetSuite's dialect is its own`() {
    Host.start()
    assertInstanceOf(OraDialect::class.java, DasTypeSystems.getTypeSystem(Dbms.ORACLE).databaseDialect)
    // assertInstanceOf returns its argument cast, so the display name is read from the
    // NetSuiteDialect it matched.
    assertEquals("Oracle NetSuite", assertInstanceOf(NetSuiteDialect::class.java, DatabaseDialects.findByDbms(OracleDbms.NETSUITE)).displayName)
  }

  @Test
  fun `a Cloud Spanner data source is offered its credentials file among the registered auth providers`(@TempDir dir: Path) {
    Host.start()
    // The data source config is written under .idea before the project is opened, so the storage
    // loads it.
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="spanner" uuid="6b1f0f5e-6363-4d8e-9a63-000000000066"><jdbc-url>jdbc:cloudspanner:/projects/p</jdbc-url>""" +
      """</data-source></component></project>""")
    // single() fails unless exactly one data source was loaded.
    val dataSource = DataSourceStorage.getProjectStorage(Host.openProject(dir)).dataSources.single()
    // Forcing the DBMS on the new driver makes the data source count as Cloud Spanner for the
    // applicability checks below.
    dataSource.databaseDriver = (DatabaseDriverManager.getInstance().createDriver("spanner", "spanner", null) as DatabaseDriverImpl)
      .apply { forcedDbms = GenericDbms.CLOUD_SPANNER }
    val offered = DatabaseAuthProvider.EP_NAME.extensionList
      .filter { it.getApplicability(dataSource, ApplicabilityLevel.DEFAULT) != ApplicabilityLevel.Result.NOT_APPLICABLE }
    // Only CloudSpannerFileAuthProvider instances are compared, so other offered providers do not
    // change the result.
    assertEquals(listOf("cloud-spanner-credentials-file"), offered.filterIsInstance<CloudSpannerFileAuthProvider>().map { it.id })
  }
}
