/*
 * Models a DECLARE statement for variables, whose variable definitions are its direct SQL
 * children. Its initializer comes from the first DEFAULT constraint if there is one. Otherwise it
 * is the expression to the right of a DEFAULT keyword.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlDeclareVariableStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDeclareVariableStatementImpl extends SqlDeclareStatementImpl implements SqlDeclareVariableStatement {
  public SqlDeclareVariableStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull JBIterable<SqlVariableDefinition> getVariables() {
    return SqlImplUtil.sqlChildren(this).filter(SqlVariableDefinition.class);
  }

  @Override
  public @Nullable SqlExpression getInitializer() {
    // Only the first DEFAULT constraint counts; any later ones are ignored.
    SqlConstraintDefinition defaultConstraint = SqlImplUtil.sqlChildren(this)
      .filter(SqlConstraintDefinition.class)
      .filter(e -> e.getConstraintType() == SqlConstraintDefinition.Type.DEFAULT)
      .first();

    // A DEFAULT constraint wins over a bare DEFAULT keyword, and its expression parameter is
    // returned as the initializer.
    if (defaultConstraint != null) {
      return defaultConstraint.getConstraintParameter(SqlConstraintDefinition.EXPRESSION);
    }

    // Fallback for syntax with a bare DEFAULT keyword and no constraint node: the initializer is
    // found next to that keyword.
    PsiElement defaultNode = findPsiChildByType(SqlCommonKeywords.SQL_DEFAULT);
    return SqlImplUtil.getSiblingToTheRightOfType(defaultNode, true, SqlExpression.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitDeclareVariableStatement(this);
  }
}
