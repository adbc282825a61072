/*
 * Applies column renames from a SELECT modifier clause to a query's result type. Each AS child
 * that wraps a resolvable column reference is paired with the first column whose own or source
 * element is equivalent to the resolved target, keyed by ordinal. The result is a view over the
 * original type that swaps in the alias's name, quoting and element for those ordinals. All other
 * columns are answered by the wrapped type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectModifierClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.SmartFMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectRenameClause extends SqlClauseImpl implements SqlSelectModifierClause {
  public SqlSelectRenameClause(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull SqlTableType adjustQueryType(@NotNull SqlTableType type) {
    // getChildrenOfType gives null rather than an empty array when there is no AS child, so the
    // type passes through unwrapped.
    SqlAsExpression[] renames = PsiTreeUtil.getChildrenOfType(this, SqlAsExpression.class);
    if (renames == null) return type;

    SmartFMap<Integer, SqlAsExpression> aliasByColIndex = SmartFMap.emptyMap();
    for (SqlAsExpression rename : renames) {
      SqlExpression expression = rename.getExpression();
      // Renames of anything other than a plain column reference, and references that do not
      // resolve, add no alias.
      if (expression instanceof SqlReferenceExpression) {
        PsiElement resolved = ((SqlReferenceExpression)expression).resolve();
        if (resolved == null) continue;

        for (int i = 0; i < type.getColumnCount(); i++) {
          PsiElement columnElement = type.getColumnElement(i);
          PsiElement sourceColumnElement = type.getSourceColumnElement(i);
          // Either the column element or its underlying source may match the target. The break
          // ties a rename to the first such column only, so later columns with the same source
          // keep their names.
          if (columnElement.isEquivalentTo(resolved) || sourceColumnElement != null && sourceColumnElement.isEquivalentTo(resolved)) {
            aliasByColIndex = aliasByColIndex.plus(i, rename);
            break;
          }
        }
      }
    }
    // The loop reassigns aliasByColIndex, and the anonymous class below can only capture
    // effectively final locals, hence this copy.
    final SmartFMap<Integer, SqlAsExpression> finalAliasByColIndex = aliasByColIndex;
    return new SqlDelegatingTableType(type) {
      @Override
      public String getColumnName(int ordinal) {
        SqlAsExpression alias = finalAliasByColIndex.get(ordinal);
        return alias != null ? alias.getName() : super.getColumnName(ordinal);
      }

      @Override
      public boolean isColumnQuoted(int ordinal) {
        SqlAsExpression alias = finalAliasByColIndex.get(ordinal);
        return alias != null ? alias.isQuoted() : super.isColumnQuoted(ordinal);
      }

      // The AS expression stands in for both the column element and its source, so anything
      // following a renamed column lands on the alias, not the original column.
      @Override
      public @NotNull PsiElement getColumnElement(int ordinal) {
        SqlAsExpression alias = finalAliasByColIndex.get(ordinal);
        return alias != null ? alias : super.getColumnElement(ordinal);
      }

      @Override
      public @Nullable PsiElement getSourceColumnElement(int ordinal) {
        SqlAsExpression alias = finalAliasByColIndex.get(ordinal);
        return alias != null ? alias : super.getSourceColumnElement(ordinal);
      }
    };
  }
}
