/*
 * Holds a fixed-point domain of precision and scale. Its cardinality spans plus or minus the
 * largest value those digits hold. Compatibility compares integer digits and scale, and trimming
 * rounds a BigDecimal to the scale. A narrowable domain can be narrowed by another decimal domain,
 * or by a column's size and scale, into a new narrowable domain.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A fixed-point type with precision and scale, decimal(p, s); a narrowable one takes the column's own. */
public class Number2Domain extends Domain {
  private final int myPrecision;
  private final int myScale;
  private final boolean myNarrowable;
  private final Cardinality myCardinality;

  public Number2Domain(@NotNull String name, @NotNull ConversionPoint<?> point, int precision, int scale, boolean narrowable) {
    super(point, name);
    myPrecision = precision;
    myScale = scale;
    myNarrowable = narrowable;
    // The largest value is 10^(p - s) minus one unit in the last place: p 5 and s 2 give 1000 -
    // 0.01 = 999.99. Negative digit counts are clamped to zero.
    BigDecimal max = BigDecimal.TEN.pow(Math.max(precision - scale, 0)).subtract(BigDecimal.ONE.movePointLeft(Math.max(scale, 0)));
    myCardinality = new Cardinality.MinMaxCardinality(max.negate(), max, scale > 0);
  }

  public int getPrecision() {
    return myPrecision;
  }

  public int getScale() {
    return myScale;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    Domain other = DomainWrapper.unwrap(domain);
    if (other instanceof Number2Domain n) {
      // Full when both the integer digits and the scale fit. A (10, 2) domain takes (8, 2) fully
      // but (8, 3) only lossily.
      return n.myPrecision - n.myScale <= myPrecision - myScale && n.myScale <= myScale
             ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
             : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    if (other instanceof IntegerDomain || other instanceof FloatDomain) {
      return Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return Compatibility.incompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // Only BigDecimal values are rounded, and a negative scale leaves them as they are. Scale 2
    // turns 1.235 into 1.24 (half up), while 1.2 keeps its scale of 1.
    if (!(o instanceof BigDecimal) || myScale < 0) return o;
    BigDecimal value = (BigDecimal)o;
    return value.scale() > myScale ? value.setScale(myScale, RoundingMode.HALF_UP) : value;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    Domain other = DomainWrapper.unwrap(domain);
    if (!myNarrowable || !(other instanceof Number2Domain n)) return this;
    // Precision and scale each become the smaller of the two domains' values.
    return new Number2Domain(simpleName(), getPoint(), Math.min(n.myPrecision, myPrecision), Math.min(n.myScale, myScale), true);
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // A size of zero or less means that no size was given.
    if (!myNarrowable || provider.getSize() <= 0) return this;
    // The scale is capped at this domain's and floored at zero. Size 8 with scale -1 on a (10, 2)
    // domain gives precision 8 and scale 0.
    return new Number2Domain(simpleName(), getPoint(), Math.min(provider.getSize(), myPrecision),
                             Math.max(0, Math.min(provider.getScale(), myScale)), true);
  }

  @Override
  public @NotNull String name() {
    // A scale of zero or less is left out, so precision 8 with scale 0 prints only the 8.
    return myNarrowable ? simpleName() + "(" + myPrecision + (myScale > 0 ? ", " + myScale : "") + ")" : super.name();
  }
}
