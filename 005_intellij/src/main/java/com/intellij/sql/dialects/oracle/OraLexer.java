package com.intellij.sql.dialects.oracle;

import com.intellij.sql.dialects.base.SqlLexer;

/**
 * The lexer of the Oracle dialect: its keywords over the _OraLexer core.
 */
public class OraLexer extends SqlLexer {
  public OraLexer() {
    super(OraDialect.INSTANCE, new _OraLexer());
  }
}
