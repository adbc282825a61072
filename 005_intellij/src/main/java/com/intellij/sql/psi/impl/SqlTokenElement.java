/*
 * Leaf PSI element for a single SQL token that dispatches visitors to the token-specific visit
 * method, has no children to visit, and reports the SQL dialect as its language.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlToken;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlTokenElement extends LeafPsiElement implements SqlToken {
  public SqlTokenElement(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTokenElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) { }

  @NotNull
  @Override
  public SqlLanguageDialect getLanguage() {
    // When this element is no longer valid, null is passed instead of this for the dialect lookup.
    return SqlImplUtil.getSqlDialectSafe(isValid() ? this : null);
  }
}
