/*
 * Lexes generic SQL with the shared _SqlLexer, configured by the SQL-92 tokens helper.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base._SqlLexer;

public class GenericLexer extends SqlLexer {
  public GenericLexer() {
    super(GenericDialect.INSTANCE.getTokensHelper(), new _SqlLexer());
  }
}
