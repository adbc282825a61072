/*
 * Models a jump statement that may carry a WHEN clause, taking the label reference from the plain
 * jump statement logic and the condition clause from the first WHEN clause child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlConditionalJumpStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlWhenClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConditionalJumpStatementImpl extends SqlJumpStatementImpl implements SqlConditionalJumpStatement {
  public SqlConditionalJumpStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlReferenceExpression getLabelReference() {
    // Delegates unchanged to the inherited label lookup.
    return super.getLabelReference();
  }

  @Override
  public @Nullable SqlWhenClause getWhenClause() {
    return findChildByClass(SqlWhenClause.class);
  }
}
