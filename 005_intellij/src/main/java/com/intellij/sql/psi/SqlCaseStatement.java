package com.intellij.sql.psi;



/**
 * A case statement.
 */
public interface SqlCaseStatement extends SqlStatement, SqlCaseElement {
}
