// Stand-in for the data grid plug-in's BoundaryValueResolver: the infinite values of a date or time type, as text, as the JDBC value and as the value shown.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BoundaryValueResolver {
  /** A type without infinite values. */
  BoundaryValueResolver ALWAYS_NULL = new BoundaryValueResolver() {
    @Override public @Nullable String getPositiveInfinityString() { return null; }
    @Override public @Nullable String getNegativeInfinityString() { return null; }
    @Override public @Nullable Class<?> getObjectClass() { return null; }
    @Override public @Nullable Object createJdbcPositiveInfinityValue() { return null; }
    @Override public @Nullable Object createJdbcNegativeInfinityValue() { return null; }
    @Override public boolean isPositiveInfinity(@NotNull Object object) { return false; }
    @Override public boolean isNegativeInfinity(@NotNull Object object) { return false; }
    @Override public @Nullable java.util.Date getPresentablePositiveInfinity() { return null; }
    @Override public @Nullable java.util.Date getPresentableNegativeInfinity() { return null; }
  };

  @Nullable String getPositiveInfinityString();

  @Nullable String getNegativeInfinityString();

  /** The class of the values this resolver knows. */
  @Nullable Class<?> getObjectClass();

  @Nullable Object createJdbcPositiveInfinityValue();

  @Nullable Object createJdbcNegativeInfinityValue();

  boolean isPositiveInfinity(@NotNull Object object);

  boolean isNegativeInfinity(@NotNull Object object);

  @Nullable java.util.Date getPresentablePositiveInfinity();

  @Nullable java.util.Date getPresentableNegativeInfinity();

  /** The text of an infinite value, or null when the value is finite. */
  default @Nullable String getInfinityString(@NotNull Object object) {
    return isPositiveInfinity(object) ? getPositiveInfinityString() : isNegativeInfinity(object) ? getNegativeInfinityString() : null;
  }
}
