/*
 * Implements a DELETE statement: it works out which table the statement targets and how names
 * resolve inside it. getTargetExpression tries, in order, a parent instruction's target, the FROM
 * clause expression, a table-columns list, then any expression child. getTargetType turns that
 * target into a table type, or the empty table when there is none. processDeclarations adds no
 * declarations for lookups that come up from the FROM clause. For table references outside that
 * clause, it makes the processor ignore table and view kinds. A DELETE names no target columns.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ModelConsts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDeleteDmlInstructionImpl extends SqlDmlInstructionImpl {
  public SqlDeleteDmlInstructionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public SqlExpression getTargetExpression() {
    SqlDmlInstruction parentInstruction = getParentInstruction();
    // A DELETE nested in another DML instruction shares that instruction's target.
    if (parentInstruction != null) return parentInstruction.getTargetExpression();

    SqlFromClause fromClause = findChildByClass(SqlFromClause.class);
    if (fromClause != null) return fromClause.getFromExpression();

    SqlTableColumnsList tableColumnsList = findChildByClass(SqlTableColumnsList.class);
    // Without a FROM clause, the table comes from a table-columns list or, failing that, the first
    // expression child, which may be null.
    return tableColumnsList != null ? tableColumnsList.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  @NotNull
  @Override
  public List<SqlReferenceExpression> getTargetColumnReferences() {
    // A DELETE lists no target columns, so there are no column references to report.
    return Collections.emptyList();
  }

  @Override
  public SqlTableType getTargetType() {
    SqlExpression target = getTargetExpression();
    // With no target the empty table type is used; otherwise the target's DAS type is coerced to a
    // table type.
    return target == null ? SqlTableTypeBase.EMPTY_TABLE : SqlTableTypeBase.ensureTableType(target.getDasType(), target, this);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // A lookup coming up from the FROM clause returns true without offering anything here, so the
    // search continues in outer scopes.
    if (lastParent instanceof SqlFromClause) return true;

    if (!super.processDeclarations(processor, state, lastParent, place)) return false;

    // Only after this statement's own declarations have been offered, for a direct child and a
    // table reference outside FROM, is the processor told to ignore table and view kinds.
    if (lastParent != null && lastParent.getContext() == this && isFromReference(place)) {
      return SqlImplUtil.ignoreKinds(processor, ModelConsts.TABLE_OR_VIEW_KINDS);
    }
    return true;
  }

  private boolean isFromReference(@NotNull PsiElement place) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    // Climbs from place through enclosing reference expressions to the nearest table reference;
    // for example, a schema part s inside a table reference s.t climbs to s.t.
    while (ref != null && ref.getReferenceElementType() != SqlCompositeElementTypes.SQL_TABLE_REFERENCE) {
      ref = ObjectUtils.tryCast(ref.getParent(), SqlReferenceExpression.class);
    }
    if (ref == null) return false;
    PsiElement context = ref.getContext();
    // step out of an enclosing clause element
    if (PsiUtilCore.getElementType(context) == SqlCompositeElementTypes.SQL_CLAUSE) context = context.getParent();
    if (context != this) return false;
    SqlFromClause fromClause = findChildByClass(SqlFromClause.class);
    // Returns false when the statement has no FROM clause, or when the place lies inside it.
    return fromClause != null && !PsiTreeUtil.isContextAncestor(fromClause, place, true);
  }
}
