package com.intellij.database.types;

import com.intellij.database.model.DataType;
import java.util.function.Function;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a value in a database object: a builtin type, a user-defined one, or one composed of others.
 */
public interface DasType {
  @NotNull DasTypeClass getTypeClass();

  /** The text shown to a user, which may say more than the specification. */
  @NotNull String getDescription();

  /** The type as written in SQL. */
  default @NotNull String getSpecification() {
    return toDataType().getSpecification();
  }

  /** The data type this type is written as; {@link DataType#UNKNOWN} for a type that has no SQL form. */
  default @NotNull DataType toDataType() {
    return DataType.UNKNOWN;
  }

  /**
   * Returns this type with each type it is built from replaced by the transformer's result;
   * a type built from no other type stays as it is.
   */
  default @NotNull DasType transform(@NotNull Function<DasType, DasType> transformer) {
    return this;
  }
}
