/*
 * Computes the table type of a table-type element from its column definitions. Typed definitions
 * are taken directly under the element or, failing that, under a table element list or a typed
 * column alias list. When no column definitions exist, the type of a child expression is converted
 * to a table type. If there is no such expression either, the shared empty table is used.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypedDefinition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTableTypeElementImpl extends SqlTypeElementBase {
  public SqlTableTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    // The element passes itself as the qualifier, so the columns of the built table type are
    // qualified by this element.
    SqlTableType result = createTableType(this);
    return result;
  }

  @NotNull
  protected SqlTableType createTableType(@Nullable PsiElement qualifier) {
    List<SqlTypedDefinition> columns = getColumns();

    // With no column definitions the qualifier argument goes unused, since the expression's type
    // is converted with this element instead.
    if (columns.isEmpty()) {
      SqlExpression expression = PsiTreeUtil.getChildOfType(this, SqlExpression.class);
      SqlTableType type = expression == null
                          ? SqlTableTypeBase.EMPTY_TABLE
                          : SqlTableTypeBase.ensureTableType(expression.getDasType(), this, null);
      return type;
    }

    return new TableBasedSqlTableTypeImpl<>(columns, qualifier);
  }

  @NotNull
  private List<SqlTypedDefinition> getColumns() {
    // The lookup order is direct children first, then the table element list, then the typed
    // column alias list. The alias list is consulted only when the element list is absent, and the
    // result is empty if neither exists.
    List<SqlTypedDefinition> columns = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlTypedDefinition.class);
    if (columns.isEmpty()) {
      PsiElement elements = SqlImplUtil.getChildOfType(this, SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST);
      if (elements == null) {
        elements = SqlImplUtil.getChildOfType(this, SqlCompositeElementTypes.SQL_TYPED_COLUMN_ALIAS_LIST);
      }
      if (elements != null) {
        columns = PsiTreeUtil.getChildrenOfTypeAsList(elements, SqlTypedDefinition.class);
      }
    }

    return columns;
  }
}
