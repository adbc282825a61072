package com.intellij.sql.psi;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.database.symbols.DasSymbolObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that defines a named database object (a table, a column, a routine, a variable, an alias). It is the
 * object that SQL text declares, and the symbol that names resolve to: its own model object and its own declaration.
 */
public interface SqlDefinition extends SqlElement, PsiNameIdentifierOwner, PsiObject, DasPsiSymbol, DasSymbolObject {
  @Override
  @NotNull Dbms getDbms();
  @Nullable SqlNameElement getNameElement();
  @Override
  @NotNull ObjectKind getKind();
  boolean isNameQuoted();

  /**
   * Whether the object is temporary, created for the session only (CREATE TEMP TABLE); none is by default.
   */
  default boolean isTemporary() {
    return false;
  }

  @Override
  default boolean isQuoted() {
    return isNameQuoted();
  }

  @Override
  default @Nullable DasObject getDasObject() {
    return this;
  }

  @Override
  default @NotNull JBIterable<? extends PsiElement> getPsiDeclarations() {
    return JBIterable.of(this);
  }

  @Override
  default @Nullable PsiElement getContextElement() {
    return this;
  }

  /**
   * The reference that names the object this one is under ({@code ON t} of a trigger, {@code t.c} of a column); none
   * for a definition that names no such object.
   */
  default @Nullable SqlReferenceExpression getParentRef() {
    return null;
  }
}
