/*
 * Builds a table type that keeps a base table's columns but takes one of them, at `baseIdx`, from
 * a column of another type (the mask) at `maskIdx`. `override` asserts both indices are in range.
 * It then patches the base's comma-separated `vagueArg` list at that position with the mask's
 * entry and wraps the result in a "table" data type held by an anonymous subclass. Every
 * per-column accessor reads from the base except at `baseIdx`, where it reads the mask's column.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.types.DasType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeOverride extends SqlTableTypeBase {
  private final SqlTableType myBase;
  private final int myBaseIdx;
  private final SqlTableType myMask;
  private final int myMaskIdx;

  public static SqlTableType override(@NotNull final SqlTableType base, final int baseIdx, @NotNull final SqlTableType mask, final int maskIdx) {
    // These checks run only when assertions are enabled, so out-of-range indices otherwise pass
    // through to the accessors.
    assert baseIdx >= 0 && baseIdx < base.getColumnCount();
    assert maskIdx >= 0 && maskIdx < mask.getColumnCount();

    String t1 = base.toDataType().vagueArg;
    String t2 = mask.toDataType().vagueArg;

    // Example: base "int,text,date", mask "bigint,varchar", `baseIdx` 1 and `maskIdx` 0 give
    // "int,bigint,date". If either string is empty, or either list is too short for its index, the
    // base string is used unchanged.
    if (StringUtil.isNotEmpty(t1) && StringUtil.isNotEmpty(t2)) {
      final String[] s1 = t1.split(",");
      if (s1.length > baseIdx) {
        final String[] s2 = t2.split(",");
        if (s2.length > maskIdx) {
          s1[baseIdx] = s2[maskIdx];
          t1 = StringUtil.join(s1, ",");
        }
      }
    }

    // The built type is captured once and returned by every `toDataType` call of the anonymous
    // subclass.
    final DataType type = DataTypeFactory.ofArgs(null, "table", t1, false);
    return new SqlTableTypeOverride(base, baseIdx, mask, maskIdx) {
      @NotNull
      @Override
      public DataType toDataType() {
        return type;
      }
    };
  }

  SqlTableTypeOverride(@NotNull SqlTableType base, final int baseIdx, @NotNull SqlTableType mask, final int maskIdx) {
    myBase = base;
    myBaseIdx = baseIdx;
    myMask = mask;
    myMaskIdx = maskIdx;
  }

  @NotNull
  @Override
  public List<DasObject> getMethods() {
    return Collections.emptyList();
  }

  @Override
  public int getColumnCount() {
    // Overriding replaces a column and never adds one, so the width is always the base's.
    return myBase.getColumnCount();
  }

  @Override
  public String getColumnName(int index) {
    // Only the exact index `baseIdx` is redirected, always to the fixed `myMaskIdx`. Every other
    // index is passed to the base as is, with no shift.
    return index != myBaseIdx ? myBase.getColumnName(index) : myMask.getColumnName(myMaskIdx);
  }

  @Override
  public boolean isColumnQuoted(int index) {
    return index != myBaseIdx ? myBase.isColumnQuoted(index) : myMask.isColumnQuoted(myMaskIdx);
  }

  @NotNull
  @Override
  public DataType toDataType() {
    return null;
  }

  @Override
  public DasType getColumnDasType(int index) {
    return index != myBaseIdx ? myBase.getColumnDasType(index) : myMask.getColumnDasType(myMaskIdx);
  }

  @Nullable
  @Override
  public PsiElement getColumnQualifier(int index) {
    return index != myBaseIdx ? myBase.getColumnQualifier(index) : myMask.getColumnQualifier(myMaskIdx);
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int index) {
    return index != myBaseIdx ? myBase.getColumnElement(index) : myMask.getColumnElement(myMaskIdx);
  }

  @Nullable
  @Override
  public PsiElement getSourceColumnElement(int index) {
    return index != myBaseIdx ? myBase.getSourceColumnElement(index) : myMask.getSourceColumnElement(myMaskIdx);
  }

  @Nullable
  @Override
  public String getColumnTypeAlias(int index) {
    return index != myBaseIdx ? myBase.getColumnTypeAlias(index) : myMask.getColumnTypeAlias(myMaskIdx);
  }

  @Override
  public boolean isGeneratedColumn(int index) {
    return index != myBaseIdx ? myBase.isGeneratedColumn(index) : myMask.isGeneratedColumn(myMaskIdx);
  }
}
