package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.SqlTableType;

import org.jetbrains.annotations.NotNull;

/**
 * What an asterisk ({@code t.*}, {@code *}) stands for: all columns of a table type, placed at the element that gives
 * the type (or at the asterisk itself).
 */
public final class SqlAsteriskSymbol extends FakePsiElement {
  private final PsiElement myContext;
  private final SqlTableType myTableType;

  public SqlAsteriskSymbol(@NotNull PsiElement context, @NotNull SqlTableType tableType) {
    myContext = context;
    myTableType = tableType;
  }

  public @NotNull SqlTableType getTableType() {
    return myTableType;
  }

  @Override
  public PsiElement getParent() {
    return myContext;
  }

  @Override
  public TextRange getTextRange() {
    return myContext.getTextRange();
  }

  @Override
  public String getName() {
    return "*";
  }
}
