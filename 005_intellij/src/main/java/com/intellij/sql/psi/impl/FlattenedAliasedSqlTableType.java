package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlTableType;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table's columns spread into a select list ({@code t.*}): they keep their names, qualified by the alias, and come
 * from the select item that spreads them.
 */
public class FlattenedAliasedSqlTableType extends AliasedSqlTableType {
  private final SqlElement myOperationElement;

  public FlattenedAliasedSqlTableType(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement,
                                      @NotNull SqlElement operationElement) {
    super(type, aliasName, aliasElement, Collections.emptyList());
    myOperationElement = operationElement;
  }

  /** The select item that spreads the columns. */
  @Override
  public @Nullable PsiElement getTypeElement() {
    return myOperationElement;
  }
}
