package com.intellij.sql.psi;

/**
 * A leaf token of SQL.
 */
public interface SqlToken extends SqlElement {
}
