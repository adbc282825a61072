/*
 * Runs the generated lexer cores through a FlexAdapter and compares the non-blank tokens, each
 * written as type and text, with expected strings. The generic core is checked for identifiers,
 * quoted names with doubled quotes, strings, numbers, comments and operators, and for unclosed
 * strings and comments. It is also set against the SQL-92 and MySQL cores for backticks, hash
 * comments and backslash escapes.
 */
package com.intellij.sql.dialects.base

import com.intellij.lexer.FlexAdapter
import com.intellij.lexer.FlexLexer
import com.intellij.sql.dialects.mysql._MysqlLexer
import com.intellij.sql.dialects.sql92._Sql92Lexer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The SQL lexer cores split a text into words, quoted names, strings, numbers, comments and operators. */
class SqlLexerCoreTest {
  private fun lex(core: FlexLexer, text: String): String {
    val lexer = FlexAdapter(core)
    lexer.start(text)
    val tokens = mutableListOf<String>()
    // tokenType is null at the end of the text, which ends the loop; white space is skipped so the
    // expected strings list only significant tokens.
    while (lexer.tokenType != null) {
      if (lexer.tokenType.toString() != "WHITE_SPACE") tokens += "${lexer.tokenType}[${lexer.tokenText}]"
      lexer.advance()
    }
    return tokens.joinToString(" ")
  }

  @Test
  fun `a query splits into its tokens`() {
    // The core gives select, from and where as SQL_IDENT, so keywords are not told apart at this
    // level.
    assertEquals("SQL_IDENT[select] SQL_IDENT[a] ,[,] SQL_IDENT[b] SQL_IDENT[from] SQL_IDENT[t] SQL_IDENT[where] SQL_IDENT[a] =[=] SQL_INTEGER_TOKEN[1] ;[;]",
                 lex(_SqlLexer(), "select a, b from t where a = 1;"))
    // != gets the same <> token type as <>, so both spellings of not-equal read alike.
    assertEquals("SQL_IDENT_DELIMITED[\"my \"\"t\"\"\"] SQL_STRING_TOKEN['it''s'] SQL_FLOAT_TOKEN[1.5e-3] SQL_FLOAT_TOKEN[.5] " +
                 "SQL_LINE_COMMENT[-- c] SQL_BLOCK_COMMENT[/* b */] <=[<=] <>[<>] <>[!=] ::[::] ||[||]",
                 lex(_SqlLexer(), "\"my \"\"t\"\"\" 'it''s' 1.5e-3 .5 -- c\n/* b */ <= <> != :: ||"))
  }

  @Test
  fun `unclosed texts run to the end and backticks quote only in generic SQL`() {
    assertEquals("SQL_STRING_TOKEN['abc ]", lex(_SqlLexer(), "'abc "))
    assertEquals("SQL_BLOCK_COMMENT[/* x]", lex(_SqlLexer(), "/* x"))
    assertEquals("SQL_IDENT_DELIMITED[`a b`]", lex(_SqlLexer(), "`a b`"))
    // SQL-92 has no backtick quote: each backtick is a BAD_CHARACTER and the words between are
    // lexed on their own.
    assertEquals("BAD_CHARACTER[`] SQL_IDENT[a] SQL_IDENT[b] BAD_CHARACTER[`]", lex(_Sql92Lexer(), "`a b`"))
  }

  @Test
  fun `MySQL's core reads hash comments, backslash escapes and the at sign of a variable`() {
    assertEquals("# MYSQL_LINE_COMMENT[# c] SQL_STRING_TOKEN['it\\'s'] @[@] SQL_IDENT[v] SQL_IDENT_DELIMITED[`a\\`]",
                 lex(_MysqlLexer(), "# c\n'it\\'s' @v `a\\`"))
    // In the generic core a backslash does not escape, so the string ends at the second quote, s
    // is an identifier and @ is a bad character.
    assertEquals("SQL_STRING_TOKEN['it\\'] SQL_IDENT[s] BAD_CHARACTER[@]", lex(_SqlLexer(), "'it\\'s @"))
  }
}
