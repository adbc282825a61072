package com.intellij.sql.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.util.SqlTokenRegistry;

public interface SqlTokens extends SqlCommonKeywords, SqlCommonTokens, TokenType {
  /**
   * Aliases the platform whitespace type inherited from TokenType, so SQL code and generic code
   * see the same element type.
   */
  IElementType SQL_WHITE_SPACE = WHITE_SPACE;
  IElementType SQL_KEYWORD_TOKEN = new SqlTokenType("SQL_KEYWORD");

  SqlTokenType SQL_EXTERNAL_PARAM = new SqlTokenType("SQL_EXTERNAL_PARAM");
  SqlTokenType SQL_EXTERNAL_PARAM_PREFIX = new SqlTokenType("SQL_EXTERNAL_PARAM_PREFIX");

  SqlTokenType SQL_UNCLOSED_TOKEN = new SqlTokenType("SQL_UNCLOSED_TOKEN");

  // comments
  SqlTokenType SQL_LINE_COMMENT = new SqlTokenType("SQL_LINE_COMMENT");
  SqlTokenType SQL_BLOCK_COMMENT = new SqlTokenType("SQL_BLOCK_COMMENT");
  IElementType MULTI_LINE_COMMENT_START = new SqlElementType("MULTI_LINE_COMMENT_START");
  IElementType MULTI_LINE_COMMENT_END = new SqlElementType("MULTI_LINE_COMMENT_END");
  IElementType MULTI_LINE_COMMENT_BODY = new SqlElementType("MULTI_LINE_COMMENT_BODY");
  SqlTokenType SQL_DOCUMENTATION = new SqlTokenType("SQL_DOCUMENTATION");

  // string literals
  SqlTokenType SQL_STRING_TOKEN = SqlTokenRegistry.getType("SQL_STRING_TOKEN", (n) -> new SqlStringLeafTokenType(n));
  SqlTokenType SQL_CUSTOM_LQUOTE = new SqlTokenType("SQL_CUSTOM_LQUOTE");
  SqlTokenType SQL_CUSTOM_RQUOTE = new SqlTokenType("SQL_CUSTOM_RQUOTE");
  SqlTokenType SQL_CUSTOM_QUOTED_STRING_TOKEN = new SqlStringLeafTokenType("SQL_CUSTOM_QUOTED_STRING_TOKEN");
  SqlTokenType SQL_CUSTOM_PARAM_LQUOTE = new SqlTokenType("SQL_CUSTOM_PARAM_LQUOTE");
  SqlTokenType SQL_CUSTOM_PARAM_RQUOTE = new SqlTokenType("SQL_CUSTOM_PARAM_RQUOTE");

  SqlTokenType SQL_INTEGER_TOKEN = SqlTokenRegistry.getType("SQL_INTEGER_TOKEN", (n) -> new SqlTokenType(n));
  SqlTokenType SQL_FLOAT_TOKEN = SqlTokenRegistry.getType("SQL_FLOAT_TOKEN", (n) -> new SqlTokenType(n));

  // identifiers
  SqlTokenType SQL_IDENT = SqlTokenRegistry.getType("SQL_IDENT", (n) -> new SqlTokenType(n));
  SqlTokenType SQL_IDENT_DELIMITED = SqlTokenRegistry.getType("SQL_IDENT_DELIMITED", (n) -> new SqlStringLeafTokenType(n));

  /**
   * Uses the synthetic factory, like the delimiter and SQLite dot tokens, rather than the plain
   * SqlTokenType constructor.
   */
  SqlTokenType SQL_DOT_INTS = SqlTokenRegistry.getType("int.int(.int)*", SqlTokenType.Synthetic.FACTORY);

  // oracle
  SqlTokenType ORAP_DELIMITER_TOKEN = new SqlTokenType.Synthetic("ORAP_DELIMITER");
  SqlTokenType ORAP_BIG_DELIMITER_TOKEN = new SqlTokenType.Synthetic("ORAP_BIG_DELIMITER");
  SqlTokenType ORAP_SLASH_DELIMITER_TOKEN = new SqlTokenType.Synthetic("ORAP_SLASH_DELIMITER");

  SqlTokenType MYSQL_DELIMITER_TOKEN = SqlTokenRegistry.getType("// DELIM", SqlTokenType.Synthetic.FACTORY);
  /**
   * Registered by name alone, with no factory argument, as is ORAP_LINE_COMMENT.
   */
  SqlTokenType MYSQL_LINE_COMMENT = SqlTokenRegistry.getType("# MYSQL_LINE_COMMENT");

  SqlTokenType MYSQL_PRAGMA_BEGIN = new SqlTokenType.Synthetic("MYSQL_PRAGMA_BEGIN");
  SqlTokenType MYSQL_PRAGMA_END = new SqlTokenType.Synthetic("MYSQL_PRAGMA_END");

  // sqlite
  SqlTokenType SQLITE_DOT_START = SqlTokenRegistry.getType(". SQLITE_DOT_START", SqlTokenType.Synthetic.FACTORY);
  SqlTokenType SQLITE_DOT_END = SqlTokenRegistry.getType(". SQLITE_DOT_END", SqlTokenType.Synthetic.FACTORY);

  SqlTokenType SQL_RAW_INPUT = SqlTokenRegistry.getType("#SQL_RAW_INPUT", (n) -> new SqlRawLeafTokenType(n));

  SqlTokenType ORAP_LINE_COMMENT = SqlTokenRegistry.getType("#REM ORAP_LINE_COMMENT");

  TokenSet WS_TOKENS = TokenSet.WHITE_SPACE;
  /**
   * Interface fields initialise in textual order, so every set must be declared after the tokens
   * it contains; otherwise it would capture nulls.
   */
  TokenSet LINE_COMMENT_TOKENS = TokenSet.create(SQL_LINE_COMMENT, MYSQL_LINE_COMMENT, ORAP_LINE_COMMENT);
  TokenSet BLOCK_COMMENT_TOKENS = TokenSet.create(SQL_BLOCK_COMMENT, SQL_DOCUMENTATION, MYSQL_PRAGMA_BEGIN, MYSQL_PRAGMA_END);
  /**
   * A new comment token reaches this union, and WS_OR_COMMENTS, only if it is added to the line or
   * block set.
   */
  TokenSet COMMENT_TOKENS = TokenSet.orSet(LINE_COMMENT_TOKENS, BLOCK_COMMENT_TOKENS);
  TokenSet WS_OR_COMMENTS = TokenSet.orSet(WS_TOKENS, COMMENT_TOKENS);

  TokenSet STRING_CONTENT_TOKENS = TokenSet.create(SQL_STRING_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN);
  TokenSet STRING_QUOTE_TOKENS = TokenSet.create(SQL_CUSTOM_LQUOTE, SQL_CUSTOM_RQUOTE);
  /**
   * Covers string content and the custom quote tokens; the custom parameter quotes are not
   * members.
   */
  TokenSet STRING_TOKENS = TokenSet.orSet(STRING_CONTENT_TOKENS, STRING_QUOTE_TOKENS);
}
