/*
 * Builds a SETOF type by wrapping the inner element type it is handed in a DasSetofType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasSetofType;
import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class SqlSetofTypeElementImpl extends SqlSimpleConstructedTypeElementBase {
  public SqlSetofTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  protected @NotNull DasType createDasType(@NotNull DasType innerType) {
    return new DasSetofType(innerType);
  }
}
