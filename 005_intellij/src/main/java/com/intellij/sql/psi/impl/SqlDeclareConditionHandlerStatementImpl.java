/*
 * Tree element for DECLARE ... HANDLER. accept dispatches to
 * visitSqlDeclareConditionHandlerStatement, and three getters read the children: the error specs
 * the handler catches, the statements of its body, and its CONTINUE, EXIT or UNDO keyword.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDeclareConditionHandlerStatement;
import com.intellij.sql.psi.SqlErrorSpec;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DECLARE ... HANDLER FOR a condition.
 */
public class SqlDeclareConditionHandlerStatementImpl extends SqlDeclareStatementImpl implements SqlDeclareConditionHandlerStatement {
  public SqlDeclareConditionHandlerStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDeclareConditionHandlerStatement(this);
  }

  @Override
  public @NotNull JBIterable<SqlErrorSpec> getErrorSpecs() {
    // Keeps every SqlErrorSpec child in source order, so both named conditions
    // (SqlConditionErrorSpec) and codes (SqlErrorCodeSpec) appear.
    return SqlImplUtil.sqlChildren(this).filter(SqlErrorSpec.class);
  }

  @Override
  public @NotNull JBIterable<SqlStatement> getBody() {
    // Every SqlStatement child the walk yields is body. The result is empty when no statement is
    // written yet.
    return SqlImplUtil.sqlChildren(this).filter(SqlStatement.class);
  }

  @Override
  public @Nullable PsiElement getKindKeyword() {
    // Scans the direct children from first to last and returns the first child whose type is one
    // of the three kind keywords. It returns null when the handler names none.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      IElementType type = PsiUtilCore.getElementType(child);
      if (type == SqlCommonKeywords.SQL_CONTINUE || type == SqlCommonKeywords.SQL_EXIT || type == SqlCommonKeywords.SQL_UNDO) return child;
    }
    return null;
  }
}
