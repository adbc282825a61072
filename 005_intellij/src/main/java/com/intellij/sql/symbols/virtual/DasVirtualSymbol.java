package com.intellij.sql.symbols.virtual;

import com.intellij.openapi.util.UserDataHolderBase;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.symbols.DasSymbolObject;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A symbol with no single definition, made up for a name at a place (a script's schema, a routine's implicit variable
 * or parameter): it is its own model object. It is equal to another of its class with the same name and context.
 */
public abstract class DasVirtualSymbol extends UserDataHolderBase implements DasSymbolObject {
  private final String myName;
  private final PsiElement myContext;

  protected DasVirtualSymbol(@NotNull String name, @NotNull PsiElement context) {
    myName = name;
    myContext = context;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  /**
   * The name as first written; the name itself unless a subclass keeps another.
   */
  public @Nullable String getOriginalName() {
    return myName;
  }

  @Override
  public boolean isQuoted() {
    return false;
  }

  @Override
  public @NotNull Dbms getDbms() {
    return SqlImplUtil.getSqlDialectDbms(myContext);
  }

  @Override
  public @Nullable DasObject getDasObject() {
    return this;
  }

  @Override
  public @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }

  @Override
  public @NotNull PsiElement getContextElement() {
    return myContext;
  }

  @Override
  public boolean isValid() {
    return myContext.isValid();
  }

  /**
   * Where navigation to the symbol goes: its only declaration's place; null when it has none or several.
   */
  public @Nullable PsiElement getNavigationElement() {
    PsiElement source = DasSymbolUtil.getSinglePsiSource(this);
    return source == null ? null : source.getNavigationElement();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DasVirtualSymbol symbol = (DasVirtualSymbol)o;
    return myName.equals(symbol.myName) && myContext.equals(symbol.myContext);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myContext);
  }

  @Override
  public String toString() {
    return getKind() + ":" + myName;
  }
}
