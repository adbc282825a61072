/*
 * Extends the generic CREATE FUNCTION element for Postgres so that references inside a trigger
 * function's body can resolve the trigger's implicit names. processImplicitContextDeclarations is
 * the entry point: for table or column lookups from the body, it feeds the processor the trigger's
 * new and old table aliases, the string implicits, and the argument count and argument vector
 * columns. The tables behind those aliases come from a fake-table handler. That handler is found
 * by a cached lookup which first searches the same file for a trigger statement calling this
 * function, then the database model for a trigger referencing it.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTrigger;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DbUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.postgres.PgDialectBase;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgCreateFunctionStatementImpl extends SqlCreateFunctionStatementImpl implements PgRoutineDefinition {
  public PgCreateFunctionStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PgCreateFunctionStatementImpl(final SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  @NotNull
  public JBIterable<SqlStatement> getBody() {
    return JBIterable.of(PgPsiUtil.getPgBody(this));
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Only table and column lookups can see these names; any other kind returns true at once,
    // without consulting the superclass either.
    if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.TABLE, ObjectKind.COLUMN)) return true;
    // The place counts as in the body only when lastParent is a direct child of this statement and
    // its element type is the outer code block; references in the header or parameters get no
    // trigger names.
    boolean inBody = lastParent.getParent() == this && PsiUtilCore.getElementType(lastParent) instanceof PgOuterCodeBlockElementType;
    final SqlReturnsClause returnArgument = getReturnArgument();
    // Trigger declarations are offered only when the returns clause's type is a trigger function
    // type in the dialect's type system; a false from the processor ends the whole walk.
    if (inBody && returnArgument != null && SqlImplUtil.getSqlDialectSafe(this).getTypeSystem().isTriggerFunctionType(returnArgument.getDasType())) {
      if (!processTriggerDeclarations(processor, state, place)) return false;
    }

    if (inBody) {
      // Inside the body, the qualifier of the function's own name is processed as well.
      final SqlReferenceExpression ref = ObjectUtils.tryCast(getNameElement(), SqlReferenceExpression.class);
      if (ref != null && !SqlImplUtil.processQualifier(ref, processor, state, place)) return false;
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  private boolean processTriggerDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler handler = getFakeHandler();

    // With a handler, a trigger statement written in SQL contributes its own declarations as if
    // the place sat after its last child; any other handler uses its simple processing.
    if (handler != null) {
      if (handler.getProvider() instanceof PgCreateTriggerStatementImpl) {
        if (!((PgCreateTriggerStatementImpl)handler.getProvider()).processDeclarations(processor, state, handler.getProvider().getLastChild(), place)) return false;
      } else if (!handler.processSimple(processor, state)) {
        return false;
      }
    }

    // The remaining names need a SqlScopeProcessorBase, which supplies the dialect; other
    // processor types get only the handler's declarations.
    SqlScopeProcessorBase sqlProcessor = ObjectUtils.tryCast(processor, SqlScopeProcessorBase.class);
    if (sqlProcessor != null) {
      PgDialectBase d = (PgDialectBase)sqlProcessor.getDialect();
      // Without a handler no table is known, so the new and old aliases are still declared, but as
      // EMPTY_TABLE, letting them resolve with no columns.
      if (handler == null) {
        if (!sqlProcessor.executeTarget(d.getNewTableAlias(), SqlTableTypeBase.EMPTY_TABLE, null, state)) return false;
        if (!sqlProcessor.executeTarget(d.getOldTableAlias(), SqlTableTypeBase.EMPTY_TABLE, null, state)) return false;
      }

      DasTypeSystem typeSystem = d.getTypeSystem();
      // Each string implicit is declared with the string type; then the argument count column is
      // declared as int and the argument vector column as any-array.
      for (ReservedEntity e : d.getTriggerStringImplicits().values()) {
        if (!sqlProcessor.executeTarget(e, typeSystem.getStringType(), null, state)) return false;
      }
      if (!sqlProcessor.executeTarget(d.getTriggerNArgsColumn(), typeSystem.getIntType(), null, state)) return false;
      if (!sqlProcessor.executeTarget(d.getTriggerArgVColumn(), typeSystem.getAnyArrayType(), null, state)) return false;
    }
    return true;
  }

  @Nullable
  private SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler getFakeHandler() {
    // The handler is cached on this element and dropped on any PSI modification, since both the
    // file's trigger statements and the resolved model can change.
    return CachedValuesManager.getCachedValue(this, () -> {
      return CachedValueProvider.Result.create(findOrCreateHandler(), PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @Nullable
  private SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler findOrCreateHandler() {
    // A trigger statement in the file takes precedence over the database model.
    PgCreateTriggerStatementImpl sqlTrigger = findSqlTrigger();
    if (sqlTrigger != null) return sqlTrigger.getHandler();

    // Otherwise the function's name leads to a database trigger; with no trigger, or a trigger
    // with no table, there is no handler.
    DbTrigger trigger = findDbTrigger();
    DbTable table = trigger == null ? null : trigger.getTable();
    if (table == null) return null;

    return PgCreateTriggerStatementImpl.createHandler(this, table);
  }

  @Nullable
  private DbTrigger findDbTrigger() {
    SqlReferenceExpression ref = ObjectUtils.tryCast(getNameElement(), SqlReferenceExpression.class);
    if (ref == null) return null;

    // A new reference with the same text, dialect and element type, created in this statement's
    // context, is resolved instead of the name element itself.
    SqlReferenceExpression unboundedRef = SqlPsiElementFactory.createReferenceFromText(ref.getText(),
                                                                                       SqlImplUtil.getSqlDialectSafe(ref),
                                                                                       ref.getReferenceElementType(),
                                                                                       this);
    if (unboundedRef == null) return null;

    // For each resolved database routine that has a model object, the first model trigger
    // referencing it as a ROUTINE is mapped back to its DbTrigger; the first hit across all
    // results wins.
    for (ResolveResult result : unboundedRef.multiResolve(false)) {
      PsiElement e = result.getElement();
      if (e instanceof DbRoutine) {
        DasObject routine = DbUtil.getDasObject((DbRoutine)e);
        if (routine == null) continue;

        DbDataSource dataSource = ((DbRoutine)e).getDataSource();
        DasTrigger trigger = dataSource.getDelegate().getModel().traverser()
          .filter(DasTrigger.class)
          .filter(o -> DbSqlUtilCore.referencesTarget(o, routine, ObjectKind.ROUTINE)).first();

        if (trigger != null) {
          return (DbTrigger)dataSource.findElement(trigger);
        }
      }
    }
    return null;
  }

  @Nullable
  private PgCreateTriggerStatementImpl findSqlTrigger() {
    SqlFile file = ObjectUtils.tryCast(getContainingFile(), SqlFile.class);
    if (file == null) return null;

    // During completion this element may be a copy, so the original is used both for the parent
    // check and for isReferenceTo.
    SqlCreateFunctionStatementImpl target = (SqlCreateFunctionStatementImpl)CompletionUtil.getOriginalOrSelf(this);

    PgCreateTriggerStatementImpl statement = PsiTreeUtil.getParentOfType(target, PgCreateTriggerStatementImpl.class);
    // When this function statement sits inside a trigger statement, that enclosing trigger is
    // returned directly.
    if (statement != null) return statement; // resolving a reference

    // Otherwise the file's DDL is scanned, and the first trigger whose procedure is a function
    // call whose name reference points to this function is chosen.
    for (SqlElement element: file.getDdl()) {
      PgCreateTriggerStatementImpl trigger = ObjectUtils.tryCast(element, PgCreateTriggerStatementImpl.class);
      if (trigger == null) continue;

      SqlFunctionCallExpression call = ObjectUtils.tryCast(trigger.getTriggerProcedure(), SqlFunctionCallExpression.class);
      SqlReferenceExpression ref = call == null ? null : call.getNameElement();
      if (ref != null && ref.getReference().isReferenceTo(target)) {
        return trigger;
      }
    }

    return null;
  }
}
