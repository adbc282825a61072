/*
 * Presents another table type with one column removed, without copying it. Column indexes below
 * the removed one map straight through, and every other index reads the next column of the base
 * type. Methods and the type element come from the base unchanged, while the data type is always
 * UNKNOWN.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubtractedSqlTableTypeImpl extends SqlTableTypeBase {
  private final SqlTableType myType;
  private final int myIndex;

  /**
   * An index of -1 from findColumnByElement returns the type unchanged.
   */
  public static SqlTableType subtract(@NotNull SqlTableType type, @Nullable PsiElement element) {
    int index = SqlImplUtil.findColumnByElement(type, element);
    return subtract(type, index);
  }

  /**
   * A valid index must be within the column count, which is asserted. Removing the only column
   * yields EMPTY_TABLE instead of a wrapper.
   */
  @NotNull
  public static SqlTableType subtract(@NotNull SqlTableType type, int index) {
    if (index == -1) {
      return type;
    }
    int count = type.getColumnCount();
    assert index >= 0 && index < count;
    return count == 1 ? EMPTY_TABLE : new SubtractedSqlTableTypeImpl(type, index);
  }

  public SubtractedSqlTableTypeImpl(@NotNull SqlTableType type, int index) {
    myType = type;
    myIndex = index;
  }

  @Override
  @NotNull
  public List<DasObject> getMethods() {
    List methods = myType.getMethods();
    return methods;
  }

  @NotNull
  @Override
  public DataType toDataType() {
    return DataType.UNKNOWN;
  }

  @Override
  @Nullable
  public PsiElement getTypeElement() {
    return myType.getTypeElement();
  }

  /**
   * True for positions left of the removed column, which keep their index.
   */
  private boolean before(int i) {
    return myIndex >= 0 && i < myIndex;
  }

  /**
   * Example: base columns a, b, c with index 1 give 2 columns. Position 0 reads a, and position 1
   * skips to base position 2 and reads c.
   */
  @Override
  public int getColumnCount() {
    return myIndex >= 0 ? myType.getColumnCount() - 1 : myType.getColumnCount();
  }

  @Override
  @Nullable
  public PsiElement getColumnQualifier(int i) {
    return before(i) ? myType.getColumnQualifier(i) : myType.getColumnQualifier(i + 1);
  }

  @Override
  public String getColumnName(int i) {
    return before(i) ? myType.getColumnName(i) : myType.getColumnName(i + 1);
  }

  @Override
  public boolean isColumnQuoted(int i) {
    return before(i) ? myType.isColumnQuoted(i) : myType.isColumnQuoted(i + 1);
  }

  @Override
  public DasType getColumnDasType(int i) {
    return before(i) ? myType.getColumnDasType(i) : myType.getColumnDasType(i + 1);
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int i) {
    if (before(i)) {
      return myType.getColumnElement(i);
    }
    else {
      return myType.getColumnElement(i + 1);
    }
  }

  @Override
  @Nullable
  public PsiElement getSourceColumnElement(int i) {
    return before(i) ? myType.getSourceColumnElement(i) : myType.getSourceColumnElement(i + 1);
  }

  @Override
  public boolean isGeneratedColumn(int i) {
    return before(i) ? myType.isGeneratedColumn(i) : myType.isGeneratedColumn(i + 1);
  }
}
