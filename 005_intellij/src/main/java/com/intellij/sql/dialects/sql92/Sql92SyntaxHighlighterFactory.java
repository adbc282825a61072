/*
 * Syntax highlighter factory that reuses the shared base setup, bound to the single SQL92 dialect
 * instance.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class Sql92SyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  Sql92SyntaxHighlighterFactory() { super(Sql92Dialect.INSTANCE); }
}
