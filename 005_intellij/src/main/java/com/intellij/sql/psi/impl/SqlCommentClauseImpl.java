/*
 * Reads the comment text of a comment clause, from the stub when one is available and otherwise by
 * walking the clause's children backwards from the last one.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.stubs.SqlCommentStub;

import org.jetbrains.annotations.Nullable;

public class SqlCommentClauseImpl extends SqlStubbedClauseImpl<SqlCommentStub> {
  public SqlCommentClauseImpl(SqlCommentStub stub) {
    super(stub);
  }

  public SqlCommentClauseImpl(ASTNode node) {
    super(node);
  }

  public @Nullable String getComment() {
    SqlCommentStub stub = getGreenStub();
    if (stub != null) {
      return stub.getComment();
    } else {
      PsiElement last = getLastChild();
      // The backward walk returns the first string literal it meets, but stops with null at a NULL
      // keyword or any other expression, so a trailing NULL yields null rather than an earlier
      // literal.
      for (PsiElement x = last; x != null; x = x.getPrevSibling()) {
        if (x instanceof SqlStringLiteralExpression) return ((SqlStringLiteralExpression)x).getValue();
        if (PsiUtilCore.getElementType(x) == SqlCommonKeywords.SQL_NULL || x instanceof SqlExpression) break;
      }
    }

    return null;
  }
}
