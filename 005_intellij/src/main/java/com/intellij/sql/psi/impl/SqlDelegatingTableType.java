/*
 * Implements a table type that forwards every column and type query unchanged to a wrapped
 * SqlTableType, so subclasses override only what differs. Only toDataType is computed here:
 * SqlTypeFactory builds it from this object's own column methods, and it is kept after the first
 * call. Because it is built from this object rather than from the delegate, subclass overrides of
 * the column methods shape the resulting data type.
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

public abstract class SqlDelegatingTableType extends SqlTableTypeBase {
  /**
   * Wrapped table type that answers all queries not overridden; set once at construction.
   */
  private final SqlTableType myDelegate;
  /**
   * Lazily built data type, null until the first toDataType call.
   */
  private DataType myDataType;

  protected SqlDelegatingTableType(final SqlTableType delegate) {
    myDelegate = delegate;
  }

  @Nullable
  @Override
  public String getTypeName() {
    return myDelegate.getTypeName();
  }

  @NotNull
  @Override
  public List<DasObject> getMethods() {
    return myDelegate.getMethods();
  }

  @Nullable
  @Override
  public PsiElement getTypeElement() {
    return myDelegate.getTypeElement();
  }

  @Nullable
  @Override
  public PsiElement getImmediateTypeElement() {
    return myDelegate.getImmediateTypeElement();
  }

  @Override
  public int getColumnCount() {
    return myDelegate.getColumnCount();
  }

  /**
   * Column indexes are passed through unchanged, so they count columns exactly as the delegate
   * does.
   */
  @Override
  public String getColumnName(int index) {
    return myDelegate.getColumnName(index);
  }

  @Override
  public boolean isColumnQuoted(int index) {
    return myDelegate.isColumnQuoted(index);
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int index) {
    return myDelegate.getColumnElement(index);
  }

  @Nullable
  @Override
  public PsiElement getSourceColumnElement(int index) {
    return myDelegate.getSourceColumnElement(index);
  }

  @Nullable
  @Override
  public PsiElement getImmediateSourceColumnElement(int index) {
    return myDelegate.getImmediateSourceColumnElement(index);
  }

  @Nullable
  @Override
  public PsiElement getColumnQualifier(int index) {
    return myDelegate.getColumnQualifier(index);
  }

  @Override
  public DasType getColumnDasType(int index) {
    return myDelegate.getColumnDasType(index);
  }

  @Nullable
  @Override
  public String getColumnTypeAlias(int index) {
    return myDelegate.getColumnTypeAlias(index);
  }

  @Override
  public boolean isColumnTypeAliasQuoted(int index) {
    return myDelegate.isColumnTypeAliasQuoted(index);
  }

  @Override
  public boolean isGeneratedColumn(int index) {
    return myDelegate.isGeneratedColumn(index);
  }

  @NotNull
  @Override
  public DataType toDataType() {
    // Built only on the first call and never refreshed, so later changes in what the column
    // methods return are not reflected.
    if (myDataType == null) {
      myDataType = SqlTypeFactory.createDataTypeByColumns(this);
    }
    return myDataType;
  }
}
