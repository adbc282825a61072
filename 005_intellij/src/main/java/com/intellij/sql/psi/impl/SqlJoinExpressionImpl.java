/*
 * Models a join in the SQL syntax tree and computes the table type it produces. Operand table
 * types are joined from left to right, then duplicate columns are removed for a USING clause and
 * for NATURAL. A lateral operand can ask for a partial type that stops at the operand containing
 * it. Name resolution inside ON or USING looks at each operand separately, and elsewhere it uses
 * the combined type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJoinExpressionImpl extends SqlBinaryExpressionImpl implements SqlJoinExpression {
  public SqlJoinExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlJoinExpression(this);
  }

  /**
   * Returns the first child that is a keyword token or a comma. If no such child exists, an
   * AssertionError is thrown.
   */
  @NotNull
  public PsiElement getOpSignElement() {
    ASTNode c = getNode().getFirstChildNode();
    while (c != null) {
      IElementType t = c.getElementType();
      if (t instanceof SqlKeywordTokenType || t == SqlCommonTokens.SQL_COMMA) {
        return c.getPsi();
      }
      c = c.getTreeNext();
    }
    throw new AssertionError();
  }

  public @NotNull IElementType getOpSign() {
    return SqlCommonKeywords.SQL_JOIN;
  }

  /**
   * The search starts at the operator element itself (it is non-strict) and moves forward through
   * its siblings. FULL makes both isLeft and isRight true.
   */
  public boolean isLeft() {
    final PsiElement opSign = getOpSignElement();
    return PsiTreeUtil.findSiblingForward(opSign, SqlCommonKeywords.SQL_LEFT, false, null) != null ||
           PsiTreeUtil.findSiblingForward(opSign, SqlCommonKeywords.SQL_FULL, false, null) != null;
  }

  public boolean isRight() {
    final PsiElement opSign = getOpSignElement();
    return PsiTreeUtil.findSiblingForward(opSign, SqlCommonKeywords.SQL_RIGHT, false, null) != null ||
           PsiTreeUtil.findSiblingForward(opSign, SqlCommonKeywords.SQL_FULL, false, null) != null;
  }

  public boolean isNatural() {
    return findPsiChildByType(SqlCommonKeywords.SQL_NATURAL) != null;
  }

  @Nullable
  public SqlUsingClause getUsingClause() {
    return findChildByClass(SqlUsingClause.class);
  }

  private volatile CachedValue<SqlTableType> myType;

  /**
   * Drops the superclass caches and resets myType to null.
   */
  @Override
  public void clearCaches() {
    super.clearCaches();
    myType = null;
  }

  /**
   * The cast relies on computeDasType, which returns calcType(null): the full type over all
   * operands.
   */
  @NotNull
  @Override
  public SqlTableType getDasType() {
    return (SqlTableType)getDasTypeWithCaching();
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    return calcType(null);
  }

  /**
   * The cached full type is used when until is null or lies outside this join. Otherwise the type
   * is recomputed without caching, using only the operands up to the one that contains until.
   */
  @NotNull
  @Override
  public SqlTableType getDasType(@Nullable PsiElement until) {
    return until == null || !PsiTreeUtil.isContextAncestor(this, until, true) ? getDasType() : calcType(until);
  }

  /**
   * A lateral-aware operand computes its own partial type for untilElement. Any other operand adds
   * an empty table when it is the operand that holds the element being resolved, so that element
   * cannot see its own operand's columns.
   */
  @NotNull
  protected static DasType getTypeLateralAware(@NotNull SqlExpression expression,
                                               @Nullable PsiElement lastToCheck,
                                               @Nullable PsiElement untilElement) {
    if (expression instanceof SqlLateralAwareExpression aware) {
      return aware.getDasType(untilElement);
    }
    return expression == lastToCheck ? SqlTableTypeBase.EMPTY_TABLE : expression.getDasType();
  }

  @NotNull
  protected static DasType getDasTypeLateralAware(@NotNull SqlExpression expression,
                                                  @Nullable PsiElement lastToCheck,
                                                  @Nullable PsiElement untilElement) {
    if (expression instanceof SqlLateralAwareExpression aware) {
      return aware.getDasType(untilElement);
    }
    return expression == lastToCheck ? SqlTableTypeBase.EMPTY_TABLE : expression.getDasType();
  }

  @NotNull
  protected SqlTableType calcType(@Nullable PsiElement until) {
    // last is the direct child that contains until, or null when until is null or not inside this
    // join, in which case every operand is joined.
    PsiElement last = getLastToCheck(until);
    SqlExpression left = getLOperand();
    DasType type = getTypeLateralAware(left, last, until);
    // A left operand whose type is not a table type starts the join as an empty table.
    SqlTableType edt = type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;

    // When the left operand itself holds until, no later operands are added. Otherwise each later
    // expression sibling is joined in order, and the loop stops right after last.
    if (left != last) {
      PsiElement child = left.getNextSibling();
      while (child != null) {
        if (child instanceof SqlExpression expr) {
          DasType o = getDasTypeLateralAware(expr, last, until);
          edt = edt.join(SqlTableTypeBase.ensureTableType(o, expr, this));
        }
        if (child == last) {
          break;
        }
        child = child.getNextSibling();
      }
    }

    // For each USING reference that resolves, the first column whose element, resolved when it is
    // a reference, is equivalent to the target is subtracted. Only one copy is removed per
    // reference, so for a(id,x) JOIN b(id,y) USING(id) one id column is left. References that do
    // not resolve are skipped.
    SqlUsingClause usingClause = PsiTreeUtil.getChildOfType(this, SqlUsingClause.class);
    if (usingClause != null) {
      SqlReferenceList referenceList = usingClause.getReferenceList();
      List<SqlReferenceExpression> references =
        referenceList != null ? referenceList.getReferenceList() : ContainerUtil.<SqlReferenceExpression>emptyList();
      for (SqlReferenceExpression reference : references) {
        PsiElement resolved = reference.resolve();
        if (resolved == null) {
          continue;
        }

        int count = edt.getColumnCount();
        List<PsiElement> from = new ArrayList<>();
        for (int i = 0; i < count; i++) {
          PsiElement element = edt.getColumnElement(i);
          PsiElement resolvedElement = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
          if (resolved.isEquivalentTo(resolvedElement)) {
            from.add(element);
            break;
          }
        }

        for (PsiElement expression : from) {
          edt = edt.subtract(expression);
        }
      }
    }

    // Columns are grouped by name ignoring case, and null names count as an empty string. Only a
    // name seen exactly twice loses its first column: ID from one side and id from the other leave
    // one column, while a name seen three times keeps all three.
    PsiElement naturalElement = findPsiChildByType(SqlCommonKeywords.SQL_NATURAL);
    if (naturalElement != null) {
      int count = edt.getColumnCount();
      MultiMap<String, PsiElement> mm = new MultiMap<>(CollectionFactory.<String, Collection<PsiElement>>createCaseInsensitiveStringMap());
      for (int i = 0; i < count; i++) {
        String name = edt.getColumnName(i);
        PsiElement element = edt.getColumnElement(i);
        mm.putValue(StringUtil.notNullize(name), element);
      }

      for (Map.Entry<String, Collection<PsiElement>> entry : mm.entrySet()) {
        Collection<PsiElement> value = entry.getValue();
        if (value.size() == 2) {
          edt = edt.subtract(ContainerUtil.getFirstItem(value));
        }
      }
    }

    return edt;
  }

  /**
   * Walks the context chain up from element to the ancestor whose context is this join. The result
   * is null when element is null or not inside the join.
   */
  @Nullable
  protected PsiElement getLastToCheck(@Nullable PsiElement element) {
    PsiElement until = element;
    while (until != null && until.getContext() != this) {
      until = until.getContext();
    }
    return until;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) {
      return false;
    }

    if (!PsiTreeUtil.isContextAncestor(this, place, false)) {
      return true;
    }

    // A lastParent that is a direct child expression means an operand is being resolved, and this
    // branch adds nothing for it. ON and USING clauses see both operands' declarations separately,
    // including columns that USING or NATURAL would remove. Any other place sees the combined join
    // type.
    final boolean lateral = lastParent instanceof SqlExpression && lastParent.getParent() == this;
    if (!lateral) {
      if (lastParent instanceof SqlUsingClause || lastParent instanceof SqlJoinConditionClause) {
        if (!SqlImplUtil.processDeclarationsInType(getLOperand(), processor, state, place)) return false;
        final SqlExpression rOperand = getROperand();
        if (rOperand != null) {
          if (!SqlImplUtil.processDeclarationsInType(rOperand, processor, state, place)) {
            return false;
          }
        }
      }
      else {
        if (!SqlImplUtil.processDeclarationsInType(this, processor, state, place)) {
          return false;
        }
      }
    }

    return true;
  }
}
