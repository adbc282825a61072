package com.intellij.sql.psi;

/**
 * A create type statement.
 */
public interface SqlCreateTypeStatement extends SqlCreateStatement, SqlUserTypeDefinition {
}
