package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type without size or range (dates, JSON, geometry...): it holds the values of its own logical type. */
public class SimpleDomain extends Domain {
  public SimpleDomain(@NotNull String name, @NotNull ConversionPoint<?> point) {
    super(point, name);
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    return domain.getLogicType() == getLogicType()
           ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
           : Compatibility.incompatible();
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return o;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return Cardinality.EMPTY;
  }
}
