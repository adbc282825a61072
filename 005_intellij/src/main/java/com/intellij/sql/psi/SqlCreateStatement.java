package com.intellij.sql.psi;

/**
 * A create statement: the definition of the object it creates.
 */
public interface SqlCreateStatement extends SqlDdlStatement, SqlDefinition {
}
