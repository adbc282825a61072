/*
 * Gives a statement-valued expression the row type produced by its nested DML instruction's
 * RETURNING clause. It falls back to UNKNOWN when no clause or type is found.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlReturningClause;

import org.jetbrains.annotations.NotNull;

public class SqlReturningExpressionImpl extends SqlExpressionImpl {
  public SqlReturningExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  protected @NotNull DasType computeDasType() {
    // findChildOfType searches the whole subtree below the instruction, not only its direct
    // children, for the first RETURNING clause.
    SqlDmlInstruction instruction = findChildByClass(SqlDmlInstruction.class);
    SqlReturningClause returningClause = PsiTreeUtil.findChildOfType(instruction, SqlReturningClause.class);
    DasType type = returningClause != null ? returningClause.getDasType() : null;
    return type == null ? DasTypeSystemBase.UNKNOWN : type;
  }
}
