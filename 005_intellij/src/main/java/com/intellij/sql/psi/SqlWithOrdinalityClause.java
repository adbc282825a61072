package com.intellij.sql.psi;

/**
 * The WITH ORDINALITY clause of a table function call.
 */
public interface SqlWithOrdinalityClause extends SqlClause {
  SqlTypedDefinition getOrdinalityDefinition();
  SqlDefinition getAliasDefinition();
}
