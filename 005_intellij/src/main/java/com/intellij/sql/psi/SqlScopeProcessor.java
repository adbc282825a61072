package com.intellij.sql.psi;

import com.intellij.psi.ResolveState;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/**
 * Collects the declarations that a reference may resolve to, as the scopes around the reference offer them.
 */
public interface SqlScopeProcessor {
  String getReferenceName();
  PsiElement getPlace();
  void setExpectedKinds(@NotNull Set<ObjectKind> expectedType);
  void addIgnoredKinds(@NotNull Set<ObjectKind> ignoredTypes);
  void setStrict(boolean strict);
  boolean isExpected(@NotNull ObjectKind kind);
  @NotNull Set<ObjectKind> getInitialExpectedTypes();
  @NotNull Set<ObjectKind> getExpectedTypes();
  boolean mayAccept(@NotNull ObjectKind t);
  boolean mayAcceptParent(@NotNull ObjectKind t);
  boolean isResultEmpty();
  boolean shouldIncludeAllNamespaces();
  boolean execute(@NotNull DasSymbol symbol, @NotNull ResolveState state);
}
