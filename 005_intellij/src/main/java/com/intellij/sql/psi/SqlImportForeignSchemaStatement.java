package com.intellij.sql.psi;

/**
 * IMPORT FOREIGN SCHEMA: creates foreign tables for the tables of a remote schema.
 */
public interface SqlImportForeignSchemaStatement extends SqlStatement {
}
