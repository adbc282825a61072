/*
 * Holds a fractional-seconds domain. getFraction gives the digits in effect: the default, or the
 * maximum when the default is -1. Compatibility compares those digits between domains of the same
 * logic type. Narrowing by a column's scale makes a new narrowable domain whose default is that
 * scale, capped at the maximum.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;

/**
 * A time or timestamp type with fractional seconds: the most digits it keeps and the digits it has
 * when none are written (-1: the most); a narrowable one takes the column's own, time(n).
 */
public class FractionDomain extends SimpleDomain {
  private final int myMaxFraction;
  private final int myDefaultFraction;
  private final boolean myNarrowable;

  public FractionDomain(@NotNull String name, @NotNull ConversionPoint<?> point, int maxFraction, int defaultFraction, boolean narrowable) {
    super(name, point);
    myMaxFraction = maxFraction;
    myDefaultFraction = defaultFraction;
    myNarrowable = narrowable;
  }

  public int getFraction() {
    return myDefaultFraction == -1 ? myMaxFraction : myDefaultFraction;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    Domain other = DomainWrapper.unwrap(domain);
    // Domains of different logic types are never compatible, not even lossily.
    if (other.getLogicType() != getLogicType()) return Compatibility.incompatible();
    // A same-type domain that is not a FractionDomain counts as fully compatible. With 6 digits
    // here, a source of 3 is full and a source of 9 is lossy.
    return !(other instanceof FractionDomain f) || f.getFraction() <= getFraction()
           ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
           : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    int fraction = provider.getScale();
    // A negative scale means none was given, so this domain is kept.
    if (!myNarrowable || fraction < 0) return this;
    // With a max of 9 and a scale of 12, the default becomes 9, so name() prints no parameter.
    return new FractionDomain(simpleName(), getPoint(), myMaxFraction, Math.min(fraction, myMaxFraction), true);
  }

  @Override
  public @NotNull String name() {
    return myNarrowable && getFraction() != myMaxFraction ? simpleName() + "(" + getFraction() + ")" : super.name();
  }
}
