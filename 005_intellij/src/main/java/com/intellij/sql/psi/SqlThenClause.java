/*
 * THEN branch whose body comes as an iterable of elements, never null.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * A then clause.
 */
public interface SqlThenClause extends SqlClause {
  @NotNull JBIterable<SqlElement> getBody();
}
