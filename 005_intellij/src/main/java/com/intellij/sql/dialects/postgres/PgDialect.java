/*
 * Describes the PostgreSQL SQL dialect: its DBMS, token set, supported operators and resolve
 * rules. Name lookup first runs the inherited reserved entities, then the EXCLUDED pseudo-table of
 * insert conflicts, then the bernoulli and system sampling methods, but the last only at
 * sampling-method reference sites. At those sites, routine targets are accepted only if they are
 * those reserved entities or functions taking one internal argument and returning tsm_handler.
 * Keyword lists, fallback objects and operator sets sit in the nested LazyData holder, loaded on
 * first use.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.editor.SqlValidatingHighlightVisitor;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.impl.SqlCommentStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PgDialect extends Pg83Dialect {
  /**
   * Sole instance; the private constructor allows no others, and LazyData loads its resources for
   * this object.
   */
  public static final PgDialect INSTANCE = new PgDialect();

  private PgDialect() {
    super("PostgreSQL");
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    return createTokensHelper(PgTokens.class);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.POSTGRES;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType type) {
    // A null token type is never supported, so callers can pass an unresolved token directly.
    return type != null && LazyData.ourSupportedOperators.contains(type);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public @NotNull Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  @Override
  public @NotNull JBIterable<ObjectKind> getExtraKindsStrict(@NotNull SqlReferenceImpl ref) {
    // A column reference whose parent is a COMMENT statement may also resolve to an object
    // attribute; every other reference gets no extra kinds.
    if (ref.getReferenceElementType().getTargetKind() == ObjectKind.COLUMN && ref.getElement().getParent() instanceof SqlCommentStatementImpl) {
      return JBIterable.of(ObjectKind.OBJECT_ATTRIBUTE);
    }

    return JBIterable.empty();
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean leftmost,
                                                 @NotNull SqlScopeProcessor processor) {
    // Each stage returns false when the processor asks to stop, and that false is passed straight
    // up so later stages are skipped.
    if (!super.processReservedEntitiesWithType(name, place, leftmost, processor)) return false;

    // Offers the EXCLUDED pseudo-table to references inside an insert-conflict clause.
    if (!SqlImplUtil.processExcludedRefInInsertConflict(name, place, leftmost, processor, LazyData.RE_EXCLUDED)) {
      return false;
    }

    // Sampling-method names are offered only at sampling-method references, so the two reserved
    // routines never show up elsewhere.
    if (isSamplingMethodRef(place)) {
      for (ReservedEntity sm : LazyData.RE_SAMPLING_METHODS) {
        if (!processReservedEntitiesWithTypeSimple(sm, DasTypeSystemBase.REFERENCE, name, place, leftmost, processor, false, null)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Returns false both for non-reference elements and for null places, since tryCast then yields
   * null.
   */
  private static boolean isSamplingMethodRef(@Nullable PsiElement place) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    SqlReferenceElementType refType = ref == null ? null : ref.getReferenceElementType();
    return refType == PgElementTypes.Extra.PG_SAMPLING_METHOD_REFERENCE;
  }


  @Override
  public boolean isResolveTargetNotAccepted(@Nullable DasSymbol target,
                                            ObjectKind targetKind,
                                            @NotNull Set<ObjectKind> expectedKinds,
                                            @Nullable PsiElement place,
                                            boolean isLast,
                                            boolean isPreferForeignKey) {
    // At a sampling-method reference, a routine target that fails isSamplingMethod is rejected
    // before the inherited checks run; other places defer fully to the superclass.
    if (expectedKinds.contains(SqlDbElementType.ROUTINE) && target != null && isSamplingMethodRef(place) && !isSamplingMethod(target)) {
      return true;
    }

    return super.isResolveTargetNotAccepted(target, targetKind, expectedKinds, place, isLast, isPreferForeignKey);
  }

  @Override
  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    // Foreign data wrappers are left out of qualification as well as whatever the superclass
    // skips.
    return super.shouldSkipFromQualification(kind) || kind == SqlDbElementType.FOREIGN_DATA_WRAPPER;
  }

  @Override
  public @Nullable IElementType getFunctionParserExtension(@NotNull String funcName) {
    // A Postgres-specific composite for the function name wins; the superclass is asked only when
    // none is found.
    IElementType res = PgElementFactory.findComposite(funcName);
    return res == null ? super.getFunctionParserExtension(funcName) : res;
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement place) {
    // Table aliases are also allowed anywhere inside a DELETE, UPDATE, INSERT or MERGE statement,
    // in addition to the places the superclass permits.
    return super.isTableAliasAllowedAt(place) || PsiTreeUtil.getContextOfType(place, SqlDeleteStatement.class, SqlUpdateStatement.class,
                                                                              SqlInsertStatement.class, SqlMergeStatement.class) != null;
  }

  @Override
  public @Nullable SqlValidatingHighlightVisitor.Delegate createValidationDelegate(@NotNull HighlightInfoHolder holder) {
    return new PgValidationDelegate(this, holder);
  }

  @Override
  protected boolean supportsRowTypeSyntax() {
    return true;
  }

  /**
   * Accepts the reserved bernoulli and system entities directly; otherwise a function qualifies
   * only if it has one accepted argument of type internal and returns tsm_handler, compared
   * case-insensitively.
   */
  private static boolean isSamplingMethod(@NotNull DasSymbol target) {
    DasObject object = target.getDasObject();
    if (object instanceof ReservedEntity && LazyData.RE_SAMPLING_METHODS.contains(((ReservedEntity)object))) return true;

    DasRoutine routine = ObjectUtils.tryCast(object, DasRoutine.class);
    if (routine == null) return false;

    // If single() or getReturnArgument() yields null, or the routine is not a function, the check
    // below returns false.
    DasArgument arg = SqlFunctionsUtil.getAcceptedArguments(routine).single();
    DasArgument result = routine.getReturnArgument();

    if (arg == null || result == null || routine.getRoutineKind() != DasRoutine.Kind.FUNCTION) {
      return false;
    }

    return "internal".equalsIgnoreCase(arg.getDasType().getSpecification()) &&
           "tsm_handler".equalsIgnoreCase(result.getDasType().getSpecification());
  }

  @Override
  protected @NotNull List<ReservedEntity> getReservedObjects() {
    return LazyData.ourObjects;
  }

  /**
   * Holder class: Java runs its static initializer on first access, so the resource files load
   * only when a LazyData member is first needed.
   */
  static final class LazyData {
    static final ObjectName PUBLIC_NAME = ObjectName.quoted("public");

    static final Set<String> ourSystemVars;
    static final Set<String> ourExceptionNames;
    static final List<ReservedEntity> ourObjects;
    static final Set<IElementType> ourSupportedOperators;

    static final ReservedEntity RE_EXCLUDED;
    /**
     * Arrays.asList gives a fixed-size list; isSamplingMethod checks membership with contains,
     * which relies on ReservedEntity equality.
     */
    static final List<ReservedEntity> RE_SAMPLING_METHODS = Arrays.asList(new ReservedEntity(Dbms.POSTGRES, "bernoulli", SqlDbElementType.ROUTINE),
                                                                          new ReservedEntity(Dbms.POSTGRES, "system", SqlDbElementType.ROUTINE));

    static {
      // The loaded sets are wrapped read-only before being returned by getSystemVariables and
      // getExceptionNames.
      ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtilCore.loadSystemVars(INSTANCE));
      ourExceptionNames = Collections.unmodifiableSet(SqlDialectImplUtilCore.loadTokens(INSTANCE, "exceptions.txt"));
      ourObjects = SqlDialectImplUtilCore.loadObjects(INSTANCE, "fallback.txt");

      // Set.of throws at class initialization if a token appears twice, so each operator may be
      // listed only once.
      ourSupportedOperators = Set.of(
        SqlTokens.SQL_QUESTION_MARK,
        SqlTokens.PG_OP_ABS,
        SqlTokens.SQL_OP_NOT2,
        SqlTokens.PG_OP_BITWISE_XOR,
        SqlTokens.SQL_OP_INVERT,
        SqlTokens.SQL_OP_LOGICAL_AND,
        SqlTokens.SQL_OP_CONCAT,
        SqlTokens.SQL_OP_NULLSAFE_EQ,
        SqlTokens.SQL_OP_LEFT_SHIFT,
        SqlTokens.SQL_OP_RIGHT_SHIFT,
        SqlTokens.SQL_OP_BITWISE_AND,
        SqlTokens.SQL_OP_BITWISE_OR,
        SqlTokens.PG_OP_PRIME,
        SqlTokens.PG_OP_CUSTOM,
        SqlTokens.SQL_OP_PLUS,
        SqlTokens.SQL_OP_MINUS,
        SqlTokens.SQL_OP_MUL,
        SqlTokens.SQL_OP_DIV,
        SqlTokens.SQL_OP_LT,
        SqlTokens.SQL_OP_GT,
        SqlTokens.SQL_OP_PLUS_EQ,
        SqlTokens.SQL_OP_MINUS_EQ,
        SqlTokens.SQL_OP_MUL_EQ,
        SqlTokens.SQL_OP_DIV_EQ,
        SqlTokens.SQL_OP_LE,
        SqlTokens.SQL_OP_GE,
        SqlTokens.SQL_OP_EQEQ,
        SqlTokens.SQL_OP_NEQ3,
        SqlTokens.SQL_OP_MODULO_EQ,
        SqlTokens.SQL_OP_BITWISE_AND_EQ,
        SqlTokens.SQL_OP_BITWISE_OR_EQ,
        SqlTokens.SQL_OP_EQ,
        SqlTokens.SQL_OP_MODULO,
        SqlTokens.SQL_OP_BITWISE_XOR,
        SqlTokens.SQL_OP_NEQ,
        SqlTokens.SQL_OP_NEQ2);

      // Entity offered to insert-conflict references through processExcludedRefInInsertConflict.
      RE_EXCLUDED = new ReservedEntity(Dbms.POSTGRES, "excluded", SqlDbElementType.TABLE);
    }

    /**
     * Returned as-is by getMajorChildKinds; Arrays.asList makes it fixed-size but not read-only.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Arrays.asList(
      SqlDbElementType.KEY,
      SqlDbElementType.INDEX,
      SqlDbElementType.TRIGGER,
      SqlDbElementType.RULE,
      SqlDbElementType.POLICY,
      SqlDbElementType.SERVER
    );
  }
}
