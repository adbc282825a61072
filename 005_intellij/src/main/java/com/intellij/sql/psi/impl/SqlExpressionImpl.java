/*
 * Base node for SQL expressions: it dispatches visitors to visitSqlExpression and routes
 * getDasType through a caching helper. Subclasses supply the actual type by overriding
 * computeDasType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlExpressionImpl extends SqlCompositeElementImpl implements SqlExpression {
  public SqlExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExpression(this);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    return getDasTypeWithCaching();
  }

  @NotNull
  protected DasType getDasTypeWithCaching() {
    // Hands computeDasType to SqlImplUtil as the producer, so overrides are reached through the
    // cache.
    return SqlImplUtil.getCacheableDasType(this, this::computeDasType);
  }

  @NotNull
  protected DasType computeDasType() {
    // Default for expressions that do not know their type.
    return DasTypeSystemBase.UNKNOWN;
  }
}
