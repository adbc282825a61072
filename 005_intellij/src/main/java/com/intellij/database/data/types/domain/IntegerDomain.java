/*
 * Holds a whole-number domain whose bounds are BigDecimals, so that limits beyond the long range
 * compare exactly. Compatibility is judged by range containment. Other decimal, float and boolean
 * domains convert lossily, and any other domain is incompatible. Out-of-range numbers are clamped
 * to the nearest bound.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A whole-number type with its least and greatest value. */
public class IntegerDomain extends Domain {
  private final BigDecimal myMin;
  private final BigDecimal myMax;
  private final Cardinality myCardinality;

  public IntegerDomain(@NotNull String name, @NotNull ConversionPoint<?> point, @NotNull Number min, @NotNull Number max) {
    super(point, name);
    // Parsing the toString form, rather than going through a double, keeps a bound beyond the long
    // range exact.
    myMin = new BigDecimal(min.toString());
    myMax = new BigDecimal(max.toString());
    myCardinality = new Cardinality.MinMaxCardinality(min, max, false);
  }

  public @NotNull BigDecimal getMin() {
    return myMin;
  }

  public @NotNull BigDecimal getMax() {
    return myMax;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    Domain other = DomainWrapper.unwrap(domain);
    if (other instanceof IntegerDomain integer) {
      // A domain of [-32768, 32767] takes [0, 255] fully, but [-2147483648, 2147483647] only
      // lossily.
      return myMin.compareTo(integer.myMin) <= 0 && myMax.compareTo(integer.myMax) >= 0
             ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
             : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    if (other instanceof Number2Domain || other instanceof FloatDomain || other instanceof BooleanDomain) {
      return Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return Compatibility.incompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return o instanceof Number ? trim((Number)o) : o;
  }

  /** A value outside the range becomes the nearest bound. */
  protected @NotNull Number trim(@NotNull Number n) {
    BigDecimal value = new BigDecimal(n.toString());
    // A bound that fits in a long comes back as a Long; a bound beyond the long range comes back
    // as a BigInteger.
    if (value.compareTo(myMin) < 0) return myMin.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0 ? myMin.toBigInteger() : myMin.longValue();
    if (value.compareTo(myMax) > 0) return myMax.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 ? myMax.toBigInteger() : myMax.longValue();
    // An in-range value keeps its type and any fraction, so 2.5 stays 2.5.
    return n;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }
}
