/*
 * Parses MySQL scripts through `parseMappedScript` with the "MySQL" dialect id and checks the PSI.
 * The checks cover error-free parses, top-level statement kinds, nested element types, operator
 * nesting, DELIMITER handling and recovery after errors. Two tests cast the parsed file's language
 * to `MysqlDialect` to ask it for the delimiter at an offset and for its built-in types. One test
 * is bounded by a timeout.
 */
package com.intellij.sql.dialects.mysql

import com.intellij.psi.PsiErrorElement
import com.intellij.sql.dialects.errors
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.types
import com.intellij.sql.dialects.walk
import com.intellij.sql.psi.SqlFile
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.io.TempDir

/** A script the project's dialect mappings (`.idea/sqldialects.xml`) give to MySQL is parsed by its registered parser definition. */
class MysqlParsingTest {
  /**
   * JUnit injects a fresh directory for each test, and `parse` uses it as the project root for the
   * dialect mapping.
   */
  @TempDir lateinit var dir: Path

  private fun parse(text: String): SqlFile = parseMappedScript(dir, "MySQL", text)

  @Test
  fun `a script in MySQL parses into its create tables, insert and select`() {
    // Covers a backtick-quoted name, table options after the closing parenthesis, ON DUPLICATE KEY
    // UPDATE, a # line comment, a backslash-escaped quote, DIV, REGEXP and the two-argument LIMIT.
    val file = parse("""
      create table dept (id int unsigned not null auto_increment primary key, name varchar(40) not null unique) engine=InnoDB;
      create table `emp` (id bigint not null auto_increment, dept_id int unsigned, salary decimal(10, 2) default 0,
                          note text character set utf8mb4, primary key (id), key emp_dept (dept_id),
                          constraint fk_dept foreign key (dept_id) references dept (id) on delete cascade) engine=InnoDB default charset=utf8mb4;
      insert into emp (dept_id, salary) values (1, 10.5), (2, default) on duplicate key update salary = salary + 1;
      # the top ten, after the first
      select d.name, count(*) as n from emp e join dept d on d.id = e.dept_id
        where e.salary div 2 > 1 and e.note regexp 'a\'b' group by d.name order by n desc limit 1, 10;
    """.trimIndent())
    assertEquals("MySQL", file.language.id)
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // Only direct children of the file are taken, and the suffix filter drops everything that is
    // not a statement, such as whitespace and the comment.
    val statements = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT"), statements)
    val types = types(file)
    assertTrue(types.containsAll(listOf("SQL_COLUMN_DEFINITION", "SQL_PRIMARY_KEY_DEFINITION", "SQL_FOREIGN_KEY_DEFINITION", "SQL_INDEX_DEFINITION",
                                        "SQL_VALUES_EXPRESSION", "SQL_JOIN_EXPRESSION", "SQL_ORDER_BY_CLAUSE", "SQL_LIMIT_CLAUSE")), types.toString())
  }

