/*
 * Holds a floating-point domain bounded by a min and a max. Conversion from another domain is
 * judged by whether this range contains the other's. Numbers are clamped into the range, and the
 * cardinality is built once from the same bounds.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A floating-point type with its least and greatest value. */
public class FloatDomain extends Domain {
  private final double myMin;
  private final double myMax;
  private final Cardinality myCardinality;

  public FloatDomain(@NotNull String name, @NotNull ConversionPoint<?> point, double min, double max) {
    super(point, name);
    myMin = min;
    myMax = max;
    myCardinality = new Cardinality.MinMaxCardinality(min, max, true);
  }

  public double getMin() {
    return myMin;
  }

  public double getMax() {
    return myMax;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    // Wrappers are unwrapped for the type test, but the logic type passed on is the wrapper's own.
    Domain other = DomainWrapper.unwrap(domain);
    if (other instanceof FloatDomain f) {
      // Full only when this range covers the other's. For example, [-10, 10] takes [-5, 5] fully
      // but [-20, 5] only lossily.
      return myMin <= f.myMin && myMax >= f.myMax
             ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
             : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    if (other instanceof IntegerDomain || other instanceof Number2Domain) {
      return Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return Compatibility.incompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    if (!(o instanceof Number)) return o;
    double value = ((Number)o).doubleValue();
    // Non-numbers pass unchanged. With max 3.4, a value of 5 becomes the Double 3.4, while an
    // in-range value keeps its own Number type.
    return value < myMin ? (Object)myMin : value > myMax ? (Object)myMax : o;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }
}
