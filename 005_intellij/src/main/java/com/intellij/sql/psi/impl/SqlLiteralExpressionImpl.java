/*
 * Models a SQL literal expression and infers its type from the kind of node it is. Array literals
 * take the array type of their first item's type, ODBC escapes are typed as strings, and any other
 * literal reports UNKNOWN. The literal adds no declarations to scope processing.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlLiteralExpressionImpl extends SqlExpressionImpl implements SqlLiteralExpression {
  public SqlLiteralExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlLiteralExpression(this);
  }

  /**
   * Returning true declares nothing and lets the scope walk continue past the literal.
   */
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return true;
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    DasTypeSystem system = SqlImplUtil.getTypeSystem(this);
    IElementType type = getNode().getElementType();
    if (type == SqlCompositeElementTypes.SQL_ARRAY_LITERAL) {
      // Only the first child expression decides the element type, so an array whose first item is
      // an integer gets an array of that item's type whatever the later items are. An empty array
      // gives an array of UNKNOWN.
      SqlExpression item = PsiTreeUtil.getChildOfType(this, SqlExpression.class);
      DasType itemType = item != null ? item.getDasType() : DasTypeSystemBase.UNKNOWN;
      return system.getArrayType(itemType);
    }
    else if (type == SqlCompositeElementTypes.ODBC_ESCAPE) {
      // ODBC escapes are typed as strings.
      return system.getStringType();
    }
    // Every literal node kind other than the two handled above falls through to UNKNOWN here.
    return DasTypeSystemBase.UNKNOWN;
  }
}
