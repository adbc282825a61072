package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlWithClause;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * WITH [RECURSIVE] and its named queries.
 */
public class SqlWithClauseImpl extends SqlClauseImpl implements SqlWithClause {
  public SqlWithClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  /** Whether RECURSIVE follows WITH. */
  @Override
  public boolean isRecursive() {
    for (PsiElement child : SqlImplUtil.sqlChildren(this)) {
      if (child instanceof LeafPsiElement && "RECURSIVE".equalsIgnoreCase(child.getText())) return true;
    }
    return false;
  }

  /** The named queries, {@code name AS (query)}, in their order. */
  @Override
  public @NotNull List<SqlAsExpression> getQueryDefinitions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlAsExpression.class);
  }
}
