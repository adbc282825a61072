package com.intellij.sql.psi;

/**
 * A statement that defines, changes or drops database objects (CREATE, ALTER, DROP and their kin).
 */
public interface SqlDdlStatement extends SqlStatement {
}
