package com.intellij.sql.psi;

/**
 * A create statement.
 */
public interface SqlCreateStatement extends SqlStatement {
  SqlNameElement getNameElement();
  SqlReferenceExpression getTargetReference();
  boolean isPublic();
}
