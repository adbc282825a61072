/*
 * Resolves names inside a table-plus-column-list construct, such as the column list after a table
 * in INSERT or in a Sybase GRANT/REVOKE. It also supplies the table type of that list. Resolution
 * tries the table expression's own scope first. When no table expression exists, it falls back to
 * the enclosing CREATE statement or the Sybase ON-target clause. The final return value decides
 * whether the scope walk goes on outward.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTableColumnsListImpl extends SqlExpressionImpl implements SqlTableColumnsList {
  public SqlTableColumnsListImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  public SqlReferenceExpression getTableReference() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Nullable
  public SqlExpression getTableExpression() {
    return findChildByClass(SqlExpression.class);
  }

  public SqlReferenceList getColumnsReferenceList() {
    return (SqlReferenceList)findChildByType(SqlCompositeElementTypes.SQL_REFERENCE_LIST);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTableColumnList(this);
  }

  /**
   * Acts only when resolution starts from a direct child. Calls that come from deeper or from
   * elsewhere continue outward without adding anything.
   */
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (lastParent == null || lastParent.getParent() != this) return true;
    return processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  public boolean processImplicitContextDeclarations(final SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlExpression tableExpression = getTableExpression();
    // A name inside the table expression is itself the table, so columns of that table must not be
    // offered to it.
    if (lastParent != null && lastParent == tableExpression) return true;

    if (tableExpression == null) {
      SqlStatement statement = PsiTreeUtil.getParentOfType(this, SqlStatement.class);
      // With no table expression, the enclosing CREATE statement supplies the declarations
      // instead.
      if (statement instanceof SqlCreateStatement && !statement.processDeclarations(processor, state, lastParent, place)) return false;
      if ((statement instanceof SqlGrantStatementImpl || statement instanceof SqlRevokeStatementImpl) &&
          SqlImplUtil.getSqlDialectSafe(statement).getDbms().isSybase()) {
        // Only Sybase GRANT/REVOKE get this path. There the ON-target clause carries extra
        // declarations.
        SqlOnTargetClauseImpl onTargetClause = ((SqlCompositeElementImpl)statement).findChildByClass(SqlOnTargetClauseImpl.class);
        if (onTargetClause != null && !onTargetClause.processExtraDeclarations(processor, state, lastParent, place)) return false;
      }
    }
    else if (tableExpression instanceof SqlReferenceExpression) {
      SqlReferenceExpression tableRef = (SqlReferenceExpression)tableExpression;
      // The qualifier is processed first, then the parents of every resolve candidate, so
      // ambiguous table names offer the scopes of every match.
      if (!SqlImplUtil.processQualifier(tableRef, processor, state, place)) return false;

      for (ResolveResult resolve : tableRef.multiResolve(false)) {
        DasSymbol symbol = resolve instanceof SqlResolveResult ? ((SqlResolveResult)resolve).getTargetSymbol() : null;
        if (!SqlImplUtil.processObjectParents(symbol, processor, state)) return false;
      }
    }
    else {
      DasSymbol tableSymbol = DasSymbolUtil.getSymbolByPsi(tableExpression);
      // A non-reference table expression exposes its own symbol and then the members of its type.
      if (tableSymbol != null && !processor.execute(tableSymbol, state)) return false;

      if (!SqlImplUtil.processDeclarationsInType(tableExpression, processor, state, place)) return false;
    }

    if (getParent() instanceof SqlInsertDmlInstruction) return false;  // do not process definitions of functions etc
    // Resolution continues to outer scopes only when the processor is looking for routines, access
    // methods or operator classes. For every other kind, returning false ends the walk at this
    // list.
    return SqlImplUtil.isProcessingOneOf(processor, ObjectKind.ROUTINE, ObjectKind.ACCESS_METHOD, ObjectKind.OPERATOR_CLASS);
  }

  @NotNull
  protected SqlTableType computeDasType() {
    // Builds the table type from the column reference list together with the table expression,
    // which may be null.
    return SqlImplUtil.getTableTypeOfColumnList(SqlImplUtil.getReferenceList(this), getTableExpression());
  }
}
