/*
 * Decides which database symbols an SQL reference may resolve to, or offer in completion, by
 * matching each symbol's kind against the kinds the reference expects. Each symbol passed to
 * execute first goes through a filter built from the data sources, and only then reaches
 * executeTarget, which here accepts nothing and lets the walk go on. Callers set expected and
 * ignored kinds. The effective kind set and the parent-kind set are computed lazily and cached,
 * and changing expected or ignored kinds clears both caches. The static acceptsElement holds the
 * kind-matching rules, and it asks the dialect both first and near the end.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.containers.JBIterable;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.TABLE_OR_VIEW_KINDS;
import static com.intellij.database.types.DasTypeUtilsKt.is;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_UNIQUE_CONSTRAINT_DEFINITION;
import static com.intellij.sql.psi.SqlDbElementType.*;
import static com.intellij.util.ObjectUtils.notNull;

public abstract class SqlScopeProcessorBase implements SqlScopeProcessor {
  private final SqlLanguageDialectEx myDialect;
  private final List<DbDataSource> myDataSources;
  private final String myReferenceName;
  private final PsiElement myPlace;
  /**
   * Starts as just ANY, so every kind is expected until setExpectedKinds replaces it.
   */
  private Set<ObjectKind> myExpectedTypes = Collections.singleton(ANY);
  private Set<ObjectKind> myIgnoredTypes = Collections.emptySet();
  /**
   * Null means the expected-minus-ignored set must be rebuilt on the next getExpectedTypes call,
   * and the same holds for the parent set below.
   */
  private Set<ObjectKind> myEffectiveTypes = null;
  private Set<ObjectKind> myExpectedParentTypes = null;
  private boolean myStrict = false;

  private final Condition<DasObject> myObjectFilter;

  public SqlScopeProcessorBase(@Nullable String referenceName,
                               @NotNull SqlLanguageDialectEx dialect,
                               @NotNull List<DbDataSource> dataSources,
                               @Nullable PsiElement place) {
    myDialect = dialect;
    myDataSources = dataSources;
    myReferenceName = referenceName;
    myPlace = place;
    // With no data sources every object passes. Otherwise an object passes if any data source's
    // filter accepts it, and a null filter counts as alwaysTrue. For example, sources with filters
    // f1 and null give or(or(alwaysFalse, f1), alwaysTrue), which accepts everything.
    myObjectFilter = dataSources.isEmpty() ? Conditions.alwaysTrue() : JBIterable.from(dataSources)
      .reduce(Conditions.<DasObject>alwaysFalse(), (obj, dataSource) ->
        Conditions.<DasObject>or(obj, notNull(DbImplUtilCore.buildFilter(dataSource), Conditions.alwaysTrue())));
  }

  @Override
  public SqlLanguageDialectEx getDialect() {
    return myDialect;
  }

  @Override
  public List<DbDataSource> getDataSources() {
    return myDataSources;
  }

  @Override
  public String getReferenceName() {
    return myReferenceName;
  }

  @Override
  public PsiElement getPlace() {
    return myPlace;
  }

  @Override
  public boolean execute(@NotNull DasSymbol symbol, @NotNull ResolveState state) {
    // A symbol the filter rejects returns true, so it is skipped without stopping the walk.
    // Accepted symbols go on with no type and no forced case sensitivity.
    return myObjectFilter.value(symbol.getDasObject()) ? executeTarget(symbol, null, null, state) : true;
  }

  /** Takes nothing, and the walk goes on: a processor that collects its targets overrides this. */
  @Override
  public boolean executeTarget(@NotNull DasSymbol symbol, @Nullable DasType type, @Nullable Boolean forcedCaseSens, @NotNull ResolveState state) {
    return true;
  }

  protected boolean checkType(@NotNull DasSymbol target, @Nullable DasType type) {
    return checkType(target, type, getExpectedTypes(), myIgnoredTypes);
  }

  protected boolean checkType(@NotNull DasSymbol target, @Nullable DasType type, @NotNull Set<ObjectKind> expectedTypes,
                              @NotNull Set<ObjectKind> ignoredTypes) {
    // A typed target is judged by its type alone: table types and reference types always pass. Any
    // other type passes only when COLUMN, VARIABLE or ANY is expected, and only untyped targets
    // reach the kind rules.
    if (type instanceof SqlTableType) return true;
    if (type != null && is(type, DasTypeCategory.REFERENCE)) return true;
    if (type != null) return expectedTypes.contains(COLUMN) || expectedTypes.contains(VARIABLE) || expectedTypes.contains(ANY);
    return acceptsElement(target, myDialect, expectedTypes, ignoredTypes, myStrict, myPlace);
  }

  @Override
  public void setExpectedKinds(@NotNull Set<ObjectKind> expectedType) {
    myExpectedTypes = expectedType;
    myExpectedParentTypes = null;
    myEffectiveTypes = null;
  }

  @Override
  public void addIgnoredKinds(@NotNull Set<ObjectKind> ignoredTypes) {
    // The starting empty set cannot be modified, so the first call copies it into a mutable set.
    // Later calls reuse that set.
    if (!(myIgnoredTypes instanceof ObjectLinkedOpenHashSet)) {
      myIgnoredTypes = new ObjectLinkedOpenHashSet<>(myIgnoredTypes);
    }
    myIgnoredTypes.addAll(ignoredTypes);
    myExpectedParentTypes = null;
    myEffectiveTypes = null;
  }

  @Override
  public void setStrict(boolean strict) {
    myStrict = strict;
  }

  @Override
  public boolean isExpected(@NotNull ObjectKind kind) {
    // An ignored kind is rejected even when ANY is expected.
    if (myIgnoredTypes.contains(kind)) return false;
    Set<ObjectKind> expectedTypes = getExpectedTypes();
    return expectedTypes.contains(kind) || expectedTypes.contains(ANY);
  }

  @Override
  public @NotNull Set<ObjectKind> getInitialExpectedTypes() {
    return myExpectedTypes;
  }

  protected @NotNull Set<ObjectKind> getIgnoredTypes() {
    return myIgnoredTypes;
  }

  @Override
  public @NotNull Set<ObjectKind> getExpectedTypes() {
    if (myEffectiveTypes == null) {
      // With nothing ignored, the cache is the expected set itself, not a copy. Otherwise it is a
      // copy minus the ignored kinds: expected {TABLE, COLUMN} with COLUMN ignored gives {TABLE}.
      if (myIgnoredTypes.isEmpty()) {
        myEffectiveTypes = myExpectedTypes;
      }
      else {
        myEffectiveTypes = new LinkedHashSet<>(myExpectedTypes);
        myEffectiveTypes.removeAll(myIgnoredTypes);
      }
    }
    return myEffectiveTypes;
  }

  public @NotNull Set<ObjectKind> getExpectedParentTypes() {
    if (myExpectedParentTypes == null) {
      myExpectedParentTypes = new HashSet<>();
      // Collects parents both of the expected kinds and of every registered kind that mayAccept
      // admits. The second loop covers kinds that only match through the looser rules in
      // acceptsElement, such as a view for an expected table.
      for (ObjectKind t : getExpectedTypes()) {
        SqlImplUtil.getParentTypes(myDialect, t, 1, 1, Collections.emptySet(), myExpectedParentTypes);
      }
      for (ObjectKind t : ObjectKind.getRegisteredKinds()) {
        if (mayAccept(t)) {
          SqlImplUtil.getParentTypes(myDialect, t, 1, 1, Collections.emptySet(), myExpectedParentTypes);
        }
      }
    }
    return myExpectedParentTypes;
  }

  public static boolean acceptsElement(@NotNull DasSymbol de,
                                       @NotNull SqlLanguageDialect dialect,
                                       @NotNull ObjectKind expectedType,
                                       boolean strict,
                                       @Nullable PsiElement place) {
    return acceptsElement(de, de.getKind(), dialect, Collections.singleton(expectedType), strict, place, false);
  }

  private boolean isCompletionMode() {
    // Completion is assumed when there is no name to resolve, or when the place is flagged with
    // the completion-mode key.
    return myReferenceName == null || Boolean.TRUE.equals(myPlace.getUserData(SqlReferenceImpl.COMPLETION_MODE));
  }

  private boolean acceptsElement(@NotNull DasSymbol target,
                                 @NotNull SqlLanguageDialect dialect,
                                 @NotNull Set<ObjectKind> expectedTypes,
                                 @NotNull Set<ObjectKind> ignoredTypes,
                                 boolean strict,
                                 @Nullable PsiElement place) {
    ObjectKind t = target.getKind();
    // Ignored kinds are checked only here. The static acceptsElement overloads never see them.
    if (ignoredTypes.contains(t)) return false;
    return acceptsElement(target, t, dialect, expectedTypes, strict, place, isCompletionMode());
  }

  @Override
  public boolean mayAccept(@NotNull ObjectKind t) {
    return acceptsElement(null, t, myDialect, getExpectedTypes(), myStrict, myPlace, isCompletionMode());
  }

  @Override
  public boolean mayAcceptParent(@NotNull ObjectKind t) {
    // Parent kinds are always matched loosely, with no place, even when this processor is strict.
    return acceptsElement(null, t, myDialect, getExpectedParentTypes(), false, null, isCompletionMode());
  }

  private static boolean acceptsSuper(@NotNull ObjectKind t,
                                      @NotNull SqlLanguageDialect dialect,
                                      @NotNull Set<ObjectKind> expectedTypes) {
    // Accepts when t's super kind is itself expected, or when some expected kind has the same
    // super kind as t.
    ObjectKind tSuper = dialect.getSuperKind(t);
    if (expectedTypes.contains(tSuper)) return true;
    for (ObjectKind expectedType : expectedTypes) {
      if (dialect.getSuperKind(expectedType) == tSuper) return true;
    }
    return false;
  }

  public static boolean acceptsElement(@Nullable DasSymbol target,
                                       @NotNull ObjectKind t,
                                       @NotNull SqlLanguageDialect dialect,
                                       @NotNull Set<ObjectKind> expectedTypes,
                                       boolean strict,
                                       @Nullable PsiElement place,
                                       boolean isCompletion) {
    // The dialect can veto any target before the generic rules run.
    if (dialect.isResolveTargetNotAccepted(target, t, expectedTypes, place, false, isCompletion)) {
      return false;
    }

    if (expectedTypes.contains(ANY)) return true;
    // With no target, as in kind-only checks from mayAccept, an unexpected synonym is accepted.
    // Otherwise its kind is taken again from its database object. If that is still ANY or SYNONYM
    // it passes, and any other kind goes through the rules below.
    if (t == SYNONYM && !expectedTypes.contains(t)) {
      if (target == null) return true;
      t = SqlImplUtil.getKindSynonymAware(target.getDasObject());
      if (t == ANY || t == SYNONYM) return true;
    }

    if (expectedTypes.contains(t)) return true;
    if (acceptsSuper(t, dialect, expectedTypes)) return true;

    // A local alias matches an expected table or variable. For an expected column, only aliases
    // defined in select, returning, rename or replace clauses, in a clause of a pivoted query, or
    // by a fake definition match.
    if (t == LOCAL_ALIAS) {
      if (expectedTypes.contains(TABLE) || expectedTypes.contains(VARIABLE)) {
        return true;
      }
      else if (expectedTypes.contains(COLUMN)) {
        if (target == null) return true;
        PsiElement p = target instanceof PsiElement ? ((PsiElement)target).getParent() : null;
        if (p instanceof SqlSelectRenameClause || p instanceof SqlSelectReplaceClause) return true;
        PsiElement gp = p == null ? null : p.getParent();
        if (p instanceof SqlClause && gp instanceof SqlPivotedQueryExpressionImpl) {
          return true;
        }
        if (p instanceof SqlSelectClause || p instanceof SqlReturningClause || target instanceof SqlFileImpl.FakeDefinition) {
          return true;
        }
      }
    }


    // In strict mode only exact, super-kind, synonym and alias matches count before the dialect
    // has the last word. The loose equivalences below are skipped.
    if (strict) {
      return dialect.isResolveTargetAccepted(target, t, expectedTypes, place, true, isCompletion);
    }

    if ((t == KEY || t == FOREIGN_KEY || t == CHECK) && expectedTypes.contains(CONSTRAINT)) {
      return true;
    }

    if (t == KEY && expectedTypes.contains(INDEX)) { // unique and primary keys are accepted as indexes
      // A kind-only check passes outright. A PSI key must be a unique or primary-key definition,
      // and a model key must be primary.
      if (target == null) return true;
      if (target instanceof StubBasedPsiElement) {
        IStubElementType stub = ((StubBasedPsiElement)target).getElementType();
        if (stub == SQL_UNIQUE_CONSTRAINT_DEFINITION || stub == SQL_PRIMARY_KEY_DEFINITION) return true;
      }
      else if (target instanceof DbTableKey) {
        if (((DbTableKey)target).isPrimary()) return true;
      }
    }

    if ((t == VARIABLE || t == ARGUMENT || t == OBJECT_ATTRIBUTE) && (expectedTypes.contains(COLUMN) || expectedTypes.contains(VARIABLE))) {
      return true;
    }

    if (t == VARIABLE && expectedTypes.contains(ARGUMENT)) {
      return true;
    }

    if (t == ARGUMENT && (expectedTypes.contains(VARIABLE) || expectedTypes.contains(TABLE) || expectedTypes.contains(CURSOR))) {
      return true;
    }

    if (t == VARIABLE && (expectedTypes.contains(COLUMN) || expectedTypes.contains(TABLE) || expectedTypes.contains(CURSOR))) {
      return true;
    }

    if (t == SEQUENCE && expectedTypes.contains(TABLE)) {
      return true;
    }

    if (TABLE_OR_VIEW_KINDS.contains(t) && expectedTypes.contains(TABLE)) {
      return true;
    }

    if (t == PACKAGE && expectedTypes.contains(SCHEMA)) {
      return true;
    }

    if (t == USER && expectedTypes.contains(ROLE)) {
      return true;
    }

    if (t == AGGREGATE && expectedTypes.contains(ROUTINE)) {
      return true;
    }

    // The dialect's own acceptance is checked before the final cursor-as-variable rule.
    if (dialect.isResolveTargetAccepted(target, t, expectedTypes, place, false, isCompletion)) {
      return true;
    }

    if (t == CURSOR && expectedTypes.contains(VARIABLE)) {
      return true;
    }

    return false;
  }

  private static @NotNull ObjectKind getElementType(@Nullable SqlReferenceExpression referenceExpression) {
    // A missing reference maps to ANY, and otherwise to the target kind of its reference element
    // type.
    return referenceExpression == null ? ANY : referenceExpression.getReferenceElementType().getTargetKind();
  }
}
