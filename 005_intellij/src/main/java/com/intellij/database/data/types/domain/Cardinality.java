/*
 * Orders domain sizes by one double magnitude: EMPTY is 0, an element or text count is that count,
 * and a numeric range is max minus min. compareTo looks at the magnitude alone, while equality
 * also needs the same kind, so kinds of equal size compare as 0 without being equal.
 */
package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;

/**
 * How many values a domain holds, as its compatibilities compare them: none, a number of elements or
 * characters, or a numeric range.
 */
public abstract class Cardinality implements Comparable<Cardinality> {
  public static final Cardinality EMPTY = new Cardinality() {
    @Override
    protected double magnitude() {
      return 0;
    }
  };

  protected abstract double magnitude();

  @Override
  public int compareTo(@NotNull Cardinality o) {
    return Double.compare(magnitude(), o.magnitude());
  }

  public static class ElementsCardinality extends Cardinality {
    private final long myElements;

    public ElementsCardinality(long elements) {
      myElements = elements;
    }

    @Override
    protected double magnitude() {
      return myElements;
    }

    @Override
    public boolean equals(Object o) {
      // getClass rather than instanceof keeps a TextCardinality from equalling an
      // ElementsCardinality of the same count.
      return o != null && o.getClass() == getClass() && ((ElementsCardinality)o).myElements == myElements;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(myElements);
    }
  }

  public static class TextCardinality extends ElementsCardinality {
    public TextCardinality(long length) {
      super(length);
    }
  }

  public static class MinMaxCardinality extends Cardinality {
    private final BigDecimal myMin;
    private final BigDecimal myMax;
    private final boolean myFractional;

    public MinMaxCardinality(@NotNull Number min, @NotNull Number max, boolean fractional) {
      // Going through toString keeps the decimal as printed, so a Double 0.1 becomes 0.1 rather
      // than its binary expansion.
      myMin = new BigDecimal(min.toString());
      myMax = new BigDecimal(max.toString());
      myFractional = fractional;
    }

    @Override
    protected double magnitude() {
      // For -128 to 127 the magnitude is 255.
      return myMax.subtract(myMin).doubleValue();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof MinMaxCardinality c && c.myMin.compareTo(myMin) == 0 && c.myMax.compareTo(myMax) == 0 && c.myFractional == myFractional;
    }

    @Override
    public int hashCode() {
      // Hashing the magnitude agrees with equals, which compares bounds by value, so 1.0 and 1 as
      // bounds count as equal.
      return Double.hashCode(magnitude());
    }
  }
}
