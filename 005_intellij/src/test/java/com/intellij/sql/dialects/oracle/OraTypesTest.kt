/*
 * Parses one Oracle script through `parseMappedScript` and reads the types that the PSI reports.
 * Column definitions are checked by name, table-of type elements in declaration order, and
 * expressions by their text. Each type is checked either by its Oracle type class or by its
 * description string.
 */
package com.intellij.sql.dialects.oracle

import com.intellij.database.dialects.oracle.types.OraAssociativeArrayType
import com.intellij.database.dialects.oracle.types.OraIntervalType
import com.intellij.database.dialects.oracle.types.OraNestedTableType
import com.intellij.database.dialects.oracle.types.OraTimeAwareType
import com.intellij.database.dialects.oracle.types.OraTypeSystem
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.walk
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTypeElement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The types Oracle's type elements and expressions give, in a script the project maps to Oracle. */
class OraTypesTest {
  /**
   * JUnit injects a fresh directory for the test, and it is used as the project root for the
   * dialect mapping.
   */
  @TempDir lateinit var dir: Path

  @Test
  fun `columns, collection types and arithmetic of an Oracle script get Oracle's types`() {
    val file = parseMappedScript(dir, "Oracle", """
      create table t (a interval day(3) to second(6), b timestamp(6) with time zone, c varchar2(20 char), e interval year to month);
      declare
        type tab is table of varchar2(20) index by pls_integer;
        type nt is table of number;
        x number;
      begin
        select 1 + 2.5, sysdate - sysdate, 1 + 2 into x, x, x from t;
      end;
      /
    """.trimIndent())
    // Columns are keyed by name, and the four names in the script are distinct.
    val columns = walk(file).filterIsInstance<SqlColumnDefinition>().associate { it.name to it.dasType }
    assertInstanceOf(OraIntervalType.DayToSecond::class.java, columns["a"])
    assertEquals("timestamp(6) with time zone", assertInstanceOf(OraTimeAwareType::class.java, columns["b"]).description)
    // The description names the type, its upper-case form and the length with CHAR semantics.
    assertEquals("varchar2 (VARCHAR2)(20 char)", columns["c"]!!.description)
    assertInstanceOf(OraIntervalType.YearToMonth::class.java, columns["e"])
    // Only the two collection declarations start with "table of". The first one has INDEX BY, so
    // it is an associative array; the second has none, so it is a nested table.
    val collections = walk(file).filterIsInstance<SqlTypeElement>().filter { it.text.startsWith("table of") }.map { it.dasType }.toList()
    assertEquals("TABLE OF varchar2 (VARCHAR2)(20) INDEX BY pls_integer", assertInstanceOf(OraAssociativeArrayType::class.java, collections[0]).description)
    assertInstanceOf(OraNestedTableType::class.java, collections[1])
    // Expressions are keyed by their source text, so each checked expression must appear once with
    // that exact text.
    val expressions = walk(file).filterIsInstance<SqlExpression>().associate { it.text to it.dasType }
    // a decimal makes NUMBER; two dates subtract to a NUMBER of days
    assertEquals(OraTypeSystem.NUMBER, expressions["1 + 2.5"])
    assertEquals(OraTypeSystem.NUMBER, expressions["sysdate - sysdate"])
  }
}
