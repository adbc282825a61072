package com.intellij.sql.psi;

/**
 * A column alias definition.
 */
public interface SqlColumnAliasDefinition extends SqlTypedDefinition, SqlNameElement {
}
