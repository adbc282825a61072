package com.intellij.sql.psi;

/**
 * An option of a SELECT clause (a dialect's hints and modifiers), holding clauses of its own.
 */
public interface SqlSelectOption extends SqlClause {
}
