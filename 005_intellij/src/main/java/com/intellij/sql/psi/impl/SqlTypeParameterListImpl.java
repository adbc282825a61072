/*
 * Gives a type's parameter list its parameters by picking out the type elements among its
 * children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypeParameterList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of a type, as in varchar(10) or numeric(10, 2).
 */
public class SqlTypeParameterListImpl extends SqlCompositeElementImpl implements SqlTypeParameterList {
  public SqlTypeParameterListImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull List<SqlTypeElement> getTypeParameters() {
    // Any child that is not a SqlTypeElement is skipped, so the list keeps tree order and is empty
    // when no child matches.
    return SqlImplUtil.childrenIt(this).filter(SqlTypeElement.class).toList();
  }
}
