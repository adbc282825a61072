package com.intellij.database.symbols;

import com.intellij.openapi.util.UserDataHolder;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What an SQL name resolves to: a database object of a kind and a name, backed by the model's object when there is one
 * and by the elements that declare it in SQL text.
 */
public interface DasSymbol extends DasNamed, UserDataHolder {
  @NotNull String getName();

  @NotNull ObjectKind getKind();

  /**
   * Whether the name is written quoted.
   */
  boolean isQuoted();

  @NotNull Dbms getDbms();

  /**
   * The model's object, or null for a symbol that only SQL text declares.
   */
  @Nullable DasObject getDasObject();

  /**
   * The elements that declare the symbol.
   */
  @NotNull JBIterable<? extends PsiElement> getPsiDeclarations();

  /**
   * The element the symbol was found in; none for a symbol the database defines by itself.
   */
  @Nullable PsiElement getContextElement();

  boolean isValid();
}
