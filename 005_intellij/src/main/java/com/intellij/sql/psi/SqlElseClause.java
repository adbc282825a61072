/*
 * Gives the body of an ELSE branch as an iterable of elements, never null.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * A else clause.
 */
public interface SqlElseClause extends SqlClause {
  @NotNull JBIterable<SqlElement> getBody();
}
