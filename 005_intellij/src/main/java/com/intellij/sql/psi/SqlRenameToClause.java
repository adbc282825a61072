package com.intellij.sql.psi;

/**
 * A rename to clause.
 */
public interface SqlRenameToClause extends SqlClause, SqlSynonymDefinition {
}
