/*
 * Implements a WITH ORDINALITY clause and exposes its definitions by searching the clause's
 * children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlWithOrdinalityClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlWithOrdinalityClauseImpl extends SqlClauseImpl implements SqlWithOrdinalityClause {
  public SqlWithOrdinalityClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * Returns the first SqlTypedDefinition child, or null.
   */
  @Nullable
  @Override
  public SqlTypedDefinition getOrdinalityDefinition() {
    return findChildByClass(SqlTypedDefinition.class);
  }

  /**
   * Returns the first child that is any SqlDefinition, or null when there is none.
   */
  @Nullable
  @Override
  public SqlDefinition getAliasDefinition() {
    return findChildByClass(SqlDefinition.class);
  }
}
