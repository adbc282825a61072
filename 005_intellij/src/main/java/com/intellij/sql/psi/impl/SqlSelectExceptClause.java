/*
 * Removes the columns named in an EXCEPT-style select modifier from the query's row type. Each
 * child reference is resolved and subtracted in turn from the type that
 * SqlSelectClauseImpl.computeDasType passes in.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectModifierClause;
import com.intellij.sql.psi.SqlTableType;

import org.jetbrains.annotations.NotNull;

public class SqlSelectExceptClause extends SqlClauseImpl implements SqlSelectModifierClause {
  public SqlSelectExceptClause(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull SqlTableType adjustQueryType(@NotNull SqlTableType type) {
    SqlReferenceExpression[] columnRefs = PsiTreeUtil.getChildrenOfType(this, SqlReferenceExpression.class);
    // getChildrenOfType returns null rather than an empty array when there are no reference
    // children, so the type comes back unchanged.
    if (columnRefs == null) return type;

    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, columnRefsLength = columnRefs.length; i < columnRefsLength; i++) {
      //noinspection UnnecessaryLocalVariable
      SqlReferenceExpression ref = columnRefs[i];
      PsiElement column = ref.resolve();

      // Each subtraction works on the result of the previous one, so the removals accumulate.
      type = type.subtract(column);
    }

    return type;
  }
}
