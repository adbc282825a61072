/*
 * Gives a column type to a column defined inside a pivot or unpivot query; the column has no type
 * element, is never not-null and has no default. The type is read from the query two levels up.
 * For a pivot, it comes from the first expression in the columns clause. For an unpivot, it comes
 * from the IN clause reference or the expression after it, and falls back to the string type.
 * UNKNOWN is returned whenever an expected clause or reference is absent.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPivotColumnDefinition extends SqlDefinitionImpl implements SqlTypedDefinition {
  public SqlPivotColumnDefinition(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  @Nullable
  public SqlTypeElement getTypeElement() {
    return null;
  }

  @Override
  public @NotNull DasType getDasType() {
    PsiElement parent = getParent();
    // The definition must sit in a clause whose parent is the pivoted query; any other nesting
    // leaves grandParent null and ends in UNKNOWN.
    SqlPivotedQueryExpressionImpl grandParent = parent == null ? null : ObjectUtils.tryCast(parent.getParent(), SqlPivotedQueryExpressionImpl.class);
    SqlClause columnsClause = grandParent == null ? null : grandParent.getColumnsClause();
    if (columnsClause == null) {
      return DasTypeSystemBase.UNKNOWN;
    }

    if (grandParent instanceof SqlUnpivotedQueryExpressionImpl) {
      SqlClause inClause = grandParent.getInClause();
      SqlReferenceExpression ref = PsiTreeUtil.getChildOfType(inClause, SqlReferenceExpression.class);
      if (ref == null) {
        return DasTypeSystemBase.UNKNOWN;
      }

      // A definition placed directly in the columns clause takes the type of the first reference
      // in the IN clause.
      if (parent == columnsClause) {
        return ref.getDasType();
      }

      // Otherwise, the first expression after that reference supplies the type unless it is also a
      // reference; for example, a literal there gives the literal's type.
      SqlExpression expr = PsiTreeUtil.getNextSiblingOfType(ref, SqlExpression.class);
      if (expr != null && !(expr instanceof SqlReferenceExpression)) {
        return expr.getDasType();
      }

      // When no non-reference expression follows, the column is typed as the dialect's string
      // type.
      return SqlImplUtil.getTypeSystem(this).getStringType();
    }

    // For a pivot, only the first expression in the columns clause is used.
    SqlExpression ref = PsiTreeUtil.getChildOfType(columnsClause, SqlExpression.class);
    return ref == null ? DasTypeSystemBase.UNKNOWN : ref.getDasType();
  }

  @Override
  public boolean isNotNull() {
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
