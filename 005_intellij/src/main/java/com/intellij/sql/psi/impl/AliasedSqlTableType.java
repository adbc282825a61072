/*
 * Wraps an existing table type under an alias name and, optionally, a list of renamed columns.
 * When that list is empty, almost every column query delegates to the wrapped type. When it is
 * non-empty, the list sets the column count, names, quoting and elements, while types, generated
 * flags and source elements still come from the wrapped type by position.
 * getImmediateSourceColumnElement combines these lookups into a column symbol qualified by the
 * alias.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlImplicitTarget;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlTableType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AliasedSqlTableType extends SqlTableTypeBase {
  private final SqlTableType myType;
  private final String myAliasName;
  private final List<? extends SqlElement> myNewColumns;
  private final PsiElement myAliasElement;

  /**
   * Protected; callers use fromNames or fromDefs, which only narrow the accepted column element
   * type.
   */
  protected AliasedSqlTableType(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlElement> newColumns) {
    myType = type;
    myAliasName = aliasName;
    myNewColumns = newColumns;
    myAliasElement = aliasElement;
  }

  public static AliasedSqlTableType fromNames(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlNameElement> newColumns) {
    return new AliasedSqlTableType(type, aliasName, aliasElement, newColumns);
  }

  public static AliasedSqlTableType fromDefs(SqlTableType type, String aliasName, @Nullable PsiElement aliasElement, List<? extends SqlDefinition> newColumns) {
    return new AliasedSqlTableType(type, aliasName, aliasElement, newColumns);
  }

  public final SqlTableType getAliasedType() {
    return myType;
  }

  @Override
  public @NotNull List<DasObject> getMethods() {
    return myType.getMethods();
  }

  @Override
  public @NotNull DataType toDataType() {
    return myType.toDataType();
  }

  @Override
  public @Nullable PsiElement getImmediateTypeElement() {
    // A non-null alias element takes precedence; otherwise the wrapped type's own element is
    // returned.
    return myAliasElement != null ? myAliasElement : myType.getImmediateTypeElement();
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return myType.getTypeElement();
  }

  @Override
  public @Nullable PsiElement getColumnQualifier(int index) {
    // The same alias element qualifies every column, whatever the index.
    return myAliasElement;
  }

  @Override
  public @Nullable String getTypeName() {
    return myAliasName;
  }

  @Override
  public int getColumnCount() {
    // For example, aliasing a three-column table as t(a, b) reports two columns; with no renamed
    // columns it reports three.
    return myNewColumns.isEmpty() ? myType.getColumnCount() : myNewColumns.size();
  }

  @Override
  public String getColumnName(int index) {
    // The index must be below getColumnCount, or List.get throws; a null entry also falls back to
    // the wrapped column.
    SqlElement newColumn = myNewColumns.isEmpty() ? null : myNewColumns.get(index);
    return newColumn == null ? myType.getColumnName(index) : newColumn.getName();
  }

  @Override
  public boolean isColumnQuoted(int index) {
    SqlElement newColumn = myNewColumns.isEmpty() ? null : myNewColumns.get(index);
    return newColumn == null ? myType.isColumnQuoted(index) : Boolean.TRUE.equals(isQuoted(newColumn));
  }

  @Override
  public DasType getColumnDasType(int index) {
    // Types come from the wrapped column at the same position; renamed columns beyond the wrapped
    // count get UNKNOWN, e.g. index 2 when the wrapped table has two columns.
    return myNewColumns.isEmpty() ? myType.getColumnDasType(index) : (index < myType.getColumnCount() ? myType.getColumnDasType(index)
                                                                                                      : DasTypeSystemBase.UNKNOWN);
  }

  @Override
  public @NotNull PsiElement getColumnElement(int index) {
    SqlElement newColumn = myNewColumns.isEmpty() ? null : myNewColumns.get(index);
    return newColumn == null ? myType.getColumnElement(index) : newColumn;
  }

  @Override
  public PsiElement getSourceColumnElement(int index) {
    return index < myType.getColumnCount() ? myType.getSourceColumnElement(index) : null;
  }

  protected PsiElement getColumnBackingElement(int index) {
    // Unlike getSourceColumnElement, negative indexes are also rejected here and yield null.
    return index >= 0 && index < myType.getColumnCount() ? myType.getImmediateSourceColumnElement(index) : null;
  }

  @Override
  public boolean isGeneratedColumn(int index) {
    // A renamed column past the wrapped column count is never reported as generated.
    return myNewColumns.isEmpty() ? myType.isGeneratedColumn(index) : (index < myType.getColumnCount() && myType.isGeneratedColumn(index));
  }

  @Override
  public PsiElement getImmediateSourceColumnElement(int index) {
    PsiElement originalSource = getSourceColumnElement(index);
    PsiElement backingElement = getColumnBackingElement(index);
    if (backingElement == null) return originalSource;
    if (backingElement instanceof SqlImplicitTarget) return backingElement;
    // A real alias name qualifies with the alias element; a null alias or "*" keeps the wrapped
    // type's per-column qualifier.
    PsiElement qualifier = myAliasName != null && !myAliasName.equals("*") ? myAliasElement : myType.getColumnQualifier(index);
    // Only columns that exist in the wrapped type get a symbol; the name still comes from the
    // renamed list when present.
    String columnName = index < myType.getColumnCount() ? getColumnName(index) : null;
    if (columnName == null) return originalSource;
    return new SqlColumnSymbol(columnName, isColumnQuoted(index), backingElement, index, originalSource, qualifier) {
      @Override
      public @NotNull DasType getType() {
        // Routes the symbol's type through this alias, so it follows the UNKNOWN rule of
        // getColumnDasType.
        return AliasedSqlTableType.this.getColumnDasType(index);
      }
    };
  }

  @Override
  public @Nullable String getColumnTypeAlias(int index) {
    // An alias name overrides every column's type alias.
    return myAliasName != null ? myAliasName : myType.getColumnTypeAlias(index);
  }
}