  @Test
  fun `DELIMITER sets the statements' end, SHOW, system variables and table options are read`() {
    // DELIMITER // makes // end the procedure, so the semicolons inside its body do not cut it
    // short. DELIMITER ; then restores the usual end.
    val text = """
      create table t (id int primary key comment 'key') engine = InnoDB auto_increment = 10 comment = 'people';
      show full columns from t where Field like 'i%';
      set @@global.max_connections = 100;
      DELIMITER //
      create procedure p(in a int, out b varchar(10)) begin select @@session.sql_mode, a; set @x = 1; end//
      DELIMITER ;
      select 3;
    """.trimIndent()
    val file = parse(text)
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    val statements = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }
    // Each DELIMITER line is a statement of its own, so the two DELIMITER lines appear in the
    // top-level list.
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "MYSQL_SHOW_STATEMENT", "SQL_SET_STATEMENT", "MYSQL_DELIMITER_STATEMENT",
                        "SQL_CREATE_PROCEDURE_STATEMENT", "MYSQL_DELIMITER_STATEMENT", "SQL_SELECT_STATEMENT"), statements)
    assertTrue(types(file).containsAll(listOf("SQL_ENGINE_CLAUSE", "SQL_COMMENT_CLAUSE", "SQL_WHERE_CLAUSE", "SQL_PARAMETER_DEFINITION")),
               types(file).toString())
    // The dialect reads the delimiter in force at an offset from the DELIMITER statements before it.
    val dialect = file.language as MysqlDialect
    // The procedure starts after DELIMITER //, so "//" is in force there. SELECT 3 comes after
    // DELIMITER ;, so ";" is in force there.
    assertEquals("//", dialect.getDelimiterAt(file, text.indexOf("create procedure")))
    assertEquals(";", dialect.getDelimiterAt(file, text.indexOf("select 3")))
  }

  @Test
  fun `operators bind by MySQL's priorities`() {
    val file = parse("select 1 + 2 * 3 = 7 or x is not null and y not like 'a%' xor @v;")
    // The first binary expression met in the walk is taken as the outermost one, which by these
    // asserts is the OR.
    val top = walk(file).first { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" }
    // The loosest operator, OR, is the top of the expression; XOR binds tighter than OR, the product is inside the sum.
    assertTrue(top.text.startsWith("1 + 2 * 3 = 7 or"), top.text)
    // Some binary expression ends in "xor @v", so XOR takes its left operand from inside the OR's
    // right side.
    assertTrue(walk(top).any { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" && it.text.endsWith("xor @v") })
    // The sum "1 + 2 * 3" is a binary expression of its own, so the product sits inside it.
    assertTrue(walk(top).any { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" && it.text == "1 + 2 * 3" })
    assertTrue(errors(file).isEmpty(), errors(file).toString())
  }

  @Test
  fun `DATE, TIME and TIMESTAMP before a string are typed literals, and DATE alone still names a column`() {
    // The first three keywords precede a string and become typed literals. The trailing date has
    // no string after it and must parse as a plain column without error.
    val file = parse("select DATE '2024-02-03', time '10:00:00', timestamp '2024-02-03 10:00:00', date from t;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    assertTrue(types(file).containsAll(listOf("SQL_DATE_LITERAL", "SQL_TIME_LITERAL", "SQL_TIMESTAMP_LITERAL")), types(file).toString())
  }

  @Test
  fun `a comma ends ALTER TABLE's table options and the next instruction adds its column`() {
    // Without the comma ending the table options, "add" would be read as part of them and the
    // column definition would not appear.
    val file = parse("alter table t engine = InnoDB, add column c int;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    assertTrue(types(file).contains("SQL_COLUMN_DEFINITION"), types(file).toString())
  }

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  fun `a BEGIN that the delimiter ends starts a transaction, and the next statement parses on its own`() {
    // With // as the delimiter, "begin//" is a whole statement and starts a transaction, not a
    // block, and "select 1//" then parses separately.
    val file = parse("DELIMITER //\nbegin//\nselect 1//\nDELIMITER ;\n")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    assertTrue(types(file).containsAll(listOf("SQL_START_TRANSACTION_STATEMENT", "SQL_SELECT_STATEMENT")), types(file).toString())
  }

  @Test
  fun `the built-in spatial types are named as MySQL names them, in lower case`() {
    val dialect = parse("select 1;").language as MysqlDialect
    for (name in listOf("LineString", "MultiLineString", "MultiPolygon")) {
      // `builtInTypes` is looked up by the mixed-case name, and its specification must be the
      // lower-case name; `!!` fails when either the entry or its type is missing.
      assertEquals(name.lowercase(), dialect.builtInTypes[name]!!.dasType!!.specification)
    }
  }

  @Test
  fun `a broken statement gives an error element and the next statement still parses`() {
    // The table name and the closing parenthesis are both missing. The parser has to recover at
    // the next statement.
    val file = parse("create table (a int;\nselect 1 from dual;")
    assertTrue(walk(file).any { it is PsiErrorElement })
    assertTrue(types(file).contains("SQL_SELECT_STATEMENT"), types(file).toString())
  }

  @Test
  fun `a reserved word names no table`() {
    val file = parse("select a from where;")
    // In "select a from where;", WHERE starts at 14 and the semicolon at 19. The reserved word
    // cannot be a table name, and the statement then ends without one.
    assertEquals("[14, 19]", walk(file).filterIsInstance<PsiErrorElement>().map { it.textOffset }.toList().toString())
  }
}
