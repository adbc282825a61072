/*
 * A CALL statement gives the routine reference, null when absent, and its argument expressions.
 */
package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * A call statement.
 */
public interface SqlCallStatement extends SqlStatement {
  @Nullable SqlReferenceExpression getCallableReference();
  List<SqlExpression> getArguments();
}
