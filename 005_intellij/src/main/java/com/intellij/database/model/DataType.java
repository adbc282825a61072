package com.intellij.database.model;

import com.intellij.database.model.properties.DataTypeFactory;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * A data type as written in a column or argument: {@code [schema.][package.]name[(size[, scale] [unit])|(argument)|(enum values)] [suffix]}.
 * Instances are made and interned by {@link DataTypeFactory}.
 */
public final class DataType {
  /** The type of an element whose type is not known; its specification is empty. */
  public static final DataType UNKNOWN = DataTypeFactory.of(null, null, "", -1, 0, LengthUnit.NONE, null, false, false, 0);

  public final @Nullable String schemaName;
  public final @Nullable String packageName;
  public final @NotNull String typeName;
  /** -1 when no size is given, {@link Integer#MAX_VALUE} for "max", one less for "*". */
  public final int size;
  public final int scale;
  public final @Nullable LengthUnit sizeUnit;
  public final boolean sizeUnitExplicit;
  /** The argument kept as written when it is no size, such as {@code Point, 4326}. */
  public final @Nullable String vagueArg;
  public final @Nullable @Unmodifiable List<String> enumValues;
  public final @Nullable String suffix;
  public final boolean custom;
  public final int jdbcType;

  public DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName,
                  int size, int scale, @Nullable LengthUnit sizeUnit, boolean sizeUnitExplicit,
                  @Nullable String vagueArg, @Nullable @Unmodifiable List<String> enumValues, @Nullable String suffix,
                  boolean custom, int jdbcType) {
    this.schemaName = schemaName;
    this.packageName = packageName;
    this.typeName = typeName;
    this.size = size;
    this.scale = scale;
    this.sizeUnit = sizeUnit;
    this.sizeUnitExplicit = sizeUnitExplicit;
    this.vagueArg = vagueArg;
    this.enumValues = enumValues;
    this.suffix = suffix;
    this.custom = custom;
    this.jdbcType = jdbcType;
  }

  public DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName,
                  @Nullable String vagueArg, boolean custom, int jdbcType) {
    this(schemaName, packageName, typeName, -1, 0, null, false, vagueArg, null, null, custom, jdbcType);
  }

  public DataType(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName,
                  boolean custom, @NotNull List<String> enumValues, int jdbcType) {
    this(schemaName, packageName, typeName, -1, 0, null, false, null, List.copyOf(enumValues), null, custom, jdbcType);
  }

  public @NotNull String getSpecification() {
    return getSpecification(false, false);
  }

  /**
   * @param withUnits     writes the size unit even when the type was given without one (as serialization needs)
   * @param maxForbidden  leaves out a "max" size
   */
  public @NotNull String getSpecification(boolean withUnits, boolean maxForbidden) {
    return getSpecification(withUnits, maxForbidden, true);
  }

  /**
   * @param qualified writes the schema and package names before the type name
   */
  public @NotNull String getSpecification(boolean withUnits, boolean maxForbidden, boolean qualified) {
    StringBuilder sb = new StringBuilder();
    if (qualified && schemaName != null) sb.append(schemaName).append('.');
    if (qualified && packageName != null) sb.append(packageName).append('.');
    sb.append(typeName);
    if (vagueArg != null) {
      sb.append('(').append(vagueArg).append(')');
    }
    else if (enumValues != null) {
      sb.append('(').append(String.join(",", enumValues)).append(')');
    }
    else if (size >= 0 && !(maxForbidden && size == Integer.MAX_VALUE)) {
      sb.append('(');
      sb.append(size == Integer.MAX_VALUE ? "max" : size == Integer.MAX_VALUE - 1 ? "*" : String.valueOf(size));
      if (scale != 0) sb.append(',').append(scale);
      if (sizeUnit != null && !sizeUnit.suffix.isEmpty() && (sizeUnitExplicit || withUnits)) {
        sb.append(' ').append(sizeUnit.suffix);
      }
      sb.append(')');
    }
    if (suffix != null) sb.append(' ').append(suffix);
    return sb.toString();
  }

  /** The size: the number of digits or characters. */
  public int getPrecision() {
    return size;
  }

  public int getScale() {
    return scale;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DataType)) return false;
    DataType that = (DataType)o;
    return size == that.size && scale == that.scale && sizeUnitExplicit == that.sizeUnitExplicit && custom == that.custom &&
           jdbcType == that.jdbcType && typeName.equals(that.typeName) && Objects.equals(schemaName, that.schemaName) &&
           Objects.equals(packageName, that.packageName) && Objects.equals(sizeUnit, that.sizeUnit) &&
           Objects.equals(vagueArg, that.vagueArg) && Objects.equals(enumValues, that.enumValues) && Objects.equals(suffix, that.suffix);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schemaName, packageName, typeName, size, scale, sizeUnit, vagueArg, enumValues, suffix, jdbcType);
  }

  @Override
  public String toString() {
    return getSpecification();
  }
}
