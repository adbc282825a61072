/*
 * Tests string literals in SQL scripts. The first two tests open a temp-dir project and take the
 * first literal of "select 'ab' from t;". They check its value, the value range the registered
 * manipulator reports, and that a replacement built in the literal's dialect unquotes a doubled
 * quote. A third test parses a MySQL script and decodes a backslash escape through the literal's
 * text escaper. The last test runs a PostgreSQL lexer subclass directly over CREATE FUNCTION text
 * and looks for a python injection mark among its token types.
 */
package com.intellij.sql.psi.impl

import com.intellij.idea.Host
import com.intellij.lexer.Lexer
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiManager
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.base.SqlInjectionIdentifyingLexerUtil
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.postgres.PgLexer
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.SqlTokenType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A string literal of a script, through the element manipulator the host finds registered for it. */
class SqlStringLiteralManipulatorTest {
  /** PostgreSQL's lexer that reads each CREATE statement ahead and marks a routine body for its language. */
  private class CreateFunctionLexer(private val extraBeforeName: Set<IElementType>) : PgLexer() {
    /**
     * superLookAhead calls PgLexer's own lookAhead through super@CreateFunctionLexer, so the
     * helper can fall back to the base behaviour without re-entering this override.
     */
    private val helper = object : LookAheadHelper() {
      override fun superLookAhead(baseLexer: Lexer) = super@CreateFunctionLexer.lookAhead(baseLexer)
    }

    override fun lookAhead(baseLexer: Lexer) {
      // Only a CREATE token takes the routine path; every other token is looked ahead just as
      // PgLexer does.
      if (getSqlTokenType(baseLexer) != SqlCommonKeywords.SQL_CREATE) return super.lookAhead(baseLexer)
      // The helper is restarted on the base lexer, which sits on the CREATE token that was just
      // checked.
      helper.restart(baseLexer)
      helper.nextToken
      // extraBeforeName lets the listed words stand before the routine name; the test passes
      // TEMPORARY, which makes its second case work.
      SqlInjectionIdentifyingLexerUtil.lookAheadCreateFunction(helper, extraBeforeName, SqlInjectionIdentifyingLexerUtil.ourStopper, null)
    }
  }

  @Test
  fun `the registered manipulator gives a literal's value range inside its quotes`(@TempDir dir: Path) {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), "select 'ab' from t;")
    val project = Host.openProject(dir)
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    val literal = PsiTreeUtil.findChildOfType(file, SqlStringLiteralExpression::class.java)!!
    assertEquals("ab", literal.value)
    // In 'ab' the opening quote is at 0, a at 1, b at 2 and the closing quote at 3. The value
    // range, relative to the literal, is therefore [1, 3).
    assertEquals(TextRange(1, 3), ElementManipulators.getValueTextRange(literal))
    assertTrue(ElementManipulators.getManipulator(literal) is SqlStringLiteralManipulator)
  }

  @Test
  fun `a literal's new text parses in the literal's dialect as a string literal, as a content change asks`(@TempDir dir: Path) {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), "select 'ab' from t;")
    val project = Host.openProject(dir)
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    val literal = PsiTreeUtil.findChildOfType(file, SqlStringLiteralExpression::class.java)!!
    // The replacement is parsed in the literal's own dialect, with the literal as context. Its
    // doubled quote is an escape, so the value reads it's.
    val replacement = SqlPsiElementFactory.createExpressionFromText("'it''s'", SqlImplUtil.getSqlDialectSafe(literal), literal)
    assertEquals("it's", (replacement as SqlStringLiteralExpression).value)
  }

  @Test
  fun `a MySQL literal's backslash-Z escape decodes to Ctrl-Z`(@TempDir dir: Path) {
    // In Kotlin source "\\Z" is a single backslash, so the SQL text is 'a\Zb'.
    val file = parseMappedScript(dir, "MySQL", "select 'a\\Zb';")
    val literal = PsiTreeUtil.findChildOfType(file, SqlStringLiteralExpression::class.java)!!
    val decoded = StringBuilder()
    literal.createLiteralTextEscaper().decode(ElementManipulators.getValueTextRange(literal), decoded)
    assertEquals("a\u001Ab", decoded.toString())
  }

  @Test
  fun `a routine body is marked for its language, also after a modifier word before FUNCTION`() {
    // also returns the current type before advancing, so the sequence holds every token type and
    // stops once tokenType is null at the end of the text.
    fun types(text: String): List<IElementType> {
      val lexer = CreateFunctionLexer(setOf(SqlCommonKeywords.SQL_TEMPORARY))
      lexer.start(text)
      return generateSequence { lexer.tokenType?.also { lexer.advance() } }.toList()
    }
    // The mark is expected for a body whose LANGUAGE is plpython.
    val mark = SqlTokenType.SqlInjectionMark.get("python")
    assertTrue(mark in types("create function f(a int) returns int as $$ return a $$ language plpython;"))
    // OR REPLACE and TEMPORARY stand before FUNCTION here; the match relies on TEMPORARY being in
    // the lexer's extra set.
    assertTrue(mark in types("create or replace temporary function f(a int) returns int as $$ return a $$ language plpython;"))
  }
}
