package com.intellij.sql.psi;

/**
 * A clause of a statement or of a query.
 */
public interface SqlClause extends SqlCompositeElement {
}
