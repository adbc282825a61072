/*
 * Models a CREATE TRIGGER statement: its target table, the events and timing it fires on, and its
 * WHEN condition. Each accessor prefers stub data. The table reference comes from the stub, and
 * the events, turn and condition come from the model object the green stub carries; otherwise the
 * accessor parses the statement's children. processImplicitContextDeclarations lets name
 * resolution inside the trigger see extra table and column declarations through
 * processFakeDefinitions, which returns true here for subclasses to override.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateTriggerStatementImpl extends SqlStubbedDefinitionImpl<SqlTriggerStub> implements SqlCreateTriggerStatement {
  public SqlCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateTriggerStatement(this);
  }

  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    SqlTriggerStub stub = getStub();
    if (stub != null) {
      return stub.getTableReference();
    }
    // The cast assumes any child of type SQL_ON_TARGET_CLAUSE is a SqlOnTargetClauseImpl. A target
    // that is not a plain reference becomes null through tryCast.
    SqlOnTargetClauseImpl onTarget = (SqlOnTargetClauseImpl)findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return onTarget == null ? null : ObjectUtils.tryCast(onTarget.getTargetExpression(), SqlReferenceExpression.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Processors that are not looking for tables or columns get nothing here, and returning true
    // lets the walk continue outward.
    if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.TABLE, ObjectKind.COLUMN)) {
      return true;
    }
    SqlReferenceExpression nameReference = getTargetContextExpression();
    // Fake definitions apply only when resolution comes from a direct child of this statement that
    // is not the target reference itself.
    if (lastParent.getParent() == this && nameReference != null && nameReference != lastParent) {
      // A false result means the processor has finished, so the walk stops at once.
      if (!processFakeDefinitions(processor, state, lastParent, place)) {
        return false;
      }
      // For an AS expression child the walk stops here even if nothing matched, so the inherited
      // declarations are skipped.
      if (lastParent instanceof SqlAsExpression) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public DasTable getTable() {
    SqlReferenceExpression reference = getTargetContextExpression();
    // A missing reference, an unresolved one, or one that resolves to a non-table yields null.
    PsiElement resolve = reference == null ? null : reference.resolve();
    return resolve instanceof DasTable ? (DasTable)resolve : null;
  }

  @Nullable
  @Override
  public SqlExpression getTriggerProcedure() {
    return null;
  }

  protected boolean processFakeDefinitions(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  @NotNull
  @Override
  public Set<TrigEvent> getEvents() {
    // Reads the model element kept in the green stub. When that element is not a DasTrigger, the
    // result is an empty set and the tree is not parsed.
    SqlTriggerStub stub = getGreenStub();
    if (stub != null) {
      DasTrigger t = ObjectUtils.tryCast(stub.getElement(), DasTrigger.class);
      return t == null ? Collections.emptySet() : t.getEvents();
    }
    return SqlImplUtil.getTriggerEvents(this);
  }

  @Nullable
  @Override
  public TrigTurn getTurn() {
    SqlTriggerStub stub = getGreenStub();
    if (stub != null) {
      DasTrigger t = ObjectUtils.tryCast(stub.getElement(), DasTrigger.class);
      return t == null ? null : t.getTurn();
    }
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    // The granularity clause counts as FOR EACH ROW only if one of its direct children is the ROW
    // keyword. With no such clause, the trigger is treated as statement level.
    PsiElement grannyClause = api.children(this)
      .filter(el -> api.typeOf(el) == SqlCompositeElementTypes.SQL_TRIGGER_GRANULARITY_CLAUSE)
      .first();
    boolean forEachRow = grannyClause != null && !api.children(grannyClause).filter(el -> api.typeOf(el) == SqlCommonKeywords.SQL_ROW).isEmpty();
    PsiElement timeClause = api.children(this)
      .filter(el -> api.typeOf(el) == SqlCompositeElementTypes.SQL_TRIGGER_TIME_CLAUSE)
      .first();
    if (timeClause == null) return null;
    // Each child type of the time clause is mapped through getTurn, and the first non-null result
    // is returned, so the earliest timing keyword wins. For example, BEFORE with a ROW granularity
    // clause gives BEFORE_ROW.
    return api.children(timeClause)
      .transform(api.TO_TYPE)
      .transform(el -> getTurn(el, forEachRow))
      .filter(Conditions.notNull())
      .first();
  }

  @Nullable
  private static TrigTurn getTurn(IElementType e, boolean forEachRow) {
    // INSTEAD OF ignores granularity and maps to a single turn.
    if (e == SqlCommonKeywords.SQL_INSTEAD) {
      return TrigTurn.INSTEAD_OF;
    }
    if (e == SqlCommonKeywords.SQL_BEFORE) {
      return forEachRow ? TrigTurn.BEFORE_ROW : TrigTurn.BEFORE_STMT;
    }
    if (e == SqlCommonKeywords.SQL_AFTER) {
      return forEachRow ? TrigTurn.AFTER_ROW : TrigTurn.AFTER_STMT;
    }
    // A FOR keyword in the time clause is handled the same way as AFTER, giving AFTER_ROW or
    // AFTER_STMT.
    if (e == SqlCommonKeywords.SQL_FOR) {
      return forEachRow ? TrigTurn.AFTER_ROW : TrigTurn.AFTER_STMT;
    }
    return null;
  }

  @Nullable
  @Override
  public String getCondition() {
    SqlTriggerStub stub = getGreenStub();
    if (stub != null) {
      DasTrigger t = ObjectUtils.tryCast(stub.getElement(), DasTrigger.class);
      return t == null ? null : t.getCondition();
    }
    // Only the first WHEN clause child is used. Its expression is returned as raw source text, or
    // null when the clause or its expression is missing.
    SqlWhenClause whenClause = PsiTreeUtil.getChildOfType(this, SqlWhenClause.class);
    SqlExpression expr = whenClause != null ? whenClause.getExpression() : null;
    return expr == null ? null : expr.getText();
  }
}
