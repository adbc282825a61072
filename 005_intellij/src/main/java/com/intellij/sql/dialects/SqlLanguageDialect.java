package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Casing;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlScopeProcessor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialect of SQL: a language of its own under SQL, tied to a database product, with its keywords, operators and the
 * hooks by which it takes part in resolve. The hooks answer neutrally here (nothing more accepted, refused or
 * processed); the dialects override them.
 */
public abstract class SqlLanguageDialect extends Language implements CasingProvider {
  /**
   * The dialects, one for each database product.
   */
  public static final DbmsExtension<SqlLanguageDialect> EP = new DbmsExtension<>("com.intellij.sql.dialect");

  protected SqlLanguageDialect(@NonNls @NotNull String id) {
    super(SqlLanguage.INSTANCE, id);
  }

  protected SqlLanguageDialect(@NotNull SqlLanguageDialect base, @NonNls @NotNull String id) {
    super(base, id);
  }

  /**
   * The dialect of standard SQL, for text that names no database product.
   */
  public static @NotNull SqlLanguageDialect getIsoDialect() {
    return Sql92Dialect.INSTANCE;
  }

  public abstract @NotNull Dbms getDbms();

  public abstract @NotNull DatabaseDialectEx getDatabaseDialect();

  public abstract @NotNull Icon getIcon();

  public abstract @NotNull Set<String> getKeywords();

  public abstract @NotNull Set<String> getReservedKeywords();

  public abstract boolean isReservedKeyword(IElementType tokenType);

  public abstract boolean isReservedKeywordPL(IElementType tokenType);

  public abstract boolean isSyntheticKeyword(IElementType tokenType);

  public abstract boolean isOperatorSupported(IElementType type);

  public abstract @NotNull Set<String> getSystemVariables();

  public abstract TokenSet getStatementSeparators();

  @Override
  public abstract @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);

  /**
   * The model's kind that a kind SQL text names stands for; here each kind stands for itself.
   */
  public @NotNull ObjectKind unaliased(@NotNull ObjectKind kind) {
    return kind;
  }

  public abstract <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type);

  public abstract @NotNull Collection<ObjectKind> getMajorChildKinds();

  public boolean isMajorChild(@NotNull ObjectKind kind) {
    return getMajorChildKinds().contains(kind);
  }

  public abstract boolean isAutoIncrementColumn(@NotNull DasColumn column);

  public abstract boolean shouldSkipFromQualification(@NotNull ObjectKind kind);

  public abstract boolean shouldHide(@Nullable DasSymbol symbol, @Nullable PsiElement place);

  /**
   * The names of the exceptions the dialect's procedural language knows.
   */
  public @NotNull Set<String> getExceptionNames() {
    return Collections.emptySet();
  }

  /**
   * Whether parse errors of this dialect are shown.
   */
  public boolean supportsErrorHighlighting() {
    return true;
  }

  /**
   * The statement delimiter in force at the offset of the file.
   */
  public @NotNull String getDelimiterAt(@NotNull SqlFile file, int offset) {
    return ";";
  }

  /**
   * The kind under which the dialect groups the kind; a kind it groups under none is its own.
   */
  public @NotNull ObjectKind getSuperKind(@NotNull ObjectKind kind) {
    return kind;
  }

  /**
   * Whether a call of the routine of this name gets a stub.
   */
  public boolean shouldStubCall(@NotNull String name) {
    return false;
  }

  /**
   * Whether tables resolve at the place from the whole data source, whatever the scope.
   */
  public boolean allowGlobalTableResolve(@NotNull PsiElement place) {
    return false;
  }

  /**
   * Drops from the results those the dialect does not take.
   */
  public void filterResolveResults(@NotNull Set<SqlResolveResult> results) {
  }

  /**
   * Whether the dialect accepts the target beyond the common rules; in strict mode the dialect alone decides.
   */
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    return false;
  }

  /**
   * Whether the dialect refuses the target, before any other rule.
   */
  public boolean isResolveTargetNotAccepted(@Nullable DasSymbol target,
                                            ObjectKind targetKind,
                                            @NotNull Set<ObjectKind> expectedKinds,
                                            @Nullable PsiElement place,
                                            boolean forIndex,
                                            boolean astRef) {
    return false;
  }

  /**
   * Offers the processor the dialect's own targets of an unqualified reference; false once the processor stops.
   */
  public boolean processUnqualifiedResolve(@NotNull SqlScopeProcessor processor,
                                           @NotNull ResolveState state,
                                           @NotNull PsiReference reference) {
    return true;
  }

  /**
   * Offers the processor the dialect's own targets of a qualified reference; false once the processor stops.
   */
  public boolean processQualifiedResolve(@NotNull SqlScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull SqlReference ref,
                                         @NotNull SqlExpression qualifier) {
    return true;
  }

  /**
   * Offers the processor the dialect's reserved entities of the name (any name when not resolving); false once the
   * processor stops.
   */
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    return true;
  }

  /**
   * The objects that resolve may expand into besides those it expands anyway; null for none.
   */
  public @Nullable Condition<DasObject> getAdditionalExpandCondition(@NotNull SqlScopeProcessor processor, @NotNull PsiElement place) {
    return null;
  }

  /**
   * The objects that resolve may expand into at most; null for no limit.
   */
  public @Nullable Condition<DasObject> getAdditionalExpandFilter(@NotNull SqlScopeProcessor processor, @NotNull PsiElement place) {
    return null;
  }
}
