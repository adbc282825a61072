/*
 * A column alias is both a typed definition and a name element.
 */
package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;

/**
 * A column alias definition.
 */
public interface SqlColumnAliasDefinition extends SqlTypedDefinition, SqlNameElement {
  /**
   * Shared zero-length array, so code returning no aliases need not allocate one.
   */
  SqlColumnAliasDefinition[] EMPTY_ARRAY = new SqlColumnAliasDefinition[0];
  ArrayFactory<SqlColumnAliasDefinition> ARRAY_FACTORY = SqlColumnAliasDefinition[]::new;

}
