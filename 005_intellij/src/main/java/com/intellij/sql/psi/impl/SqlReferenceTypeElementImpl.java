/*
 * Defines a type element whose DAS type is a deferred reference built from the parsed data type
 * and this element as context. Only when that reference is resolved does it read the type of the
 * reference expression child. If no such child exists, it yields UNKNOWN.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasContextBasedTypeReference;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReferenceTypeElementImpl extends SqlTypeElementBase {
  public SqlReferenceTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  protected @NotNull DasType computeDasType() {
    return new DasContextBasedTypeReference<SqlReferenceTypeElementImpl>(parseDataType(), this) {
      @Override
      public @NotNull DasType resolve() {
        // The child is looked up at resolve time rather than when the type is computed, so it
        // reflects the tree as it is when resolved.
        SqlReferenceExpression referenceExpression = SqlReferenceTypeElementImpl.this.getReferenceExpression();
        return referenceExpression != null ? referenceExpression.getDasType() : DasTypeSystemBase.UNKNOWN;
      }
    };
  }

  @Override
  public @Nullable SqlReferenceExpression getReferenceExpression() {
    return findChildByClass(SqlReferenceExpression.class);
  }
}
