package com.intellij.sql.psi;

/**
 * A clause of a query (its FROM, WHERE, GROUP BY... clauses), as against a clause of another statement.
 */
public interface SqlQueryClause extends SqlClause {
}
