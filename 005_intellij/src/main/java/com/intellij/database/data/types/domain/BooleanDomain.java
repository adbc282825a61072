/*
 * Describes a true/false domain whose cardinality is always the shared two-element count, so it
 * compares below any cardinality with a magnitude over 2.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/** A true/false type: two values. */
public class BooleanDomain extends SimpleDomain {
  private static final Cardinality TWO = new Cardinality.ElementsCardinality(2);

  public BooleanDomain(@NotNull String name, @NotNull ConversionPoint<?> point) {
    super(name, point);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return TWO;
  }
}
