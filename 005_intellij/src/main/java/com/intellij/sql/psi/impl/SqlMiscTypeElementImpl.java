/*
 * Types a SQL type element by wrapping the text from parseDataType in an unresolved type reference
 * rather than resolving it against a type system.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class SqlMiscTypeElementImpl extends SqlTypeElementBase {
  public SqlMiscTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    return DasUnresolvedTypeReference.of(parseDataType());
  }
}
