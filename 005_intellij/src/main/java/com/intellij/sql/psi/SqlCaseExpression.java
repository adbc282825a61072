package com.intellij.sql.psi;



/**
 * A case expression.
 */
public interface SqlCaseExpression extends SqlExpression, SqlCaseElement {
}
