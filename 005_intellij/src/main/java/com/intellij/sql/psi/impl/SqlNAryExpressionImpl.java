/*
 * Models a SQL expression made of operands separated by operator signs and infers its result type
 * from the operator. The operands are the child expressions in order, and the sign belonging to an
 * operand is found by getOpAfter, which scans the siblings that follow it. getOpSign reduces that
 * sign element to one token type, unwrapping generic elements and operator references, and
 * computeDasType maps the token to a boolean, numeric, string or element type using the left
 * operand and the dialect. getDasTypeWithOperatorResolution instead resolves an operator reference
 * to database operators and uses their shared result type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasArrayType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNAryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlNAryExpressionImpl extends SqlExpressionImpl implements SqlNAryExpression {
  private static final Logger LOG = Logger.getInstance(SqlNAryExpressionImpl.class);

  public SqlNAryExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  @NotNull
  public List<SqlExpression> getOperands() {
    return SqlImplUtil.childrenIt(this).filter(SqlExpression.class).toList();
  }

  @Nullable
  @Override
  public PsiElement getOpSignElement(int operandNumber) {
    SqlExpression op;
    if (operandNumber == 0) {
      op = getLOperand();
    }
    else {
      List<SqlExpression> operands = getOperands();
      op = operandNumber < operands.size() ? operands.get(operandNumber) : null;
    }
    return getOpAfter(op);
  }

  @Override
  @NotNull
  public SqlExpression getLOperand() {
    return findNotNullChildByClass(SqlExpression.class);
  }

  @Nullable
  @Override
  public IElementType getOpSign() {
    PsiElement signElement = getOpSignElement();
    IElementType tt = PsiUtilCore.getElementType(signElement);
    if (tt == SqlCompositeElementTypes.SQL_GENERIC_ELEMENT) {
      // the operator is the first meaningful child of the generic element
      var api = SyntaxTraverser.psiApi();
      // NOT and GLOBAL keywords are skipped, so a generic element holding NOT then LIKE reports
      // LIKE; if only skipped children exist, the generic element's own type is kept.
      var sign = api.children(signElement).filter(p -> {
        IElementType type = api.typeOf(p);
        return type != SqlCommonKeywords.SQL_NOT && type != SqlCommonKeywords.SQL_GLOBAL && !SqlTokens.WS_OR_COMMENTS.contains(type);
      }).first();
      if (sign != null) tt = api.typeOf(sign);
    }
    if (tt == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE) {
      // use the token type of the referenced operator name
      SqlReferenceExpression ref = ObjectUtils.tryCast(getOpSignElement(), SqlReferenceExpression.class);
      SqlIdentifier id = ref == null ? null : ref.getIdentifier();
      PsiElement nameElement = id == null ? null : PsiTreeUtil.getDeepestFirst(id);
      if (nameElement != null) tt = PsiUtilCore.getElementType(nameElement);
    }
    return tt;
  }

  @Nullable
  @Override
  public PsiElement getOpSignElement() {
    return getOpAfter(getLOperand());
  }

  @Nullable
  private static PsiElement getOpAfter(@Nullable PsiElement el) {
    if (el == null) return null;
    for (ASTNode n = el.getNode().getTreeNext(); n != null; n = n.getTreeNext()) {
      IElementType type = n.getElementType();
      if (SqlTokens.WS_OR_COMMENTS.contains(type)) {
        continue;
      }
      if (type instanceof SqlTokenType) return n.getPsi();
      if (type == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE) return n.getPsi();
      if (type == SqlCompositeElementTypes.SQL_GENERIC_ELEMENT) return n.getPsi();
      if (type instanceof SqlCompositeElementType) return null;
    }
    return null;
  }

  @NotNull
  public DasType getDasTypeWithOperatorResolution() {
    PsiElement signElement = getOpSignElement();
    if (signElement instanceof SqlReferenceExpression) {
      ResolveResult[] results = ((SqlReferenceExpression)signElement).multiResolve(false);
      if (results.length == 0) {
        return DasTypeSystemBase.UNKNOWN;
      }
      DasType theType = null;
      // Holds the element of the last resolve result, which becomes the context for rebuilding the
      // type in this dialect.
      PsiElement scope = null;
      for (ResolveResult r: results) {
        scope = r.getElement();
        DasSymbol symbol = DasSymbolUtil.getSymbol(r);
        DasObject o = symbol == null ? null : symbol.getDasObject();
        if (o instanceof DasOperator) {
          DasType t = ((DasOperator) o).getResultType();
          // Types are compared through toDataType: two operators returning int give int, while one
          // returning int and another text return UNKNOWN at once.
          if (theType == null || theType.toDataType().equals(t.toDataType())) {
            theType = t;
          }
          else {
            return DasTypeSystemBase.UNKNOWN;
          }
        }
      }
      // UNKNOWN when no result resolved to an operator; otherwise the agreed type is rebuilt for
      // this dialect and scope.
      return theType == null || scope == null ? DasTypeSystemBase.UNKNOWN : SqlImplUtil.rebuildDasType(theType, SqlImplUtil.getSqlDialectSafe(this), scope);
    }
    // A plain token sign falls back to getDasType, the token-based inference below.
    return getDasType();
  }

  @Override
  @NotNull
  protected DasType computeDasType() {
    // Only the left operand's type is consulted; the right operands never change the result.
    DasType ltype = getLOperand().getDasType();
    IElementType op = getOpSign();

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    DasTypeSystem ts = dialect.getTypeSystem();
    Dbms d = dialect.getDbms();
    // Comparisons, AND, LIKE, IS and IN give boolean. OR counts as boolean only in Transact-SQL
    // and MySQL dialects; elsewhere it matches no branch and ends as UNKNOWN.
    if (op == SqlTokens.SQL_OP_EQ
        || op == SqlTokens.SQL_OP_NEQ
        || op == SqlTokens.SQL_OP_GT
        || op == SqlTokens.SQL_OP_LT
        || op == SqlTokens.SQL_OP_GE
        || op == SqlTokens.SQL_OP_LE
        || op == SqlTokens.SQL_OP_LOGICAL_AND
        || op == SqlTokens.SQL_OP_NULLSAFE_EQ
        || (op == SqlTokens.SQL_OP_LOGICAL_OR && (d.isTransactSql() || d.isMysql()))
        || op == SqlTokens.SQL_OP_NEQ2
        || op == SqlTokens.SQL_OP_NEQ3
        || op == SqlTokens.SQL_OP_NEQ_WS
        || op == SqlTokens.SQL_OP_NEQ2_WS
        || op == SqlTokens.SQL_OP_NEQ3_WS
        || op == SqlTokens.SQL_LIKE
        || op == SqlTokens.SQL_IS
        || op == SqlTokens.SQL_IN) {
      return ts.getBooleanType();
    }
    if (op == SqlTokens.SQL_OP_PLUS || op == SqlTokens.SQL_OP_MINUS || op == SqlTokens.SQL_OP_MUL || op == SqlTokens.SQL_OP_DIV) {
      // Arithmetic keeps the left type when it is real, integer, date, time, timestamp or
      // date-time, so a date column minus a number stays a date. Any other left type becomes int.
      if (DasTypeUtilsKt.is(ltype, DasTypeCategory.REAL) || DasTypeUtilsKt.is(ltype, DasTypeCategory.DATE) || DasTypeUtilsKt.is(ltype, DasTypeCategory.TIME) || DasTypeUtilsKt.is(ltype, DasTypeCategory.TIMESTAMP) || DasTypeUtilsKt.is(ltype, DasTypeCategory.DATE_TIME) || DasTypeUtilsKt.is(ltype, DasTypeCategory.INTEGER)) {
        return ltype;
      }
      return ts.getIntType();
    }
    if (op == SqlTokens.SQL_OP_BITWISE_XOR
        || op == SqlTokens.SQL_OP_BITWISE_AND
        || op == SqlTokens.SQL_OP_BITWISE_OR
        || op == SqlTokens.SQL_OP_INVERT
        || op == SqlTokens.SQL_OP_LEFT_SHIFT
        || op == SqlTokens.SQL_OP_RIGHT_SHIFT
        || op == SqlTokens.SQL_OP_MODULO) {
      // Bitwise operators and modulo give int whatever the operand types.
      return ts.getIntType();
    }
    if (op == SqlTokens.SQL_OP_CONCAT) {
      return ts.getStringType();
    }
    // Subscripting an array yields its component type, so indexing an int array gives int;
    // subscripting a non-array reaches UNKNOWN.
    if (op == SqlTokens.SQL_LEFT_BRACKET && ltype instanceof DasArrayType) {
      return ((DasArrayType)ltype).getComponentType();
    }
    return DasTypeSystemBase.UNKNOWN;
  }
}
