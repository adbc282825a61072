/*
 * Implements a RETURNING clause of a DML statement for SQL resolution and typing. When resolving
 * column names inside the clause, it first offers the columns of the statement's target table. It
 * then defers to the superclass lookup. Its table type is derived from the expressions listed in
 * the clause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReturningClauseImpl extends SqlCompositeElementImpl implements SqlReturningClause {
  public SqlReturningClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent,
                                                    PsiElement place) {
    // Only column lookups get the extra scope, and only when the lookup did not come up through
    // the target expression itself. A false result from processDeclarationsInType means the
    // processor is done, so resolution stops here.
    if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN)) {
      SqlExpression targetExpression = getTargetExpression();
      if (targetExpression != null
          && targetExpression != lastParent
          && !SqlImplUtil.processDeclarationsInType(targetExpression, processor, state, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  /**
   * The clause may sit directly under the DML instruction or inside an intermediate SqlClause, so
   * at most one extra level is climbed. The assert states the precondition that the result is a
   * DML instruction.
   */
  public SqlExpression getTargetExpression() {
    PsiElement parent = getParent();
    if (parent instanceof SqlClause) {
      parent = parent.getParent();
    }
    assert parent instanceof SqlDmlInstruction;
    return ((SqlDmlInstruction) parent).getTargetExpression();
  }

  @Override
  public @Nullable SqlTableType getDasType() {
    // Only direct expression children count. With none, the type is null rather than an empty
    // table type.
    List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
    return expressions.isEmpty() ? null : SqlImplUtil.getSelectType(expressions, this);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }
}
