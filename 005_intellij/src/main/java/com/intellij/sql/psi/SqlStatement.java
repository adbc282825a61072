package com.intellij.sql.psi;

/**
 * A statement of SQL.
 */
public interface SqlStatement extends SqlCompositeElement {
}
