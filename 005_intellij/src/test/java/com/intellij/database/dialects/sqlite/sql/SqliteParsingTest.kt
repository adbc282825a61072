/*
 * Parses SQLite scripts through parseMappedScript, which is given the temp directory and the
 * dialect name. Each test inspects the resulting PSI tree by the names of its element types. The
 * tests cover a script of SQLite-only syntax, operator precedence, and recovery after a broken
 * statement. They also cover two SQLite statements of unusual shape and a reserved word used as a
 * table name. Element types are compared as strings, so renaming a type breaks these checks.
 */
package com.intellij.database.dialects.sqlite.sql

import com.intellij.psi.PsiErrorElement
import com.intellij.sql.dialects.errors
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.statements
import com.intellij.sql.dialects.types
import com.intellij.sql.dialects.walk
import com.intellij.sql.psi.SqlFile
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** A script the project's dialect mappings (`.idea/sqldialects.xml`) give to SQLite is parsed by SQLite's registered parser definition. */
class SqliteParsingTest {
  /**
   * JUnit gives each test method its own new directory.
   */
  @TempDir lateinit var dir: Path

  private fun parse(text: String): SqlFile = parseMappedScript(dir, "SQLite", text)

  @Test
  fun `a script in SQLite parses into its create table, insert and select`() {
    // Each line uses SQLite syntax: autoincrement, collate nocase, on conflict and without rowid;
    // then insert or replace, the bracket-quoted identifier [b] and an upsert clause; then a join
    // with using, and limit with offset.
    val file = parse("""
      create table t (id integer primary key autoincrement, name text not null collate nocase, unique (name) on conflict ignore) without rowid;
      insert or replace into t (id, name) values (1, 'a'), (2, [b]) on conflict (id) do nothing;
      select t.name, count(*) as n from t left join t u using (id) where t.id between 1 and 2 group by t.name order by n desc limit 1 offset 1;
    """.trimIndent())
    assertEquals("SQLite", file.language.id)
    // Only top-level children are looked at, and keeping only the types that end in _STATEMENT
    // drops whitespace and semicolons.
    val statements = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT"), statements)
    val types = types(file)
    assertTrue(types.containsAll(listOf("SQL_COLUMN_DEFINITION", "SQL_PRIMARY_KEY_DEFINITION", "SQL_UNIQUE_CONSTRAINT_DEFINITION",
                                        "SQL_VALUES_EXPRESSION", "SQL_JOIN_EXPRESSION", "SQL_ORDER_BY_CLAUSE", "SQL_LIMIT_CLAUSE")), types.toString())
    // The message lists each error's description and text range, and it is shown only when the
    // check fails.
    assertTrue(walk(file).none { it is PsiErrorElement }, walk(file).filterIsInstance<PsiErrorElement>().map { it.errorDescription + " at " + it.textRange }.toList().toString())
  }

  @Test
  fun `operators bind by SQLite's priorities`() {
    val file = parse("select 1 + 2 * 3 = 7 or x is not null and y not like 'a%';")
    // first relies on the outermost binary expression coming first in walk order.
    val where = walk(file).first { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" }
    // The loosest operator, OR, is the top of the expression; the product is inside the sum.
    assertTrue(where.text.startsWith("1 + 2 * 3 = 7 or"), where.text)
    // 2 * 3 as its own node shows that * binds tighter than +, and 1 + 2 * 3 as a node shows that
    // + binds tighter than =.
    assertTrue(walk(where).any { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" && it.text == "2 * 3" })
    assertTrue(walk(where).any { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" && it.text == "1 + 2 * 3" })
  }

  @Test
  fun `a broken statement gives an error element and the next statement still parses`() {
    // The table name and the closing parenthesis are missing; a newline and a valid select follow.
    val file = parse("create table (a int;\nselect 1;")
    assertTrue(walk(file).any { it is PsiErrorElement })
    assertTrue(types(file).contains("SQL_SELECT_STATEMENT"), types(file).toString())
  }

  @Test
  fun `a with query after a broken statement is a statement of its own`() {
    // No semicolon ends the broken create table, so with has to start a new statement rather than
    // be swallowed by the broken one.
    val file = parse("create table (a int\nwith c as (select 1) select * from c;")
    assertTrue(file.children.any { it.text.startsWith("with c as (select 1) select * from c") && it.node.elementType.toString().endsWith("_STATEMENT") })
  }

  @Test
  fun `detach parses as a drop of the attached schema and a pragma may be read without a value`() {
    val file = parse("attach 'b.db' as b;\ndetach b;\npragma auto_vacuum;")
    // Index 1 is the second statement, the detach.
    assertEquals("SQL_GENERIC_DROP_STATEMENT", statements(file)[1])
    assertEquals(listOf<String>(), errors(file))
  }

  @Test
  fun `a reserved word names no table`() {
    val file = parse("select a from where;")
    // In "select a from where;" where starts at offset 14, where a table name should be, and
    // offset 19 is the semicolon; each gets an error.
    assertEquals("[14, 19]", walk(file).filterIsInstance<PsiErrorElement>().map { it.textOffset }.toList().toString())
  }
}
