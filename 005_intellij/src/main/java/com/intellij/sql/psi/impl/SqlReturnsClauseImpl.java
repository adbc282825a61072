package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlTypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * RETURNS and the type a routine gives back.
 */
public class SqlReturnsClauseImpl extends SqlClauseImpl implements SqlReturnsClause {
  public SqlReturnsClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlTypeElement getTypeElement() {
    return findChildByClass(SqlTypeElement.class);
  }

  /** The written type's; unknown when none is written. */
  @Override
  public @NotNull DasType getDasType() {
    SqlTypeElement typeElement = getTypeElement();
    return typeElement == null ? DasTypeSystemBase.UNKNOWN : typeElement.getDasType();
  }
}
