/*
 * Parses T-SQL scripts through `parseMappedScript`, which maps a temporary project's file to the
 * "TSQL" dialect. The checks run over the resulting PSI with the shared helpers `errors`,
 * `statements`, `types` and `walk`: error-free parses, top-level statement kinds, nested element
 * types, name resolution and recovery after a broken statement. The last test parses nothing. It
 * starts the host itself and asks the dialect extension point, the naming service and the database
 * dialect directly.
 */
package com.intellij.sql.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.dialects.DatabaseDialects
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.SearchPath
import com.intellij.idea.Host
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
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** A script the project's dialect mappings (`.idea/sqldialects.xml`) give to SQL Server (TSQL) is parsed by its registered parser definition. */
class MsParsingTest {
  /**
   * JUnit injects a fresh directory for each test, and `parse` uses it as the project root for the
   * dialect mapping.
   */
  @TempDir lateinit var dir: Path

  /**
   * The id passed here must match the language id that the first test checks on the parsed file.
   */
  private fun parse(text: String): SqlFile = parseMappedScript(dir, "TSQL", text)

  @Test
  fun `a script in SQL Server parses into its create tables, declare, select with TOP and insert`() {
    // Exercises a bracketed reserved word as a table name, IDENTITY(1,1), NVARCHAR, an N''
    // literal, a DECLARE'd variable and a closing GO batch separator.
    val file = parse("""
      create table [Order] (id int identity(1,1) not null primary key, name nvarchar(20) null);
      create table line (id int not null, order_id int constraint fk_line foreign key references [Order](id),
                         note varchar(max), constraint pk_line primary key clustered (id));
      declare @n int = 5;
      select top 10 o.id, o.name from [Order] o join line l on l.order_id = o.id where o.name like N'a%' order by o.id;
      insert into line (id, order_id) values (1, @n);
      go
    """.trimIndent())
    assertEquals("TSQL", file.language.id)
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    // The GO line adds no entry, so five statements give five names.
    assertEquals(listOf("SQL_CREATE_TABLE_STATEMENT", "SQL_CREATE_TABLE_STATEMENT", "SQL_DECLARE_STATEMENT", "SQL_SELECT_STATEMENT",
                        "SQL_INSERT_STATEMENT"), statements(file))
    val types = types(file)
    // `containsAll` lets other element types appear as well; the message prints the full list when
    // one is missing.
    assertTrue(types.containsAll(listOf("SQL_COLUMN_DEFINITION", "SQL_PRIMARY_KEY_DEFINITION", "SQL_FOREIGN_KEY_REFERENCES_CLAUSE",
                                        "SQL_TOP_CLAUSE", "SQL_JOIN_EXPRESSION", "SQL_STRING_LITERAL", "SQL_VALUES_EXPRESSION",
                                        "SQL_VARIABLE_REFERENCE")), types.toString())
    // a bracketed name is one delimited identifier: [Order] is no ORDER keyword
    assertTrue(walk(file).any { it.text == "[Order]" && it.node.elementType.toString() == "SQL_TABLE_REFERENCE" })
  }

  @Test
  fun `procedures, IF ELSE, TRY CATCH, EXEC and batches parse through the PL rules`() {
    // The whole procedure, from CREATE to its END, is one top-level statement. EXEC is read as a
    // call, and DROP with two names gives one generic drop.
    val file = parse("""
      create procedure dbo.add_line @id int, @order_id int = null as
      begin
        set nocount on;
        if @order_id is null
          throw 50001, 'no order', 1;
        else
          insert into line (id, order_id) values (@id, @order_id);
        begin try
          update line set order_id = @order_id where id = @id;
        end try
        begin catch
          print 'failed';
        end catch
      end
      go
      exec dbo.add_line 1, @order_id = 2;
      alter table line add note varchar(max) null;
      drop table if exists line, [Order];
    """.trimIndent())
    assertTrue(errors(file).isEmpty(), errors(file).toString())
    assertEquals(listOf("SQL_CREATE_PROCEDURE_STATEMENT", "SQL_CALL_STATEMENT", "SQL_ALTER_TABLE_STATEMENT", "SQL_GENERIC_DROP_STATEMENT"),
                 statements(file))
    // `single()` fails if the tree holds no TRY/CATCH or more than one.
    val tryCatch = walk(file).filterIsInstance<com.intellij.sql.dialects.mssql.psi.MssqlTryCatchStatement>().single()
    assertTrue(tryCatch.catchBlock!!.text.contains("print 'failed';"), tryCatch.catchBlock!!.text)
    // Matching on the `IF_STATEMENT` suffix accepts either a generic or a dialect-prefixed element
    // type name.
    assertTrue(walk(file).any { it.node.elementType.toString().endsWith("IF_STATEMENT") && it.text.startsWith("if @order_id is null") })
    // SET NOCOUNT ON sits inside the procedure body, so it is found among the nested types and not
    // in the top-level list checked above.
    assertTrue(types(file).contains("SQL_SET_STATEMENT"), types(file).toString())
  }

