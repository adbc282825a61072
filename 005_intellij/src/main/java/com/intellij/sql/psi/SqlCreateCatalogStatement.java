package com.intellij.sql.psi;

/**
 * A create catalog (database) statement.
 */
public interface SqlCreateCatalogStatement extends SqlCreateStatement {
}
