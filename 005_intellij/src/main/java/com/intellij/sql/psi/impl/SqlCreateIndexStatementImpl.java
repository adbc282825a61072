/*
 * Implements a CREATE INDEX statement, exposing its target table reference, indexed column list,
 * per-column sort order, uniqueness and resolved table. Structural reads use the stub's key column
 * list when a stub exists and otherwise the ON target clause in the tree. The same target
 * reference serves as the target context, and during resolution its qualifier is processed before
 * the superclass declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateIndexStatementImpl extends SqlKIFKImpl<SqlTableKeyStub<SqlCreateIndexStatement>> implements SqlCreateIndexStatement,
                                                                                                                  SqlTargetContextProvider {
  public SqlCreateIndexStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateIndexStatementImpl(SqlTableKeyStub<SqlCreateIndexStatement> stub) {
    super(stub);
  }

  @Override
  public String getTableName() {
    SqlReferenceExpression ref = getTargetReference();
    // The name is the reference's raw text, so a qualifier written in the source is included.
    return ref == null ? null : ref.getText();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateIndexStatement(this);
  }

  @Override
  @Nullable
  public SqlReferenceExpression getTargetReference() {
    SqlTableKeyStub<SqlCreateIndexStatement> stub = getStub();
    // With a stub, the table reference comes from its key column list; otherwise it is the ON
    // clause target, which gives null when that target is not a plain reference.
    if (stub != null) {
      SqlTableColumnsList list = stub.getKeyColumnList();
      return list == null ? null : list.getTableReference();
    }
    SqlOnTargetClauseImpl clause = findTargetClause();
    return clause == null ? null : ObjectUtils.tryCast(clause.getTargetExpression(), SqlReferenceExpression.class);
  }

  @Nullable
  private SqlTableColumnsList getTableColumnsList() {
    SqlTableKeyStub<SqlCreateIndexStatement> stub = getStub();
    if (stub != null) {
      return stub.getKeyColumnList();
    }
    // Gives null when the statement has no ON clause or the clause has no column list.
    return PsiTreeUtil.getChildOfType(findTargetClause(), SqlTableColumnsList.class);
  }

  private SqlOnTargetClauseImpl findTargetClause() {
    return (SqlOnTargetClauseImpl)findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
  }

  @Override
  @NotNull
  public DasIndex.Sorting getColumnSorting(@NotNull String column) {
    SqlTableColumnsList list = getTableColumnsList();
    SqlReferenceList exprList = list == null ? null : list.getColumnsReferenceList();
    // The first expression that matches wins, so a repeated column takes the order of its first
    // occurrence.
    for (SqlExpression expression : SqlImplUtil.sqlChildren(exprList).filter(SqlExpression.class)) {
      if (columnMatches(column, expression)) {
        return getColumnSorting(expression);
      }
    }
    return DasIndex.Sorting.NONE;
  }

  @NotNull
  private static DasIndex.Sorting getColumnSorting(SqlExpression expression) {
    // Scans the siblings after the column up to the next expression, and the first ASC or DESC
    // keyword decides; for "(a DESC, b)" column a gives DESCENDING and b gives NONE.
    for (PsiElement s = expression.getNextSibling(); s != null && !(s instanceof SqlExpression); s = s.getNextSibling()) {
      IElementType type = PsiUtilCore.getElementType(s);
      if (type == SqlCommonKeywords.SQL_ASC) {
        return DasIndex.Sorting.ASCENDING;
      }
      if (type == SqlCommonKeywords.SQL_DESC) {
        return DasIndex.Sorting.DESCENDING;
      }
    }
    return DasIndex.Sorting.NONE;
  }

  private static boolean columnMatches(@NotNull String column, SqlExpression expression) {
    // Plain references are compared by name and other expressions by their full text, both
    // ignoring case, so "ID" matches a reference named id.
    return expression instanceof SqlReferenceExpression ? column.equalsIgnoreCase(expression.getName())
                                                        : column.equalsIgnoreCase(expression.getText());
  }

  @Override
  @Nullable
  public SqlReferenceList getColumnsList() {
    SqlTableColumnsList tableColumnsList = getTableColumnsList();
    return tableColumnsList == null ? null : tableColumnsList.getColumnsReferenceList();
  }

  @Override
  public List<SqlReferenceExpression> getColumnReferences() {
    return SqlImplUtil.getReferenceList(getTableColumnsList());
  }

  @Override
  @Nullable
  public DasTable getTable() {
    SqlReferenceExpression ref = getTargetReference();
    if (ref == null) return null;
    // The reference may resolve to several targets; the first one that is a table is returned, or
    // null if none is.
    for (ResolveResult result : ref.multiResolve(false)) {
      if (result.getElement() instanceof DasTable) {
        return (DasTable)result.getElement();
      }
    }
    return null;
  }

  @Override
  public boolean isUnique() {
    // The green stub is used without loading the tree, taking uniqueness from the index the stub
    // describes; otherwise a direct UNIQUE keyword child decides.
    SqlTableKeyStub<?> stub = (SqlTableKeyStub<?>)getGreenStub();
    if (stub != null) return ((DasIndex)stub.getElement()).isUnique();
    return findChildByType(SqlCommonKeywords.SQL_UNIQUE) != null;
  }

  @Override
  public boolean isFunctionBased() {
    return false;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlReferenceExpression reference = getTargetReference();
    // The target's qualifier is processed first so names in its scope can resolve; a false result
    // stops resolution before the superclass is asked.
    if (reference != null && !SqlImplUtil.processQualifier(reference, processor, state, place)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  @Nullable
  public SqlReferenceExpression getTargetContextExpression() {
    return getTargetReference();
  }
}
