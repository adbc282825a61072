/*
 * Describes a column by type name, with an optional name, precision and scale, for both the
 * ColumnDescriptor and the SizeProvider interfaces. The JDBC type code is not stored; getType
 * guesses it from the type name on each call.
 */
package com.intellij.database.util;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeNameColumnDescriptor implements ColumnDescriptor, SizeProvider {
  private final String myName;
  private final String myTypeName;
  private final int myPrecision;
  private final int myScale;

  public TypeNameColumnDescriptor(@NotNull String typeName) {
    this(null, typeName);
  }

  public TypeNameColumnDescriptor(@Nullable String name, @NotNull String typeName) {
    // Precision and scale default to -1, which getSize and getScale return unchanged.
    this(name, typeName, -1, -1);
  }

  public TypeNameColumnDescriptor(@Nullable String name, @NotNull String typeName, int precision, int scale) {
    myName = name;
    myTypeName = typeName;
    myPrecision = precision;
    myScale = scale;
  }

  @Override
  public int getScale() {
    return myScale;
  }

  @Override
  public int getSize() {
    // The stored precision serves as the SizeProvider size.
    return myPrecision;
  }

  @Override
  public int getType() {
    return JdbcUtil.guessJdbcTypeByName(myTypeName);
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getTypeName() {
    return myTypeName;
  }
}
