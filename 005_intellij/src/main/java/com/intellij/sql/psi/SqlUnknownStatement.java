package com.intellij.sql.psi;

/**
 * A statement that is not parsed further.
 */
public interface SqlUnknownStatement extends SqlStatement {
}
