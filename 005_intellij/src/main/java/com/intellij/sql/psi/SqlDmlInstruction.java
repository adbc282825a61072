package com.intellij.sql.psi;

import java.util.List;

/**
 * The part of a data-changing statement that names its target table and columns.
 */
public interface SqlDmlInstruction extends SqlCompositeElement {
  SqlExpression getTargetExpression();
  List<SqlReferenceExpression> getTargetColumnReferences();
  SqlTableType getTargetType();
}
