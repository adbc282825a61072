package com.intellij.sql.dialects.mssql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base._SqlLexer;
import com.intellij.sql.psi.SqlTokens;

/**
 * The core lexer of SQL Server: names quoted in brackets ([Order], a doubled ]] standing for one) or double quotes,
 * the comparisons !< and !>, a variable's or parameter's name with its @ (@id, @@ROWCOUNT) and a temporary table's with its # (#t, ##t) as one
 * name each.
 */
public class _MsLexer extends _SqlLexer {
  @Override
  protected boolean isIdentifierQuote(char c) {
    return c == '"' || c == '[';
  }

  @Override
  protected char closingQuote(char c) {
    return c == '[' ? ']' : c;
  }

  @Override
  protected IElementType otherCharacter(char c) {
    if (c == '!' && (next(1) == '<' || next(1) == '>')) return spanning(next(1) == '<' ? SqlTokens.SQL_OP_NOT_LT : SqlTokens.SQL_OP_NOT_GT, 2);
    if (c != '@' && c != '#') return super.otherCharacter(c);
    int length = next(1) == c ? 2 : 1;
    if (!isWordPart(next(length))) return super.otherCharacter(c);
    while (isWordPart(next(length))) length++;
    return spanning(SqlTokens.SQL_IDENT, length);
  }
}
