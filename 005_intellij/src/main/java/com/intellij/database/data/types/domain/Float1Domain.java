/*
 * Builds a floating-point domain whose bounds come from a shared set of limits. Built without a
 * size, it takes the limits' overall min and max. Narrowing by a column size builds a new domain
 * with the limits' bounds for that size. Its name shows a parameter only when its max differs from
 * the overall max.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;

/** A floating-point type whose range follows its precision parameter, as its limits give it: float(n). */
public class Float1Domain extends FloatDomain {
  /**
   * Kept so that narrowed copies reuse the same limits, and so that name() can turn the max back
   * into a parameter.
   */
  protected final DomainRegistry.Limits myLimits;

  public Float1Domain(@NotNull String name, @NotNull ConversionPoint<?> point, @NotNull DomainRegistry.Limits limits) {
    this(name, point, limits.min().doubleValue(), limits.max().doubleValue(), limits);
  }

  public Float1Domain(@NotNull String name, @NotNull ConversionPoint<?> point, double min, double max, @NotNull DomainRegistry.Limits limits) {
    super(name, point, min, max);
    myLimits = limits;
  }

  @Override
  public @NotNull Float1Domain narrow(@NotNull SizeProvider provider) {
    int size = provider.getSize();
    // A size of zero or less keeps this domain unchanged.
    if (size <= 0) return this;
    return new Float1Domain(simpleName(), getPoint(), myLimits.minValue(size).doubleValue(), myLimits.maxValue(size).doubleValue(), myLimits);
  }

  @Override
  public @NotNull String name() {
    double max = getMax();
    // The doubles are compared exactly, so only a domain still at the overall max prints without a
    // parameter.
    return max == myLimits.max().doubleValue() ? super.name() : simpleName() + "(" + myLimits.parameterValueFromMax(max) + ")";
  }
}
