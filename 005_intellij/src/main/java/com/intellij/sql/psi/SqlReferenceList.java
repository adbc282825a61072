/*
 * An expression made of reference expressions, which it returns as a list.
 */
package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
/**
 * A reference list.
 */
public interface SqlReferenceList extends SqlExpression {
  @NotNull List<SqlReferenceExpression> getReferenceList();
}
