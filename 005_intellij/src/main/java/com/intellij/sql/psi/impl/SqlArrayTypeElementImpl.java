/*
 * Array type element whose DAS type wraps its inner type in the dialect's array type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class SqlArrayTypeElementImpl extends SqlSimpleConstructedTypeElementBase {
  public SqlArrayTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  protected @NotNull DasType createDasType(@NotNull DasType innerType) {
    // The array type is built by the type system of the dialect resolved for this element.
    return SqlImplUtil.getSqlDialectSafe(this).getTypeSystem().getArrayType(innerType);
  }
}
