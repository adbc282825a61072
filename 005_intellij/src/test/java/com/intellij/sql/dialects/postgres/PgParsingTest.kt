/*
 * Parses PostgreSQL scripts through `parseMappedScript` with the "PostgreSQL" dialect id and
 * checks the PSI. The checks cover error-free parses, top-level statement kinds, nested element
 * types, operator nesting, dollar-quoted bodies, E strings and error positions. One test bypasses
 * the file mapping. It starts the host and runs the dialect's parser on a bare PL body, with a
 * builder over that text, as the root element.
 */
package com.intellij.sql.dialects.postgres

import com.intellij.idea.Host
import com.intellij.lang.PsiBuilderFactory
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
import org.junit.jupiter.api.io.TempDir

/** A script the project's dialect mappings (`.idea/sqldialects.xml`) give to PostgreSQL is parsed by its registered parser definition. */
class PgParsingTest {
  /**
   * JUnit injects a fresh directory for each test, and `parse` uses it as the project root for the
   * dialect mapping.
   */
  @TempDir lateinit var dir: Path

  private fun parse(text: String): SqlFile = parseMappedScript(dir, "PostgreSQL", text)

  @Test
  fun `a script in PostgreSQL parses into its create tables, insert and select`() {
    // Covers serial and identity columns, an array type, INSERT with an alias and ON CONFLICT ...
    // RETURNING, an aggregate FILTER, the @> operator, a :: cast and LIMIT with OFFSET.
    val file = parse("""
      create table dept (id serial primary key, name varchar(40) not null unique);
      create table emp (id bigint generated always as identity, dept_id int references dept (id) on delete cascade,
                        salary numeric(10, 2) default 0, tags text[], primary key (id), foreign key (dept_id) references dept (id));
      insert into emp as e (dept_id, salary) values (1, 10.5), (2, default) on conflict (id) do update set salary = excluded.salary returning id;
      select d.name, count(*) filter (where e.salary > 0) as n from emp e join dept d on d.id = e.dept_id
        where e.tags @> array['a'] and e.salary::int between 1 and 5 group by d.name order by n desc limit 10 offset 1;
    """.trimIndent())
    assertEquals("PostgreSQL", file.language.id)
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // Only direct children of the file that end in `_STATEMENT` are taken.
    val statements = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }
    // Both CREATE TABLE statements get PostgreSQL's own element type.
    assertEquals(listOf("PG_CREATE_TABLE_STATEMENT", "PG_CREATE_TABLE_STATEMENT", "SQL_INSERT_STATEMENT", "SQL_SELECT_STATEMENT"), statements)
    val types = types(file)
    assertTrue(types.containsAll(listOf("SQL_COLUMN_DEFINITION", "SQL_PRIMARY_KEY_DEFINITION", "SQL_FOREIGN_KEY_DEFINITION",
                                        "SQL_VALUES_EXPRESSION", "SQL_JOIN_EXPRESSION", "SQL_ORDER_BY_CLAUSE", "SQL_LIMIT_CLAUSE")), types.toString())
    assertTrue(errors(file).isEmpty(), errors(file).toString())
  }

  @Test
  fun `operators bind by PostgreSQL's priorities`() {
    val file = parse("select 1 + 2 * 3 = 7 or x is not null and y not ilike 'a%';")
    // The first binary expression met in the walk is taken as the outermost one, which by the next
    // assert is the OR.
    val top = walk(file).first { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" }
    // The loosest operator, OR, is the top of the expression; the product is inside the sum.
    assertTrue(top.text.startsWith("1 + 2 * 3 = 7 or"), top.text)
    assertTrue(walk(top).any { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" && it.text == "2 * 3" })
    assertTrue(walk(top).any { it.node.elementType.toString() == "SQL_BINARY_EXPRESSION" && it.text == "1 + 2 * 3" })
  }

  @Test
  fun `a function's dollar-quoted body is one string and a PL block follows the grammar`() {
    // In a raw string, `${'$'}` yields a literal dollar sign, so the script holds $body$ ...
    // $body$ and $$ ... $$ quoting.
    val file = parse("""
      create or replace function f(a int, out b text) returns setof record language plpgsql as ${'$'}body${'$'} begin return; end ${'$'}body${'$'};
      do ${'$'}${'$'} declare n int := 1; begin if n > 0 then raise notice 'n %', n; end if; end ${'$'}${'$'};
    """.trimIndent())
    val statements = file.children.map { it.node.elementType.toString() }.filter { it.endsWith("_STATEMENT") }
    // Two statements means the semicolons inside each dollar-quoted body do not end the statement
    // around it.
    assertEquals(2, statements.size, statements.toString())
    assertTrue(errors(file).isEmpty(), errors(file).toString())
  }

  @Test
  fun `a labelled LOOP or WHILE in a PL block takes its label, and no BEGIN is asked for`() {
    // The builder and parser are made directly, with no file mapping, so the host is started here.
    Host.start()
    val body = "begin <<scan>> loop exit scan; end loop scan; <<w>> while true loop exit w; end loop; end"
    // The body is parsed with PG_BLOCK_STATEMENT as its root, so it starts at BEGIN with no
    // DECLARE section in front of it.
    val block = PgParser(true).parse(PgTypes.PG_BLOCK_STATEMENT, PsiBuilderFactory.getInstance().createBuilder(PgParserDefinition(), PgLexer(), body)).psi
    assertTrue(errors(block).isEmpty(), errors(block).toString())
    // each loop holds its own label
    assertEquals(listOf("SQL_LOOP_STATEMENT <<scan>>", "SQL_WHILE_LOOP_STATEMENT <<w>>"),
                 walk(block).filter { it.node.elementType.toString().endsWith("LOOP_STATEMENT") }
                   .map { it.node.elementType.toString() + " " + it.text.substringBefore(' ') }.toList())
  }

  @Test
  fun `an E string reads its backslash escapes, so an escaped quote does not end it`() {
    // The Kotlin source doubles each backslash, so the script itself holds E'a\nb' and e'it\'s'
    // with single backslashes.
    val file = parse("select E'a\\nb', e'it\\'s' from t;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // Each E string comes out as one whole literal, the escaped quote included.
    assertEquals(listOf("E'a\\nb'", "e'it\\'s'"), walk(file).filter { it.node.elementType.toString() == "SQL_STRING_LITERAL" }.map { it.text }.toList())
  }

  @Test
  fun `ALTER COLUMN SET NOT NULL and DROP NOT NULL and ON DELETE SET DEFAULT parse after the alternatives sharing their first word`() {
    // Each statement begins like another alternative: SET NOT NULL like SET, DROP NOT NULL like
    // DROP, and ON DELETE SET DEFAULT like SET NULL. They must still parse without error.
    val file = parse("alter table t alter column a set not null;\nalter table t alter column b drop not null;\n" +
                     "create table u (a int references t (id) on delete set default);")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
  }

  @Test
  fun `a broken statement gives an error element and the next statement still parses`() {
    // The table name and the closing parenthesis are both missing. The parser has to recover at
    // the next statement.
    val file = parse("create table (a int;\nselect 1;")
    assertTrue(walk(file).any { it is PsiErrorElement })
    assertTrue(types(file).contains("SQL_SELECT_STATEMENT"), types(file).toString())
  }

  @Test
  fun `an empty select list is PostgreSQL's, but a reserved word names no table`() {
    val file = parse("select from where;")
    // In "select from where;", WHERE starts at 12 and the semicolon at 17. No error is placed at
    // the empty select list, only at the reserved word used as a table name and at the end of the
    // statement.
    assertEquals("[12, 17]", walk(file).filterIsInstance<PsiErrorElement>().map { it.textOffset }.toList().toString())
  }
}
