package com.intellij.sql.psi;

/**
 * A updatability clause.
 */
public interface SqlUpdatabilityClause extends SqlClause {
}
