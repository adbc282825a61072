package com.intellij.sql.psi;

/**
 * The parameter list of a routine's definition.
 */
public interface SqlParameterList extends SqlElement {
}
