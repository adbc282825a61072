/*
 * A name written as an expression, with an optional qualifier and identifier. It offers two ways
 * to resolve: to PSI elements (resolve, resolveSingle, multiResolve) and to database symbols
 * (resolveSymbol, multiResolveSymbol). It also exposes its reference element type, its object
 * kind, the part of its name for a given kind, and its SqlReference.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasNamed;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference expression.
 */
public interface SqlReferenceExpression extends SqlExpression, SqlNameElement, DasNamed {
  @Nullable SqlExpression getQualifierExpression();
  @Nullable SqlIdentifier getIdentifier();
  ResolveResult[] multiResolve(boolean incompleteCode);
  ResolveResult resolveSingle();
  @Nullable PsiElement resolve();
  @NotNull SqlReferenceElementType getReferenceElementType();
  @NotNull String getReferencePart(@NotNull ObjectKind kind);
  @NotNull ObjectKind getKind();
  boolean isQuoted();
  @NotNull SqlReference getReference();
  @Nullable DasSymbol resolveSymbol();
  DasSymbol @NotNull [] multiResolveSymbol();
}
