package com.intellij.sql.symbols;

import com.intellij.openapi.util.UserDataHolderBase;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The symbol a name stands for at the place it is written, when it declares itself there or names nothing known: the
 * name of its reference, of the kind the reference expects, declared by the reference's element. An unresolved one
 * marks a name that resolves to nothing.
 */
public final class DasInlineSymbol extends UserDataHolderBase implements DasSymbol {
  private final SqlReference myReference;
  private final boolean myUnresolved;

  public DasInlineSymbol(@NotNull SqlReference reference, boolean unresolved) {
    myReference = reference;
    myUnresolved = unresolved;
  }

  public boolean isUnresolved() {
    return myUnresolved;
  }

  /**
   * The element the name is written in.
   */
  public @NotNull PsiElement getDeclaringElement() {
    return myReference.getElement();
  }

  @Override
  public @NotNull String getName() {
    return myReference.getCanonicalText();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return myReference.getReferenceElementType().getTargetKind();
  }

  @Override
  public boolean isQuoted() {
    return myReference.isQuoted();
  }

  @Override
  public @NotNull Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(getDeclaringElement());
  }

  @Override
  public @Nullable DasObject getDasObject() {
    return null;
  }

  @Override
  public @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.of(getDeclaringElement());
  }

  @Override
  public @Nullable PsiElement getContextElement() {
    return getDeclaringElement();
  }

  @Override
  public boolean isValid() {
    return getDeclaringElement().isValid();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DasInlineSymbol)) return false;
    DasInlineSymbol symbol = (DasInlineSymbol)o;
    return myUnresolved == symbol.myUnresolved && getDeclaringElement().equals(symbol.getDeclaringElement());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getDeclaringElement(), myUnresolved);
  }
}
