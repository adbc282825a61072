/*
 * PSI node for a one-operand expression. It locates its operator among its direct children and its
 * operand as the child expression. It then derives its result type from the operator and, for
 * signs, from the operand's type. getOpSign depends on getOpSignElement, which throws when no
 * operator child exists.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlUnaryExpressionImpl extends SqlExpressionImpl implements SqlUnaryExpression {
  public SqlUnaryExpressionImpl(@NotNull IElementType elementType) { super(elementType); }

  @Override
  public void accept(SqlVisitor visitor) { visitor.visitSqlUnaryExpression(this); }

  @Override
  protected @NotNull DasType computeDasType() {
    // The result type is boolean for NOT, EXISTS, UNIQUE, IS and the second NOT operator. Unary
    // plus or minus keeps the operand's type when it is in the REAL category; otherwise it gives
    // the type system's int type. So minus on a non-real operand such as a small integer still
    // yields int. Any other operator gives UNKNOWN.
    IElementType sign = getOpSign();
    SqlExpression operand = getOperand();
    // A missing operand is treated as UNKNOWN, so a bare sign still resolves through the int
    // branch unless UNKNOWN counts as REAL.
    DasType underlyingType = operand != null ? operand.getDasType() : DasTypeSystemBase.UNKNOWN;
    DasTypeSystem ts = SqlImplUtil.getTypeSystem(this);

    return sign == SqlTokens.SQL_NOT || sign == SqlTokens.SQL_EXISTS || sign == SqlTokens.SQL_UNIQUE || sign == SqlTokens.SQL_IS || sign == SqlTokens.SQL_OP_NOT2 ? ts.getBooleanType() :
           sign == SqlTokens.SQL_OP_PLUS || sign == SqlTokens.SQL_OP_MINUS ? DasTypeUtilsKt.is(underlyingType, DasTypeCategory.REAL) ? underlyingType : ts.getIntType() :
           DasTypeSystemBase.UNKNOWN;
  }

  @Override
  public @NotNull IElementType getOpSign() {
    final ASTNode node = getOpSignElement().getNode();
    assert node != null;
    return node.getElementType();
  }

  @Override
  public @NotNull PsiElement getOpSignElement() {
    // Scans direct children in source order, skipping whitespace and comments. The first operator
    // reference, collate clause, generic element, or token that is not itself an expression wins.
    // Composite children such as the operand are passed over.
    for (ASTNode child : getNode().getChildren(null)) {
      IElementType type = child.getElementType();
      if (!SqlTokens.WS_OR_COMMENTS.contains(type)) {
        if (type == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE) return child.getPsi();
        if (type == SqlCompositeElementTypes.SQL_COLLATE_CLAUSE) return child.getPsi();
        if (type == SqlCompositeElementTypes.SQL_GENERIC_ELEMENT) return child.getPsi();
        if (type instanceof SqlTokenType) {
          final PsiElement element = child.getPsi();
          if (!(element instanceof SqlExpression)) {
            return element;
          }
        }
      }
    }

    // Reached only when no child qualifies, so callers of getOpSign and getOpSignElement must not
    // run on malformed nodes.
    throw new AssertionError("no opsign found");
  }

  @Override
  public SqlExpression getOperand() { return findChildByClass(SqlExpression.class); }
}
