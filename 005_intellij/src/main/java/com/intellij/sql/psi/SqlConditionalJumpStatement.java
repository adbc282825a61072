package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A jump taken when its condition holds.
 */
public interface SqlConditionalJumpStatement extends SqlJumpStatement {
  @Nullable SqlReferenceExpression getLabelReference();
  @Nullable SqlWhenClause getWhenClause();
}
