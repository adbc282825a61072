/*
 * Models a byte-array type with a maximum length and length rules held in a TextDomain.Length. The
 * constructors all lead to the four-argument one. getEffectiveUpperBound lets the length rules
 * adjust the raw bound, and that effective value drives the compatibility checks, byte-array
 * trimming, narrowing and the rendered name. Narrowing builds a new instance with the smaller
 * bound and the same length rules, or returns this instance when the rules forbid narrowing.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BinaryDomain extends Domain {
  private final Cardinality.ElementsCardinality myCardinality;
  private final long myUpperBound;
  private final TextDomain.Length myLengthCaps;

  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long upperBound) {
    this(name, descriptor, upperBound, TextDomain.Length.NONE);
  }

  /**
   * When narrowable, the length is optional and a defaultValue of -1 falls back to upperBound;
   * otherwise the length is fixed and defaultValue is passed on unchanged, -1 included.
   */
  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long upperBound, long defaultValue, boolean narrowable, boolean variable) {
    this(name, descriptor, upperBound, narrowable ?
                                       TextDomain.Length.optional(defaultValue == -1 ? upperBound : defaultValue, variable) :
                                       TextDomain.Length.fixed(defaultValue, variable));
  }

  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long upperBound, TextDomain.Length lengthCaps) {
    super(descriptor, name);
    myUpperBound = upperBound;
    myLengthCaps = lengthCaps;
    // The cardinality comes from the raw bound, not the effective one, so later changes in the
    // length rules' effective length do not affect it.
    myCardinality = new Cardinality.ElementsCardinality(myUpperBound);
  }

  public long getUpperBound() {
    return myUpperBound;
  }

  public long getEffectiveUpperBound() {
    return myLengthCaps.getEffectiveLength(myUpperBound);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    // The argument is the source and this domain the target, for example an effective bound of 16
    // into 32 gives full and 64 into 32 gives compatibleLossy. A non-binary source, or a GRAPHIC
    // target fed a non-GRAPHIC type, gives incompatibleLossy.
    return (domain instanceof BinaryDomain) && areTypesCompatible(getLogicType(), domain.getLogicType())
           ? ((BinaryDomain)domain).getEffectiveUpperBound() <= getEffectiveUpperBound()
             ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
             : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType())
           : Compatibility.incompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  // GRAPHIC is only compatible with GRAPHIC; any other type accepts everything
  private static boolean areTypesCompatible(@NotNull LogicalType type1,
                                            @NotNull LogicalType type2) {
    return type1 == LogicalType.GRAPHIC ? type2 == LogicalType.GRAPHIC : true;
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // An effective bound of zero or less leaves the value unchanged. Otherwise the bytes are
    // copied up to the smaller length, so a bound of 4 cuts a 10-byte array to its first 4 bytes
    // and a 3-byte array yields a 3-byte copy.
    return o instanceof byte[] && getEffectiveUpperBound() > 0 ?
           Arrays.copyOf((byte[])o, (int)Math.min(getEffectiveUpperBound(), ((byte[])o).length)) :
           o;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    // The new bound is the smaller of the two effective bounds, e.g. 32 narrowed by 16 gives 16.
    return myLengthCaps.isNarrowable() && domain instanceof BinaryDomain ?
           new BinaryDomain(simpleName(), getPoint(),
                            Math.min(((BinaryDomain)domain).getEffectiveUpperBound(),
                                     getEffectiveUpperBound()), myLengthCaps) :
           this;
  }

  @Override
  public @NotNull Domain narrow(@NotNull final SizeProvider provider) {
    // As above, but the provider's size takes the place of the other domain's bound.
    return myLengthCaps.isNarrowable() ?
           new BinaryDomain(simpleName(), getPoint(),
                                 Math.min(provider.getSize(), getEffectiveUpperBound()), myLengthCaps) :
           this;
  }

  @Override
  public @NotNull String name() {
    // Whether a length is shown is decided from the raw bound, but the number printed is the
    // effective bound, as in "name(16)".
    return myLengthCaps.shouldAddLength(getUpperBound())
           ? simpleName() + "(" + getEffectiveUpperBound() + ")"
           : super.name();
  }

  protected long getDefaultValue() {
    return myLengthCaps.defaultLength;
  }

  protected boolean isNarrowable() {
    return myLengthCaps.isNarrowable();
  }

  public boolean isVariable() {
    return myLengthCaps.isVariable();
  }
}
