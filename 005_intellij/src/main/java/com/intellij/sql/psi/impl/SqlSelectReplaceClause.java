/*
 * Overrides the types of selected columns named in REPLACE items of a SELECT modifier clause. Each
 * item whose column reference resolves is matched to the first column whose own or source element
 * is equivalent to it, keyed by ordinal. The new type comes from the item's replacement
 * expression. The result wraps the original type and changes only column types.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReplaceColumnClause;
import com.intellij.sql.psi.SqlSelectModifierClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.SmartFMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlSelectReplaceClause extends SqlClauseImpl implements SqlSelectModifierClause {
  public SqlSelectReplaceClause(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * Yields the direct REPLACE items in tree order. With none, adjustQueryType still wraps the
   * type, but the wrapper changes nothing.
   */
  public @NotNull List<SqlReplaceColumnClause> getReplaceColumnClauses() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReplaceColumnClause.class);
  }

  @Override
  public @NotNull SqlTableType adjustQueryType(@NotNull SqlTableType type) {
    List<SqlReplaceColumnClause> replaceClauses = getReplaceColumnClauses();

    SmartFMap<Integer, DasType> typeByColIndex = SmartFMap.emptyMap();
    for (SqlReplaceColumnClause replaceClause : replaceClauses) {
      SqlReferenceExpression reference = replaceClause.getColumnReference();
      // Items lacking a column reference, or whose reference does not resolve, leave every
      // column's type alone.
      if (reference == null) continue;

      PsiElement resolved = reference.resolve();
      if (resolved == null) continue;

      SqlExpression replaceExpression = replaceClause.getReplaceExpression();

      for (int i = 0; i < type.getColumnCount(); i++) {
        PsiElement columnElement = type.getColumnElement(i);
        PsiElement sourceColumnElement = type.getSourceColumnElement(i);

        // The match may be on the column element or its source, and the break limits each item to
        // the first matching column.
        if (columnElement.isEquivalentTo(resolved) || sourceColumnElement != null && sourceColumnElement.isEquivalentTo(resolved)) {
          // An item with no replacement expression still marks its column, which then reports
          // UNKNOWN instead of its original type.
          DasType columnType = replaceExpression != null ? replaceExpression.getDasType() : DasTypeSystemBase.UNKNOWN;
          typeByColIndex = typeByColIndex.plus(i, columnType);
          break;
        }
      }
    }

    final SmartFMap<Integer, DasType> finalTypeByColIndex = typeByColIndex;
    // Names, elements and qualifiers still come from the wrapped type; only ordinals present in
    // the map get a new type.
    return new SqlDelegatingTableType(type) {
      @Override
      public DasType getColumnDasType(int ordinal) {
        DasType type = finalTypeByColIndex.get(ordinal);
        return type != null ? type : super.getColumnDasType(ordinal);
      }
    };
  }
}
