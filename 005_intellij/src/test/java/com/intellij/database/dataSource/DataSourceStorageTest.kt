/*
 * Tests project data-source storage. It covers reading one data source whose settings are split
 * between dataSources.xml and dataSources.local.xml, exporting it as text and importing that text
 * or raw XML back, reading and storing options through DbOptionProvider, and keeping SSL store
 * flags through an export and a second import. Every test builds its project with the project
 * helper, so each one starts with the same single data source named pg.
 */
package com.intellij.database.dataSource

import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A project's data sources: `dataSources.xml` with `dataSources.local.xml` beside it, copied as text and pasted back. */
class DataSourceStorageTest {
  private val uuid = "0b7d2e51-4c1a-4f6e-8d2b-3a9c5e7f1d20"

  /**
   * Starts the Host, writes both files and returns the opened project. URL, driver and the
   * additional property come from the shared file, while the user name is only in the local one,
   * which is why the first test reads it back.
   */
  private fun project(dir: Path) = Host.start().let {
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """
      <project version="4">
        <component name="DataSourceManagerImpl" format="xml" multifile-model="true">
          <data-source source="LOCAL" name="pg" uuid="$uuid">
            <driver-ref>postgresql</driver-ref>
            <jdbc-url>jdbc:postgresql://127.0.0.1:55432/ide</jdbc-url>
            <jdbc-additional-properties>
              <property name="database.jdbc.dont.escape" value="true"/>
            </jdbc-additional-properties>
          </data-source>
        </component>
      </project>""".trimIndent())
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """
      <project version="4">
        <component name="dataSourceStorageLocal">
          <data-source name="pg" uuid="$uuid">
            <user-name>ide</user-name>
          </data-source>
        </component>
      </project>""".trimIndent())
    Host.openProject(dir)
  }

  @Test
  fun `a data source's local settings are read beside its shared ones, and it is copied as text and pasted back`(@TempDir dir: Path) {
    val project = project(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    assertEquals("jdbc:postgresql://127.0.0.1:55432/ide", dataSource.url)
    assertEquals("ide", dataSource.username)

    val text = exportDataSourcesSettings(listOf(dataSource))!!
    assertTrue(text.startsWith("#DataSourceSettings#\n#LocalDataSource: pg\n#BEGIN#\n"), text)
    assertTrue(isDataSourceSettings(text))
    // The import builds new data sources and leaves the stored one alone; URL, user name and
    // driver ref all travel inside the exported text.
    val pasted = importDataSourceFromText(text, project).single()
    // a name the project holds gets a number
    assertEquals("pg [2]", pasted.name)
    assertEquals(dataSource.url, pasted.url)
    assertEquals("ide", pasted.username)
    assertEquals("postgresql", pasted.databaseDriver?.id)
  }

  @Test
  fun `the raw XML of a data source pastes too, and text of no data source gives none`(@TempDir dir: Path) {
    val project = project(dir)
    val xml = "<data-source source=\"LOCAL\" name=\"lite\" uuid=\"5e1f0c3a-2b4d-4e6f-9a8b-7c6d5e4f3a2b\">" +
              "<jdbc-url>jdbc:sqlite:/tmp/x.db</jdbc-url></data-source>"
    assertTrue(isDataSourceSettings(xml))
    val pasted = importDataSourceFromText(xml, project).single()
    assertEquals("lite", pasted.name)
    assertEquals("jdbc:sqlite:/tmp/x.db", pasted.url)
    // Text that is neither the exported format nor a data-source element gives an empty list, not
    // an error.
    assertTrue(importDataSourceFromText("select 1", project).isEmpty())
  }

  @Test
  fun `a data source's options are read from its additional properties by the registered option providers`(@TempDir dir: Path) {
    val dataSource = DataSourceStorage.getProjectStorage(project(dir)).dataSources.single()
    // This provider reads database.jdbc.dont.escape=true from the additional properties written in
    // dataSources.xml.
    assertEquals(true, DbOptionProvider.getOptionValue(dataSource, JdbcIntrospectorNoEscapingOptionProvider::class.java))
    // an option the data source does not set has its default; only a value other than the default is stored
    val isolate = DbOptionProvider.getProvider(dataSource, IsolateClassPathOptionProvider::class.java)!!
    assertEquals(true, isolate.getValue(dataSource))
    // Storing false writes the string "false" under database.isolate.classpath. Storing true
    // afterwards clears that key instead of writing a value.
    isolate.store(dataSource, false)
    assertEquals("false", dataSource.getAdditionalProperty("database.isolate.classpath"))
    assertFalse(isolate.getValue(dataSource))
    isolate.store(dataSource, true)
    assertEquals(null, dataSource.getAdditionalProperty("database.isolate.classpath"))
  }

  @Test
  fun `SSL settings that only use the certificate stores are kept when pasted and copied again`(@TempDir dir: Path) {
    val project = project(dir)
    val xml = "<data-source source=\"LOCAL\" name=\"tls\" uuid=\"3c9a1e2f-6d4b-4a8c-b1e7-5f2d0c9a8b76\">" +
              "<jdbc-url>jdbc:postgresql://127.0.0.1:55432/ide</jdbc-url>" +
              "<ssl-config use-ide-store=\"true\" use-java-store=\"true\" use-system-store=\"true\"/></data-source>"
    val pasted = importDataSourceFromText(xml, project).single()
    // A round trip: the pasted data source is exported, that text is imported again, and the
    // sslCfg of the result must still carry all three store flags.
    val again = importDataSourceFromText(exportDataSourcesSettings(listOf(pasted))!!, project).single().sslCfg!!
    assertEquals(listOf(true, true, true), listOf(again.myUseIdeStore, again.myUseJavaStore, again.myUseSystemStore))
  }
}
