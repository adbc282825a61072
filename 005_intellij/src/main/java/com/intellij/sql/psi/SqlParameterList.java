package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parameter list of a routine's definition.
 */
public interface SqlParameterList extends SqlElement {
  /** The parameter definitions, in order. */
  @NotNull List<SqlParameterDefinition> getParameters();
}
