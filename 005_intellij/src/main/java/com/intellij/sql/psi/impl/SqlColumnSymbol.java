/*
 * Describes an implicitly available column by its name, quoting, index, an optional defining
 * element and an optional qualifier, and leaves the column type to subclasses. Navigation goes to
 * the defining element when there is one and falls back to the context element otherwise. Equality
 * and hashing use only the name, target definition and qualifier, so two symbols that differ only
 * in quoting or index compare equal and hash alike.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlImplicitSymbol;
import com.intellij.util.ObjectUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlColumnSymbol extends SqlImplicitTargetBase implements SqlImplicitSymbol {
  private final @NotNull String myName;
  private final boolean myQuoted;
  private final int myIndex;
  private final @Nullable PsiElement myTargetDefinition;
  private final @Nullable PsiElement myQualifier;

  protected SqlColumnSymbol(@NotNull String name,
                            boolean quoted,
                            @NotNull PsiElement context,
                            int index,
                            @Nullable PsiElement targetDefinition,
                            @Nullable PsiElement qualifier) {
    super(context);
    myName = name;
    myQuoted = quoted;
    myIndex = index;
    myTargetDefinition = targetDefinition;
    myQualifier = qualifier;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public boolean isQuoted() {
    return myQuoted;
  }

  public int getIndex() {
    return myIndex;
  }

  public @Nullable PsiElement getQualifier() {
    return myQualifier;
  }

  @Override
  public @Nullable PsiElement getTargetDefinition() {
    return myTargetDefinition;
  }

  public abstract @NotNull DasType getType();

  @Override
  public @NotNull Casing getCasing(CasingProvider casingProvider) {
    // Casing is looked up for the column kind with null as the second argument, so the result does
    // not vary with this symbol's name or context.
    return casingProvider.getCasing(ObjectKind.COLUMN, null);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    return ObjectUtils.notNull(myTargetDefinition, myContext);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact-class check keeps symbols of different subclasses unequal even when every compared
    // field matches.
    if (o == null || getClass() != o.getClass()) return false;
    SqlColumnSymbol symbol = (SqlColumnSymbol)o;
    return Objects.equals(myName, symbol.myName) &&
           Objects.equals(myTargetDefinition, symbol.myTargetDefinition) &&
           Objects.equals(myQualifier, symbol.myQualifier);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myTargetDefinition, myQualifier);
  }
}
