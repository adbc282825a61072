/*
 * Runs SqlStringTokenLexer for a given DBMS over a literal's full text. Each token is rendered as
 * type[text], and the tokens are joined by spaces for comparison.
 */
package com.intellij.sql.psi.impl.lexer

import com.intellij.database.Dbms
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A string literal splits into its escapes and plain text, backslashes counting as the DBMS reads them. */
class SqlStringTokenLexerTest {
  /**
   * The lexer starts at 0 with initial state 0 and runs until tokenType is null.
   */
  private fun lex(dbms: Dbms, text: String): String {
    val lexer = SqlStringTokenLexer(dbms)
    lexer.start(text, 0, text.length, 0)
    val tokens = mutableListOf<String>()
    while (lexer.tokenType != null) {
      tokens += "${lexer.tokenType}[${text.substring(lexer.tokenStart, lexer.tokenEnd)}]"
      lexer.advance()
    }
    return tokens.joinToString(" ")
  }

  @Test
  fun `doubled quotes always and backslashes where the DBMS reads them are escapes`() {
    assertEquals("SQL_STRING_TOKEN['it] VALID_STRING_ESCAPE_TOKEN[''] SQL_STRING_TOKEN[s']", lex(Dbms.POSTGRES, "'it''s'"))
    // A plain PostgreSQL literal keeps the backslash as text; only the E'…' form below turns it
    // into an escape.
    assertEquals("SQL_STRING_TOKEN['a\\nb']", lex(Dbms.POSTGRES, "'a\\nb'"))
    assertEquals("SQL_STRING_TOKEN[E'a] VALID_STRING_ESCAPE_TOKEN[\\n] SQL_STRING_TOKEN[b']", lex(Dbms.POSTGRES, "E'a\\nb'"))
    assertEquals("SQL_STRING_TOKEN['a] VALID_STRING_ESCAPE_TOKEN[\\'] SQL_STRING_TOKEN[b']", lex(Dbms.MYSQL, "'a\\'b'"))
    // A literal that ends in a lone backslash gives that backslash an invalid-escape token.
    assertEquals("SQL_STRING_TOKEN['a] INVALID_CHARACTER_ESCAPE_TOKEN[\\]", lex(Dbms.MYSQL, "'a\\"))
  }
}
