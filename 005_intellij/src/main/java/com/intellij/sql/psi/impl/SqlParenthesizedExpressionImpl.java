/*
 * Represents a parenthesized SQL expression in the tree. Visitors are sent to their
 * parenthesized-expression hook, and the expression children are collected by filtering the SQL
 * children. Its type comes from a column alias list when that list yields a table type, and
 * otherwise from the tuple of its children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParenthesizedExpressionImpl extends SqlExpressionImpl implements SqlParenthesizedExpression {

  public SqlParenthesizedExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlParenthesizedExpression(this);
  }

  @Override
  @NotNull
  public List<SqlExpression> getExpressionList() {
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression.class).toList();
  }

  @Override
  protected @NotNull DasType computeDasType() {
    // The alias list takes priority, but only when it yields a table type; a null result falls
    // through to the tuple type below.
    SqlColumnAliasListImpl aliasList = findChildByClass(SqlColumnAliasListImpl.class);
    if (aliasList != null) {
      SqlTableType sqlType = aliasList.getDasType(this);
      if (sqlType != null) return sqlType;
    }

    // isForcedTable is false here, so the tuple type is built without forcing a table shape.
    return SqlImplUtil.getTupleType(this, isForcedTable());
  }

  @Override
  @Nullable
  public SqlExpression getExpression() {
    // single() gives the sole expression child, or null when there are none or several.
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression.class).single();
  }

  @Override
  public boolean isForcedTable() {
    return false;
  }
}
