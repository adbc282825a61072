/*
 * Works out which entry of a SQL VALUES row the caret is in, for parameter info. findExpressions
 * locates the parenthesized row of an enclosing VALUES expression that holds a given element.
 * getCurrentParameterIndex then counts the comma tokens in that row that end before the caret
 * offset.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlValuesExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlValuesParameterInfoUtils {
  private SqlValuesParameterInfoUtils() {
  }

  /**
   * The root node is expanded but not yielded itself, and SQL_DUMMY_BLOCK nodes are disregarded by
   * the traversal before the commas are counted.
   */
  public static int getCurrentParameterIndex(@NotNull SqlExpressionList element, int offset) {
    ASTNode node = element.getNode();
    SyntaxTraverser<ASTNode> s = SyntaxTraverser.astTraverser(node)
      .expandAndSkip(Conditions.is(node))
      .forceDisregard(Conditions.compose(SyntaxTraverser.astApi().TO_TYPE,
                                         Conditions.is(SqlElementTypes.SQL_DUMMY_BLOCK)));
    return getCurrentParameterIndex(s, offset, SqlCommonTokens.SQL_COMMA);
  }

  /**
   * Keeps a running offset from the root's start, adding each yielded node's length, and stops at
   * the first node whose end lies past the offset. Example for "(a,b)" with offset start+3: after
   * '(' 1, after 'a' 2, after ',' 3 with index 1, after 'b' 4, and 3 < 4 breaks, giving 1. An
   * offset of start+2 breaks on the comma before counting it, giving 0. An offset past the end
   * counts every comma, and one before the start gives -1.
   */
  private static <V> int getCurrentParameterIndex(SyntaxTraverser<V> s, int offset, IElementType delimiterType) {
    V root = s.getRoot();
    int curOffset = s.api.rangeOf(root).getStartOffset();
    if (offset < curOffset) return -1;

    int index = 0;
    for (V child : s) {
      curOffset += s.api.rangeOf(child).getLength();
      if (offset < curOffset) break;

      IElementType type = s.api.typeOf(child);
      if (type == delimiterType) index++;
    }
    return index;
  }

  /**
   * Returns null for a null, invalid or non-SQL element, outside a VALUES expression, or when the
   * row holding the element's start offset is not parenthesized.
   */
  @Nullable
  public static SqlExpressionList findExpressions(@Nullable PsiElement at) {
    if (at == null || !at.isValid()) return null;
    if (!(at.getContainingFile() instanceof SqlFile)) return null;

    SqlValuesExpression valuesExpression = PsiTreeUtil.getParentOfType(at, SqlValuesExpression.class);
    if (valuesExpression == null) return null;
    for (SqlExpression expression : valuesExpression.getExpressions()) {
      if (expression.getTextRange().contains(at.getTextRange().getStartOffset())) {
        return expression instanceof SqlParenthesizedExpression ? (SqlParenthesizedExpression)expression : null;
      }
    }
    return null;
  }
}
