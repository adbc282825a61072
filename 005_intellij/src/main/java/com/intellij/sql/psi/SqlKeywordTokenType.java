package com.intellij.sql.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A keyword of SQL. Its debug name is the keyword's text, by which the dialects' token maps find it.
 */
public class SqlKeywordTokenType extends SqlTokenType {
  private volatile SqlIdentifierKeywordTokenType myIdentifierToken;

  public SqlKeywordTokenType(@NonNls String keyword) {
    this(keyword, true);
  }

  /**
   * A keyword the host keeps out of its type registry when register is false, as a function name turned keyword is.
   */
  public SqlKeywordTokenType(@NonNls String keyword, boolean register) {
    super(keyword, register);
  }

  /**
   * The token that this keyword becomes where the parser takes it as a name; one for each keyword.
   */
  public @NotNull SqlIdentifierKeywordTokenType getIdentifierToken() {
    SqlIdentifierKeywordTokenType token = myIdentifierToken;
    if (token == null) {
      synchronized (this) {
        token = myIdentifierToken;
        if (token == null) myIdentifierToken = token = new SqlIdentifierKeywordTokenType(this);
      }
    }
    return token;
  }
}
