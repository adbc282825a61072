package com.intellij.sql.psi;

/**
 * A create procedure statement.
 */
public interface SqlCreateProcedureStatement extends SqlCreateStatement, SqlRoutineDefinition {
}
