package com.intellij.sql.psi;

/**
 * A hierarchical query's START WITH and CONNECT BY.
 */
public interface SqlHierarchicalClause extends SqlClause {
}
