package com.intellij.sql.psi;

import com.intellij.psi.ResolveState;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the declarations that a reference may resolve to, as the scopes around the reference offer them.
 */
public interface SqlScopeProcessor extends DasScopeProcessor {
  String getReferenceName();
  /** The dialect of the file the reference is in. */
  SqlLanguageDialectEx getDialect();
  /** The element whose declarations are being offered now (a qualifier, a scope); nothing here keeps it. */
  default void setResolveContext(PsiElement context) {
  }
  /** Whether a qualified reference's qualifier is left out of the walk, so that every visible name is offered. */
  default boolean suppressQualifier() {
    return false;
  }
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
  /** Whether every namespace is searched, not only those the file imports. */
  default boolean shouldIncludeAllNamespaces() {
    return false;
  }
  boolean execute(@NotNull DasSymbol symbol, @NotNull ResolveState state);

  /**
   * Takes a symbol that the scope offers, with its type when the scope knows it; {@code forcedCaseSens} overrides the
   * dialect's case rule for the name check (null: the dialect's rule). False stops the walk.
   */
  boolean executeTarget(@NotNull DasSymbol symbol, @Nullable DasType type, @Nullable Boolean forcedCaseSens, @NotNull ResolveState state);

  /** The data sources whose models the reference resolves against. */
  List<DbDataSource> getDataSources();
}
