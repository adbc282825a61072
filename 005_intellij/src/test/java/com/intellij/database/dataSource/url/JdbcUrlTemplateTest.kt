package com.intellij.database.dataSource.url

import com.intellij.database.dataSource.url.template.StatelessTemplateJdbcUrlParser
import com.intellij.database.dataSource.url.template.StatelessTextDecomposition
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A driver's URL template, with the parameter types of the application's TypesRegistry, reads and rewrites URLs. */
class JdbcUrlTemplateTest {
  private fun parser(template: String): StatelessTemplateJdbcUrlParser {
    Host.start()
    return StatelessTemplateJdbcUrlParser("default", StatelessTextDecomposition.build(template, TypesRegistry.getInstance()))
  }

  @Test
  fun `a URL is split into the template's parameters and rewritten`() {
    val stateless = parser("jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}")
    assertEquals(setOf(StatelessJdbcUrlParser.LocationType.REMOTE), stateless.possibleLocations)
    assertEquals("5432", stateless.getParameterDefValue("port"))
    val url = stateless.createStateful()
    url.setUrlText("jdbc:postgresql://db1:5433/app")
    assertTrue(url.isValid)
    assertEquals("db1", url.getParameter("host"))
    assertEquals("5433", url.getParameter("port"))
    assertEquals("app", url.getParameter("database"))
    url.setParameter("port", "6000")
    assertEquals("jdbc:postgresql://db1:6000/app", url.urlText)
  }

  @Test
  fun `a URL of another format is not valid and a broken template is refused`() {
    val stateless = parser("jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}")
    assertFalse(stateless.isUrlValueValid("jdbc:mysql://db1:3306/app"))
    assertFalse(stateless.isUrlValueValid("jdbc:postgresql://db1:port/app"))
    assertThrows(StatelessTextDecomposition.InvalidTemplateException::class.java) {
      StatelessTextDecomposition.build("jdbc:x://{host", TypesRegistry.getInstance())
    }
  }

  @Test
  fun `the dialects' parameter types are registered`() {
    // SQLite's database file: a path, not a "//" authority
    val sqlite = parser("jdbc:sqlite:{file:sqlite_db_file}")
    val url = sqlite.createStateful()
    url.setUrlText("jdbc:sqlite:/tmp/app.db")
    assertTrue(url.isValid)
    assertEquals("/tmp/app.db", url.getParameter("file"))
    assertFalse(sqlite.isUrlValueValid("jdbc:sqlite://server/app.db"))
    // and the types of MySQL's socket file and SQL Server's LocalDB instance
    assertTrue(listOf("mysql.socket", "localdb_instance").all { TypesRegistry.getInstance().get(it) != null })
  }
}
