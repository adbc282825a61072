/*
 * Parses Oracle scripts through `parseMappedScript` with the "Oracle" dialect id and checks the
 * PSI. The checks cover error-free parses, top-level statement kinds, nested element types, name
 * resolution into a lazily parsed column list, pseudo-columns and recovery after errors. One test
 * bypasses parsing: it starts the host, takes the lexer from the registered parser definition, and
 * collects the token type and text of each token.
 */
package com.intellij.sql.dialects.oracle

import com.intellij.database.Dbms
import com.intellij.idea.Host
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.errors
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.statements
import com.intellij.sql.dialects.types
import com.intellij.sql.dialects.walk
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTokens
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** A script the project's dialect mappings (`.idea/sqldialects.xml`) give to Oracle is parsed by its registered parser definition. */
class OraParsingTest {
  /**
   * JUnit injects a fresh directory for each test, and `parse` uses it as the project root for the
   * dialect mapping.
   */
  @TempDir lateinit var dir: Path

  private fun parse(text: String): SqlFile = parseMappedScript(dir, "Oracle", text)

  @Test
  fun `an Oracle script parses into its create tables, a select with a join and a PL-SQL block`() {
    // The DECLARE/BEGIN/EXCEPTION/END block ends with a lone slash line, and the whole block is
    // one statement.
    val file = parse("""
      create table dept (id number(10) primary key, name varchar2(30) not null);
      create table emp (id number(10) constraint emp_pk primary key, name varchar2(50) default 'x',
                        dept_id number(10) references dept (id) on delete cascade);
      select e.name, d.name from emp e join dept d on d.id = e.dept_id where e.id > 1 and e.name like 'a%' order by e.name;
      declare
        n number := 0;
      begin
        select count(*) into n from emp;
        if n > 0 then
          dbms_output.put_line('rows: ' || n);
        end if;
      exception
        when no_data_found then null;
      end;
      /
    """.trimIndent())
    assertEquals("Oracle", file.language.id)
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // The slash adds no statement, so four statements give four names.
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_SELECT_STATEMENT", "SQL_BLOCK_STATEMENT"),
                 statements(file))
    val types = types(file)
    assertTrue(types.containsAll(listOf("SQL_TABLE_ELEMENT_LIST", "SQL_JOIN_EXPRESSION", "SQL_JOIN_CONDITION_CLAUSE", "SQL_WHERE_CLAUSE",
                                        "SQL_ORDER_BY_CLAUSE", "SQL_DECLARE_VARIABLE_STATEMENT", "SQL_SELECT_INTO_CLAUSE",
                                        "SQL_IF_STATEMENT", "SQL_EXCEPTION_CLAUSE")), types.toString())
  }

  @Test
  fun `procedures, packages, ALTER TABLE and GRANT parse through the PL and DDL rules`() {
    // Each PL/SQL unit is closed by a slash line, while the ALTER TABLE and GRANT that follow end
    // with semicolons.
    val file = parse("""
      create or replace procedure add_emp(p_id in number, p_name varchar2 default null) as
        cnt pls_integer;
      begin
        for r in (select id from emp) loop
          cnt := cnt + 1;
        end loop;
        insert into emp (id, name) values (p_id, p_name);
        commit;
      end add_emp;
      /
      create or replace package emp_api as
        function count_emps return number;
      end emp_api;
      /
      alter table emp add constraint emp_dept_fk foreign key (dept_id) references dept (id);
      grant select, insert on emp to scott;
    """.trimIndent())
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // The package gets Oracle's own element type, while the other statements use the shared SQL
    // types.
    assertEquals(listOf("SQL_CREATE_PROCEDURE_STATEMENT", "ORA_CREATE_PACKAGE_STATEMENT", "SQL_ALTER_TABLE_STATEMENT", "SQL_GRANT_STATEMENT"),
                 statements(file))
    assertTrue(types(file).containsAll(listOf("SQL_PARAMETER_DEFINITION", "SQL_FOR_LOOP_STATEMENT", "SQL_INSERT_STATEMENT",
                                              "ORA_FUNCTION_DECLARATION", "SQL_FOREIGN_KEY_DEFINITION")), types(file).toString())
  }

  @Test
  fun `a table and a column of an Oracle script resolve to its own CREATE TABLE and its lazily parsed column list`() {
    val text = "create table t (id number primary key, name varchar2(20));\nselect t.name from t where t.id = 1 order by id;"
    val file = parse(text)
    // Takes the leaf at the first occurrence of `at` and climbs to its enclosing reference. "t
    // where" first occurs in the FROM clause, and "name from" in the select list.
    fun ref(at: String) = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf(at)), SqlReferenceExpression::class.java)!!
    assertInstanceOf(SqlCreateTableStatement::class.java, ref("t where").resolve())
    val column = assertInstanceOf(SqlColumnDefinition::class.java, ref("name from").resolve())
    // The column resolves to the definition that starts exactly where "name varchar2" does in the
    // CREATE TABLE text. The lazily parsed column list therefore keeps its offsets in the file.
    assertEquals(text.indexOf("name varchar2"), column.textRange.startOffset)
    // "id;" first occurs at the unqualified ORDER BY id, which must reach the column "id number".
    assertEquals(text.indexOf("id number"), (ref("id;").resolve() as SqlColumnDefinition).textRange.startOffset)
  }

  @Test
  fun `the lexer reads alternative quoting, national strings, the outer-join mark and a lone slash`() {
    Host.start()
    assertEquals("Oracle", SqlLanguageDialect.EP.forDbms(Dbms.ORACLE)!!.id)
    // The lexer comes from the parser definition registered for the dialect and is created with no
    // project.
    val lexer = LanguageParserDefinitions.INSTANCE.forLanguage(OraDialect.INSTANCE).createLexer(null)
    val text = "select q'[it's]', n'x', a.id(+) from t\n/\n"
    lexer.start(text)
    val tokens = mutableListOf<Pair<String, String>>()
    // A null token type marks the end of the text; whitespace tokens are skipped, so the list
    // holds only the meaningful ones.
    while (lexer.tokenType != null) {
      if (lexer.tokenType != SqlTokens.SQL_WHITE_SPACE) tokens += lexer.tokenType.toString() to text.substring(lexer.tokenStart, lexer.tokenEnd)
      lexer.advance()
    }
    // The quote inside the q'[...]' bracket does not end the string.
    assertTrue(tokens.contains(SqlTokens.SQL_STRING_TOKEN.toString() to "q'[it's]'"), tokens.toString())
    assertTrue(tokens.contains(SqlTokens.SQL_STRING_TOKEN.toString() to "n'x'"), tokens.toString())
    assertTrue(tokens.contains(SqlTokens.ORA_OP_JOIN.toString() to "(+)"), tokens.toString())
    // The last token is the slash because the final newline is whitespace and was skipped.
    assertEquals(SqlTokens.ORAP_SLASH_DELIMITER_TOKEN.toString() to "/", tokens.last())
    // a keyword is read in any case, a reserved one stays a keyword
    assertTrue(tokens.first().first == "SELECT" && tokens.first().second == "select", tokens.toString())
  }

  @Test
  fun `ROWNUM, ROWID and LEVEL are pseudo-columns, read as column references`() {
    val file = parse("select rowid, level from t where rownum < 5 connect by prior id = parent_id;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // The walk order gives the select list's rowid and level first, then rownum from WHERE.
    assertEquals(listOf("rowid", "level", "rownum"),
                 walk(file).filter { it.node.elementType.toString() == "SQL_COLUMN_REFERENCE" && it.text in setOf("rowid", "level", "rownum") }.map { it.text }.toList())
  }

  @Test
  fun `a column store compression for query or archive takes a trailing LOW or HIGH`() {
    // Both compression variants end with a level word, and each parses as its own CREATE TABLE
    // without error.
    val file = parse("create table t1 (id number) column store compress for query high;\n" +
                     "create table t2 (id number) column store compress for archive low;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT"), statements(file))
  }

  @Test
  fun `a broken statement gives an error element and the next statement still parses`() {
    // The table name and the closing parenthesis are both missing. The parser has to recover at
    // the next statement.
    val file = parse("create table (a number;\nselect 1 from dual;")
    assertTrue(walk(file).any { it is PsiErrorElement })
    assertTrue(types(file).contains("SQL_SELECT_STATEMENT"), types(file).toString())
  }
}
