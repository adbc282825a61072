package com.intellij.sql.psi;

/**
 * A statement that holds definitions of its own, so that a script reads their names from it.
 */
public interface SqlDefinitionHolder extends SqlElement {
}
