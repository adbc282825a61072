package com.intellij.sql.psi;

/**
 * The target part of an INSERT.
 */
public interface SqlInsertDmlInstruction extends SqlDmlInstruction {
}
