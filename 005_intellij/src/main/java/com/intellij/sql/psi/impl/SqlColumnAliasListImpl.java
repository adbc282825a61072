/*
 * Maps each column alias in a PSI alias list to a column type, using the alias's position in the
 * list. getAliasedDasType finds the alias's index. getExpressionForType picks the expression being
 * renamed: the query of an enclosing table definition, or the operand of an AS expression.
 * getColumnDasType then reads the column at that index from the expression's type. getDasType
 * builds a table type from the collected alias definitions, qualified by the element passed in.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlColumnAliasListImpl extends SqlLazyParseablePsiElement implements SqlCompositeElement {
  public SqlColumnAliasListImpl(@NotNull IElementType type) {
    super(type, null);
  }

  public SqlColumnAliasListImpl(@NotNull IElementType type, @Nullable CharSequence text) {
    super(type, text);
  }

  @NotNull
  public List<SqlDefinition> getColumnAliasList() {
    // Only children that are SqlTypedDefinition are returned, and their order gives each alias its
    // column index.
    return PsiTreeUtil.<SqlDefinition>getChildrenOfTypeAsList(this, SqlTypedDefinition.class);
  }

  @Nullable
  private SqlExpression getExpressionForType() {
    // Only the direct parent is checked, so any other kind of parent gives null and the alias type
    // becomes UNKNOWN.
    PsiElement parent = getParent();

    SqlExpression expression = null;
    if (parent instanceof SqlTableDefinition) {
      expression = ((SqlTableDefinition)parent).getQueryExpression();
    } else if (parent instanceof SqlAsExpression) {
      expression = ((SqlAsExpression)parent).getExpression();
    }

    return expression;
  }
  
  @NotNull
  public DasType getAliasedDasType(@NotNull SqlDefinition alias) {
    // An alias that is not one of this list's typed children gets index -1 and so UNKNOWN, without
    // the expression being examined.
    int idx = getColumnAliasList().indexOf(alias);
    if (idx == -1) {
      return DasTypeSystemBase.UNKNOWN;
    }

    DasType result;

    SqlExpression expression = getExpressionForType();
    if (expression != null) {
      result = getColumnDasType(expression, idx);
    }
    else {
      result = DasTypeSystemBase.UNKNOWN;
    }

    return result;
  }

  @NotNull
  public DasType getColumnDasType(@Nullable SqlExpression expression, int idx) {
    if (expression == null) {
      return DasTypeSystemBase.UNKNOWN;
    }
    DasType type = expression.getDasType();
    if (type instanceof SqlTableType) {
      SqlTableType tableType = (SqlTableType)type;
      // Example: for a table type with 3 columns, idx 1 gives the second column's type, while idx
      // 3 is out of range and gives UNKNOWN.
      DasType result = idx < tableType.getColumnCount() ? tableType.getColumnDasType(idx) : DasTypeSystemBase.UNKNOWN;
      return result;
    }
    else {
      // a non-table expression supplies only a single column
      DasType result = idx == 0 ? type : DasTypeSystemBase.UNKNOWN;
      return result;
    }
  }

  @Nullable
  public SqlTableType getDasType(@NotNull PsiElement qualifier) {
    List<SqlColumnAliasDefinition> defs = new ArrayList<>();
    // Returns null when collectColumnDefs reports failure, so callers must handle a missing table
    // type.
    if (SqlFunctionCallExpressionImpl.collectColumnDefs(defs, this, SqlColumnAliasDefinition.class)) {
      return new TableBasedSqlTableTypeImpl<>(defs, qualifier);
    }

    return null;
  }

  @Override
  public String toString() {
    return getElementType().toString();
  }
}
