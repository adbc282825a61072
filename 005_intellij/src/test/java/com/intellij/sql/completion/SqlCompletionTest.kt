/*
 * Drives completion through Host.complete at the end of a script and checks the texts of the
 * returned items. Most tests build a SQLite project with sqliteProject, some add tables over JDBC
 * before the project opens, and refresh fills the data source's model. Completion is then expected
 * to offer keywords after a FROM table, built-in types after CAST in PostgreSQL, and tables after
 * FROM. It is also expected to offer join items with an ON condition, taken from a foreign key or
 * from a column naming another table's id.
 */
package com.intellij.sql.completion

import com.intellij.database.psi.refresh
import com.intellij.database.psi.sqliteProject
import com.intellij.idea.Host
import com.intellij.codeInsight.completion.CompletionType
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager

/** Basic completion in a script, as the editor asks the completion contributors registered for SQL. */
class SqlCompletionTest {
  /**
   * JUnit gives each test a fresh directory, and each test opens its own project there.
   */
  @TempDir lateinit var dir: Path

  @Test
  fun `after a table in FROM the keyword completion offers WHERE and JOIN`() {
    Host.start()
    val project = Host.openProject(dir)
    val text = "select * from person "
    val path = Files.writeString(dir.resolve("q.sql"), text)
    // The caret offset is text.length, just after the trailing blank, so completion runs past the
    // table name.
    val items = Host.complete(project, path, text.length)
    assertTrue(items.any { it.trim().equals("WHERE", ignoreCase = true) }, items.toString())
    // the table's name ends before the blank: JOIN is no part of it
    assertTrue(items.any { it.trim().equals("JOIN", ignoreCase = true) }, items.toString())
  }

  @Test
  fun `in a script in PostgreSQL, after CAST's AS the keyword completion offers the built-in type names`() {
    val text = "select cast(1 as "
    // parseMappedScript starts the host, maps q.sql to PostgreSQL and writes the text, so this
    // test has no Host.start of its own; the project is opened again from the same dir.
    com.intellij.sql.dialects.parseMappedScript(dir, "PostgreSQL", text)
    val path = dir.resolve("q.sql")
    val items = Host.complete(Host.openProject(dir), path, text.length).map { it.trim().uppercase() }
    // Items are trimmed and uppercased, so the case the list uses does not matter.
    assertTrue(items.containsAll(listOf("INTEGER", "VARCHAR", "SETOF")), items.toString())
  }

  @Test
  fun `in a script in SQLite, after FROM the tables of the refreshed SQLite data source's model are completed`() {
    Host.start()
    val text = "select * from "
    // sqliteProject returns the path of the script that is completed below.
    val path = sqliteProject(dir, "create table person(id integer primary key)", text)
    val project = Host.openProject(dir)
    // refresh loads person into the data source's model before completion runs.
    refresh(project)
    val items = Host.complete(project, path, text.length)
    assertTrue(items.any { it.startsWith("person") }, items.toString())
  }

  @Test
  fun `smart completion after JOIN offers the tables to join with their condition by the foreign key, and no other names`() {
    Host.start()
    val text = "select * from person join "
    val path = sqliteProject(dir, "create table person(id integer primary key)", text)
    // The second table is created over JDBC after sqliteProject and before the project opens, so
    // only the refresh below can bring it into the model.
    DriverManager.getConnection("jdbc:sqlite:${dir.resolve("db.sqlite")}").use { jdbc ->
      // a name that joins no column by its name: the model's foreign key alone gives the join
      jdbc.createStatement().use { it.executeUpdate("create table address(id integer primary key, owner integer references person(id))") }
    }
    val project = Host.openProject(dir)
    refresh(project)
    val items = Host.complete(project, path, text.length, CompletionType.SMART)
    assertTrue(items.any { it.contains("address") && it.contains(" on person.") }, items.toString())
    assertFalse(items.any { it.startsWith("main") }, items.toString()) // the schema, which basic completion offers
  }

  @Test
  fun `typing JOIN after a table, basic completion predicts the join with its condition by the foreign key`() {
    Host.start()
    val text = "select * from person jo"
    val path = sqliteProject(dir, "create table person(id integer primary key)", text)
    DriverManager.getConnection("jdbc:sqlite:${dir.resolve("db.sqlite")}").use { jdbc ->
      jdbc.createStatement().use { it.executeUpdate("create table address(id integer primary key, owner integer references person(id))") }
    }
    val project = Host.openProject(dir)
    refresh(project)
    val items = Host.complete(project, path, text.length)
    // The item must begin with join and hold an ON clause, so the typed jo prefix is completed
    // into the whole join.
    assertTrue(items.any { it.startsWith("join ") && it.contains("address") && it.contains(" on ") }, items.toString())
  }

  @Test
  fun `smart completion after JOIN offers a table whose id a column of the left table names in mixed case`() {
    Host.start()
    val text = "select * from item join "
    // The column Order_Id is in mixed case, yet it must still be matched to the id of orders; the
    // item is expected to name both.
    val path = sqliteProject(dir, "create table item(Order_Id integer)", text)
    DriverManager.getConnection("jdbc:sqlite:${dir.resolve("db.sqlite")}").use { jdbc ->
      jdbc.createStatement().use { it.executeUpdate("create table orders(id integer primary key)") }
    }
    val project = Host.openProject(dir)
    refresh(project)
    val items = Host.complete(project, path, text.length, CompletionType.SMART)
    assertTrue(items.any { it.contains("orders") && it.contains("Order_Id") }, items.toString())
  }
}
