/*
 * Implements the SELECT list element: it exposes its option, expression and modifier children,
 * computes the query's row type, and decides which names are visible while resolving inside the
 * clause. computeDasType builds a base type from the select expressions and the parent, then
 * passes it through each modifier clause in child order, so each modifier sees the output of the
 * one before it. processDeclarations applies dialect-specific rules when the lookup starts inside
 * this clause and otherwise defers to the parent implementation.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectModifierClause;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectClauseImpl extends SqlCompositeElementImpl implements SqlSelectClause {

  public SqlSelectClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectClause(this);
  }

  @NotNull
  @Override
  public List<SqlSelectOption> getOptions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSelectOption.class);
  }

  @NotNull
  @Override
  public List<SqlExpression> getExpressions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
  }

  @NotNull
  private List<SqlSelectModifierClause> getModifiers() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlSelectModifierClause.class);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // This branch is taken only when the walk arrives from a descendant of this clause, with
    // lastParent as the child it came from.
    if (lastParent != null && PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
      Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();

      // For MySQL, when the state carries a last query expression, the siblings before lastParent
      // are offered as declarations, walking backwards and skipping lastParent itself.
      if (dbms.isMysql() && SqlImplUtil.getLastQueryExpression(state) != null) {
        return SqlImplUtil.processDeclarationsDefault(
          this,
          SqlImplUtil.revSiblings(lastParent).skip(1).filter(SqlCompositeElement.class),
          true, processor, state, lastParent, place, false
        );
      }
      else if (dbms.isRedshift() || dbms == Dbms.SNOWFLAKE) {
        return SqlImplUtil.processDeclarationsDefault(
          this,
          SqlImplUtil.childrenTreeIt(this),
          true, processor, state, lastParent, place, false
        );
      }
      // Other dialects declare nothing from inside the clause, and returning true lets the walk
      // keep going.
      return true;
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @NotNull
  @Override
  public SqlTableType computeDasType() {
    SqlTableType type = SqlImplUtil.getSelectType(getExpressions(), getParent());

    // Order matters: an except modifier followed by an apply modifier first removes columns and
    // then retypes the columns that remain.
    for (SqlSelectModifierClause modifierClause : getModifiers()) {
      type = modifierClause.adjustQueryType(type);
    }
    return type;
  }
}