  @Test
  fun `names of a SQL Server script resolve to its own CREATE TABLE, bracketed or not`() {
    // The table is created as plain t and selected as [t], so resolution has to treat the
    // bracketed and bare names as the same one.
    val text = "create table t (id int primary key, name nvarchar(20));\nselect t.name from [t] where t.id = 1 order by id;"
    val file = parse(text)
    // Takes the leaf at the first occurrence of `at` and climbs to its enclosing reference. For
    // "name from", the first match is in the select list, not in the column definition, which
    // reads "name nvarchar"; `!!` fails when no reference encloses it.
    fun ref(at: String) = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf(at)), SqlReferenceExpression::class.java)!!
    assertInstanceOf(SqlCreateTableStatement::class.java, ref("[t]").resolve())
    assertEquals("name", assertInstanceOf(SqlColumnDefinition::class.java, ref("name from").resolve()).name)
    // "id;" first occurs at the unqualified ORDER BY id, which must still reach the column
    // definition.
    assertEquals("id", assertInstanceOf(SqlColumnDefinition::class.java, ref("id;").resolve()).name)
  }

  @Test
  fun `UPDATE SET takes a compound assignment such as +=`() {
    val file = parse("update line set qty += 1, price = price * 2 where id = 1;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
  }

  @Test
  fun `ALTER TABLE ADD takes an unnamed DEFAULT constraint for a column`() {
    val file = parse("alter table t add default 0 for a;")
    assertTrue(errors(file).isEmpty(), errors(file).toString())
  }

  @Test
  fun `a broken statement gives an error element and the next statement still parses`() {
    // The table name and the closing parenthesis are both missing. The parser has to recover at
    // the next statement instead of swallowing the SELECT.
    val file = parse("create table (a int;\nselect 1 from t;")
    assertTrue(walk(file).any { it is PsiErrorElement })
    assertTrue(types(file).contains("SQL_SELECT_STATEMENT"), types(file).toString())
  }

  @Test
  fun `the naming service quotes reserved words and odd names in brackets, the dialect changes databases with USE`() {
    // This test builds no file, so the host is started here for the extension points and services
    // it queries.
    Host.start()
    assertEquals("TSQL", SqlLanguageDialect.EP.forDbms(Dbms.MSSQL)!!.id)
    val naming = NamingServices.getNamingService(Dbms.MSSQL)
    // A reserved word and a name with a space get brackets, a plain name stays bare, and a
    // variable keeps its @ unquoted.
    assertEquals("[order]", naming.catToScript("order", ObjectKind.TABLE, true, null, false))
    assertEquals("[line item]", naming.catToScript("line item", ObjectKind.TABLE, true, null, false))
    assertEquals("line", naming.catToScript("line", ObjectKind.TABLE, true, null, false))
    assertEquals("@id", naming.catToScript("@id", ObjectKind.VARIABLE, true, null, true))
    // the database dialect switches databases with USE, a schema it leaves alone
    val dialect = DatabaseDialects.findByDbms(Dbms.MSSQL)!!
    // A database in the search path becomes a USE statement with the name bracketed.
    assertEquals("use [order]", dialect.sqlSetSearchPath(SearchPath.of(ObjectPath.create("order", ObjectKind.DATABASE))))
    // A schema yields null, so no statement is produced for it.
    assertNull(dialect.sqlSetSearchPath(SearchPath.of(ObjectPath.create("dbo", ObjectKind.SCHEMA))))
  }
}
