package com.intellij.sql.psi;

/**
 * A create domain statement: a named data type over a base type.
 */
public interface SqlCreateDomainStatement extends SqlCreateStatement, SqlTypedDefinition {
}
