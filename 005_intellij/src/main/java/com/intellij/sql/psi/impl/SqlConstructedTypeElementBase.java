/*
 * Base for type elements whose model type is built from nested type arguments. computeDasType
 * collects the DasType of each type-element child, in source order, and hands that list to the
 * subclass's createDasType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeParameterList;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SqlConstructedTypeElementBase extends SqlTypeElementBase {
  public SqlConstructedTypeElementBase(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  protected abstract DasType createDasType(@NotNull List<DasType> args);

  @Override
  @NotNull
  protected DasType computeDasType() {
    SqlElement list = findChildByClass(SqlTypeParameterList.class);
    // Without a parameter list, the direct children of this element are scanned instead; children
    // that are not type elements are dropped, so createDasType may receive an empty list.
    List<DasType> arguments =
      SqlImplUtil.sqlChildren(ObjectUtils.notNull(list, this)).filter(SqlTypeElement.class).map(element -> element.getDasType()).toList();
    return createDasType(arguments);
  }
}
