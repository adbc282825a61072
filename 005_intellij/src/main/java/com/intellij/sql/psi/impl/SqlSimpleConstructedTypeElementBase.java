/*
 * Derives the DAS type of a type element that wraps one inner type: computeDasType finds the inner
 * element and passes that element's type to the subclass's createDasType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDasTypeAwareElement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeParameterList;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlSimpleConstructedTypeElementBase extends SqlTypeElementBase {
  public SqlSimpleConstructedTypeElementBase(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  protected abstract DasType createDasType(@NotNull DasType t);

  @Nullable
  protected SqlDasTypeAwareElement getInnerTypeElement() {
    // A type parameter list takes precedence over a nested type element, so an empty list yields
    // null from getFirstItem and does not fall back to the nested element.
    SqlTypeParameterList list = findChildByClass(SqlTypeParameterList.class);
    return list != null
           ? ContainerUtil.getFirstItem(list.getTypeParameters())
           : findChildByClass(SqlTypeElement.class);
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    SqlDasTypeAwareElement inner = getInnerTypeElement();
    // With no inner element the wrapper is still built, around UNKNOWN.
    return createDasType(inner != null ? inner.getDasType() : DasTypeSystemBase.UNKNOWN);
  }
}
