/*
 * Models a Postgres CREATE RULE statement as a trigger-like definition that can be backed by a
 * stub. The target table comes from the stub when one exists, or else from the ON target clause,
 * and getTable resolves it to a DasTable. While tables and columns are being resolved inside the
 * statement, a lazily built handler exposes OLD and NEW pseudo-tables to lookups that start in a
 * direct child. Events are computed by SqlImplUtil; turn, condition and procedure are reported as
 * null.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.impl.TriggerCorrelationKind;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;
import com.intellij.util.ObjectUtils;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 *   CREATE [OR REPLACE] RULE name AS ON event
 *     TO table_name [ WHERE condition ]
 *     DO [ ALSO | INSTEAD ] { NOTHING | command | ( command; command ... ) }
 *  </pre>
 */

public class PgCreateRuleStatement extends SqlStubbedDefinitionImpl<SqlTriggerStub> implements SqlCreateTriggerStatement, DasTableChild {
  /**
   * Stays null until the first table or column lookup that comes from a direct child; after that,
   * getHandler reuses the same instance.
   */
  private SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler myHandler = null;

  public PgCreateRuleStatement(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateRuleStatement(SqlTriggerStub stub) {
    super(stub);
  }

  /**
   * Returning true lets the scope walk go on, so lookups for other kinds pass straight through to
   * the parent. The lastParent check limits OLD/NEW to lookups that start in a direct child of
   * this statement. A false result from processSimple means the processor found what it needed and
   * the walk stops.
   */
  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.TABLE, ObjectKind.COLUMN)) return true;
    if (lastParent.getParent() == this && !getHandler().processSimple(processor, state)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  /**
   * The stub is read first so that no AST has to be loaded. The result is null when there is no ON
   * target clause or when its target is not a plain reference expression.
   */
  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    SqlTriggerStub stub = getStub();
    if (stub != null) return stub.getTableReference();
    SqlOnTargetClauseImpl target = (SqlOnTargetClauseImpl)findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return target == null ? null : ObjectUtils.tryCast(target.getTargetExpression(), SqlReferenceExpression.class);

  }

  /**
   * The handler is built on the first call and cached in myHandler. Each synonym binds a
   * correlation kind to its lookup name: OLD to "old" and NEW to "new".
   */
  private SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler getHandler() {
    SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler handler;
    if (myHandler == null) {
      myHandler = handler =
        new SqlCreateTriggerStatementWithFakeTables.FakeTablesHandler(
          this,
          new SqlCreateTriggerStatementWithFakeTables.FakeSynonym(this, TriggerCorrelationKind.OLD, "old"),
          new SqlCreateTriggerStatementWithFakeTables.FakeSynonym(this, TriggerCorrelationKind.NEW, "new")
        );
    }
    else {
      handler = myHandler;
    }
    return handler;
  }

  /**
   * An unresolved reference and a reference that resolves to something other than a table both
   * give null.
   */
  @Override
  public DasTable getTable() {
    SqlReferenceExpression expression = getTargetContextExpression();
    return expression == null ? null : ObjectUtils.tryCast(expression.resolve(), DasTable.class);
  }

  @NotNull
  @Override
  public Set<TrigEvent> getEvents() {
    return SqlImplUtil.getTriggerEvents(this);
  }

  /**
   * This element supplies no timing, no condition text and no procedure expression, so all three
   * getters return null.
   */
  @Override
  public @Nullable TrigTurn getTurn() {
    return null;
  }

  @Override
  public @Nullable String getCondition() {
    return null;
  }

  @Override
  public @Nullable SqlExpression getTriggerProcedure() {
    return null;
  }
}
