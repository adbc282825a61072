package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An expression evaluated in the scope of a type.
 */
public interface SqlScopingExpression extends SqlExpression {
  @Nullable SqlTypeElement getTypeElement();
  @Nullable SqlExpression getInnerExpression();
}
