/*
 * Tests template-based JDBC URL parsing and the version range a driver artifact supports. Each URL
 * test builds a stateless parser from a template string through the private helper. The helper
 * starts the host before asking TypesRegistry for parameter types. Stateful URLs are then created
 * from that parser, given URL text, and read or changed one parameter at a time. The last test
 * writes an artifact list to a temporary XML file, loads it, and asks DatabaseDriverUtils for the
 * version range that a matching artifact reference gives for POSTGRES.
 */
package com.intellij.database.dataSource.url

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseDriver
import com.intellij.database.dataSource.DatabaseDriverUtils
import com.intellij.database.dataSource.artifacts.DatabaseArtifactList
import com.intellij.database.dataSource.url.template.StatelessTemplateJdbcUrlParser
import com.intellij.database.dataSource.url.template.StatelessTextDecomposition
import com.intellij.database.util.Version
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A driver's URL template, with the parameter types of the application's TypesRegistry, reads and rewrites URLs. */
class JdbcUrlTemplateTest {
  /**
   * Every parsing test goes through here, so Host.start() always runs before
   * TypesRegistry.getInstance() is called; the "default" string is passed as the parser's first
   * argument as it stands.
   */
  private fun parser(template: String): StatelessTemplateJdbcUrlParser {
    Host.start()
    return StatelessTemplateJdbcUrlParser("default", StatelessTextDecomposition.build(template, TypesRegistry.getInstance()))
  }

  @Test
  fun `a URL is split into the template's parameters and rewritten`() {
    // The port part is bracketed and carries 5432 after the double colon; the test reads that back
    // as the port's default, and the parser reports only a remote location.
    val stateless = parser("jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}")
    assertEquals(setOf(StatelessJdbcUrlParser.LocationType.REMOTE), stateless.possibleLocations)
    assertEquals("5432", stateless.getParameterDefValue("port"))
    val url = stateless.createStateful()
    // Setting the text parses it against the template: db1, 5433 and app fill host, port and
    // database.
    url.setUrlText("jdbc:postgresql://db1:5433/app")
    assertTrue(url.isValid)
    assertEquals("db1", url.getParameter("host"))
    assertEquals("5433", url.getParameter("port"))
    assertEquals("app", url.getParameter("database"))
    // Changing one parameter rebuilds the URL text around the other parsed values, so only the
    // port part changes, from 5433 to 6000.
    url.setParameter("port", "6000")
    assertEquals("jdbc:postgresql://db1:6000/app", url.urlText)
  }

  @Test
  fun `a URL of another format is not valid and a broken template is refused`() {
    val stateless = parser("jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}")
    // Both checks run on the stateless parser without a stateful URL: the mysql prefix does not
    // match, and a non-numeric port is refused as well.
    assertFalse(stateless.isUrlValueValid("jdbc:mysql://db1:3306/app"))
    assertFalse(stateless.isUrlValueValid("jdbc:postgresql://db1:port/app"))
    // An unclosed brace makes build throw instead of returning a decomposition.
    assertThrows(StatelessTextDecomposition.InvalidTemplateException::class.java) {
      StatelessTextDecomposition.build("jdbc:x://{host", TypesRegistry.getInstance())
    }
  }

  @Test
  fun `the dialects' parameter types are registered`() {
    // SQLite's database file: a path, not a "//" authority
    val sqlite = parser("jdbc:sqlite:{file:sqlite_db_file}")
    val url = sqlite.createStateful()
    // The sqlite_db_file type takes a path straight after "jdbc:sqlite:"; the //server authority
    // form checked below is not valid for it.
    url.setUrlText("jdbc:sqlite:/tmp/app.db")
    assertTrue(url.isValid)
    assertEquals("/tmp/app.db", url.getParameter("file"))
    assertFalse(sqlite.isUrlValueValid("jdbc:sqlite://server/app.db"))
    // and the types of MySQL's socket file and SQL Server's LocalDB instance
    assertTrue(listOf("mysql.socket", "localdb_instance").all { TypesRegistry.getInstance().get(it) != null })
  }

  @Test
  fun `a driver artifact's constraint gives the database versions it supports`(@TempDir dir: Path) {
    // The constraint limits the PostgreSQL artifact to database versions 9.0 through 12.0 for
    // POSTGRES; its version 42.7 is the one the reference below asks for.
    val xml = Files.writeString(dir.resolve("artifacts.xml"), """
      <artifacts><artifact id="PostgreSQL"><constraint dbms="POSTGRES" db-from="9.0" db-to="12.0"/><version version="42.7"/></artifact></artifacts>""")
    val list = DatabaseArtifactList(false).apply { loadList(xml.toUri().toURL(), false) }
    // A minimal reference whose id and version match the XML's artifact, with no channel.
    val ref = object : DatabaseDriver.ArtifactRef {
      override fun getId() = "PostgreSQL"
      override fun getArtifactVersion() = Version.parse("42.7")
      override fun getChannel(): String? = null
    }
    val range = DatabaseDriverUtils.getSupportedRange(list, listOf(ref), Dbms.POSTGRES)
    // The range is a pair: first is the constraint's db-from, second its db-to.
    assertEquals(listOf(Version.parse("9.0"), Version.parse("12.0")), listOf(range.first, range.second))
  }
}
