/*
 * Builds a table type whose columns are those of two table types placed side by side: first every
 * column of one part, then every column of the other. `join` and `add` return the other operand
 * unchanged when either side is the empty table. Otherwise they merge both `vagueArg` strings into
 * one comma-separated "table" data type, held by an anonymous subclass. `add` also keeps a shared
 * type element. The constructor records each part's column count, and each per-column accessor
 * uses the first count as the split point between the two parts.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.types.DasType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeComposite extends SqlTableTypeBase {
  private final SqlTableType myType1;
  private final SqlTableType myType2;
  private final int myCount1;
  private final int myCount2;

  /**
   * Argument merge example: "int,text" and "date" give "int,text,date". An empty first string
   * takes the second as is, and an empty second string leaves the first unchanged.
   */
  public static SqlTableType join(@NotNull final SqlTableType type1, @NotNull final SqlTableType type2) {
    // The identity check against `EMPTY_TABLE` means an empty side adds no wrapper and no extra
    // comma in the merged arguments.
    if (type1 == SqlTableTypeBase.EMPTY_TABLE) return type2;
    if (type2 == SqlTableTypeBase.EMPTY_TABLE) return type1;
    String t1 = type1.toDataType().vagueArg;
    String t2 = type2.toDataType().vagueArg;
    if (StringUtil.isEmpty(t1)) {
      t1 = t2;
    }
    else if (StringUtil.isNotEmpty(t2)) {
      t1 = t1 + "," + t2;
    }
    // The data type is built once here, and every `toDataType` call on the returned object gives
    // back this same instance.
    final DataType type = DataTypeFactory.ofArgs(null, "table", t1, false);
    return new SqlTableTypeComposite(type1, type2) {
      @NotNull
      @Override
      public DataType toDataType() {
        return type;
      }
    };
  }

  /**
   * Differs from `join` only in `getTypeElement`. It is the element both parts report when
   * `Comparing.equal` finds them equal, which includes both being null, and null otherwise.
   */
  public static SqlTableType add(@NotNull final SqlTableType type1, @NotNull final SqlTableType type2) {
    if (type1 == SqlTableTypeBase.EMPTY_TABLE) return type2;
    if (type2 == SqlTableTypeBase.EMPTY_TABLE) return type1;
    final PsiElement psiElement = Comparing.equal(type1.getTypeElement(), type2.getTypeElement()) ? type2.getTypeElement() : null;
    String t1 = type1.toDataType().vagueArg;
    String t2 = type2.toDataType().vagueArg;
    if (StringUtil.isEmpty(t1)) {
      t1 = t2;
    }
    else if (StringUtil.isNotEmpty(t2)) {
      t1 = t1 + "," + t2;
    }
    final DataType type = DataTypeFactory.ofArgs(null, "table", t1, false);
    return new SqlTableTypeComposite(type1, type2) {
      @NotNull
      @Override
      public DataType toDataType() {
        return type;
      }

      @Nullable
      @Override
      public PsiElement getTypeElement() {
        return psiElement;
      }
    };
  }


  SqlTableTypeComposite(@NotNull SqlTableType type1, @NotNull SqlTableType type2) {
    myType1 = type1;
    myType2 = type2;

    // Counts are read once, so the split point used by every accessor below stays fixed for the
    // life of this object.
    myCount1 = myType1.getColumnCount();
    myCount2 = myType2.getColumnCount();
  }

  @NotNull
  @Override
  public List<DasObject> getMethods() {
    // A composite of two tables exposes no methods of its own, whatever its parts expose.
    return Collections.emptyList();
  }

  @Override
  public int getColumnCount() {
    // Total width is the sum of both parts, e.g. 2 + 3 = 5 columns.
    return myCount1 + myCount2;
  }

  @Override
  public String getColumnName(int index) {
    // Routing example with counts 2 and 3: index 1 goes to the first part at 1, while index 3 goes
    // to the second part at 3 - 2 = 1.
    return index < myCount1 ? myType1.getColumnName(index) : myType2.getColumnName(index - myCount1);
  }

  @Override
  public boolean isColumnQuoted(int index) {
    return index < myCount1 ? myType1.isColumnQuoted(index) : myType2.isColumnQuoted(index - myCount1);
  }

  @Override
  public boolean isGeneratedColumn(int index) {
    return index < myCount1 ? myType1.isGeneratedColumn(index) : myType2.isGeneratedColumn(index - myCount1);
  }

  @Override
  public DasType getColumnDasType(int index) {
    return index < myCount1 ? myType1.getColumnDasType(index) : myType2.getColumnDasType(index - myCount1);
  }

  @Nullable
  @Override
  public PsiElement getColumnQualifier(int index) {
    return index < myCount1 ? myType1.getColumnQualifier(index) : myType2.getColumnQualifier(index - myCount1);
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int index) {
    return index < myCount1 ? myType1.getColumnElement(index) : myType2.getColumnElement(index - myCount1);
  }

  @Nullable
  @Override
  public PsiElement getSourceColumnElement(int index) {
    return index < myCount1 ? myType1.getSourceColumnElement(index) : myType2.getSourceColumnElement(index - myCount1);
  }

  @Nullable
  @Override
  public PsiElement getImmediateSourceColumnElement(int index) {
    return index < myCount1 ? myType1.getImmediateSourceColumnElement(index) : myType2.getImmediateSourceColumnElement(index - myCount1);
  }

  @Nullable
  @Override
  public String getColumnTypeAlias(int index) {
    return index < myCount1 ? myType1.getColumnTypeAlias(index) : myType2.getColumnTypeAlias(index - myCount1);
  }
}
