/*
 * Syntax highlighting factory that hands the generic dialect singleton to the shared SQL base.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.base.SqlSyntaxHighlighterFactory;

final class GenericSyntaxHighlighterFactory extends SqlSyntaxHighlighterFactory.Base {
  GenericSyntaxHighlighterFactory() {
    super(GenericDialect.INSTANCE);
  }
}
