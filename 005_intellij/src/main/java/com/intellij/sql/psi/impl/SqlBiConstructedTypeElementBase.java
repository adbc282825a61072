/*
 * Base for type elements built from exactly two component types, such as a key and a value type.
 * It finds the left and right component elements, computes their types, and hands both types to
 * the subclass's createDasType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeParameterList;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlBiConstructedTypeElementBase extends SqlTypeElementBase {
  public SqlBiConstructedTypeElementBase(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Nullable
  public SqlTypeElement getLeftTypeElement() {
    SqlTypeParameterList typeParameterList = findChildByClass(SqlTypeParameterList.class);
    // When a type parameter list is present, its first parameter is the left type; otherwise the
    // first type element child is used.
    return typeParameterList != null
           ? ContainerUtil.getFirstItem(typeParameterList.getTypeParameters())
           : findChildByClass(SqlTypeElement.class);
  }

  @Nullable
  public SqlTypeElement getRightTypeElement() {
    // The right type is the next type element sibling after the left one.
    return PsiTreeUtil.getNextSiblingOfType(getLeftTypeElement(), SqlTypeElement.class);
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    SqlTypeElement leftTypeElement = getLeftTypeElement();
    SqlTypeElement rightTypeElement = getRightTypeElement();
    // A missing component is replaced by UNKNOWN, so createDasType always receives two non-null
    // types.
    DasType leftType = leftTypeElement != null ? leftTypeElement.getDasType() : DasTypeSystemBase.UNKNOWN;
    DasType rightType = rightTypeElement != null ? rightTypeElement.getDasType() : DasTypeSystemBase.UNKNOWN;
    return createDasType(leftType, rightType);
  }

  @NotNull
  protected abstract DasType createDasType(@NotNull DasType left, @NotNull DasType right);
}
