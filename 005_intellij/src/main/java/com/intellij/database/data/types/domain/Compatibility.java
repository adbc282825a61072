/*
 * Ranks how well a source logical type fits a target type. Each of the four factories goes through
 * create, which asks the target type for its suitability score for the source and hands it, with
 * the cardinality, to a private subclass constructor. Each subclass fixes a priority and flags:
 * Full 5, CompatibleLossy 4, IncompatibleLossless 3, IncompatibleLossy 2, and the shared
 * Incompatible instance 1. compareTo puts higher label similarity first, then higher priority,
 * then lower cardinality, so ascending sorting puts the best match at the front.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.LogicalType;
import com.intellij.util.PairFunction;

import org.jetbrains.annotations.NotNull;

public abstract class Compatibility implements Comparable<Compatibility> {
  private final Cardinality myCardinality;
  private final int myPriority;
  private final boolean myCanContains;
  private final int myLabelSimilarity;
  private final boolean myCompatible;

  protected Compatibility(@NotNull Cardinality cardinality,
                          int labelSimilarity,
                          int priority,
                          boolean canContains,
                          boolean compatible) {
    myCardinality = cardinality;
    myPriority = priority;
    myCanContains = canContains;
    myLabelSimilarity = labelSimilarity;
    myCompatible = compatible;
  }

  boolean isCanContains() {
    return myCanContains;
  }

  public boolean isCompatible() {
    return myCompatible;
  }

  public int getPriority() {
    return myPriority;
  }

  Cardinality getCardinality() {
    return myCardinality;
  }

  int getLabelSimilarity() {
    return myLabelSimilarity;
  }

  @Override
  public int compareTo(final Compatibility o) {
    // The operands are swapped so that a larger value sorts earlier, e.g. a similarity of 3 comes
    // before 1; priority below follows the same pattern.
    int label = Integer.compare(o.myLabelSimilarity, myLabelSimilarity);
    if (label != 0) return label;
    int priority = Integer.compare(o.getPriority(), myPriority);
    if (priority != 0) return priority;
    // The last tie-break keeps the cardinality's natural order, so the smaller cardinality comes
    // first.
    return myCardinality.compareTo(o.myCardinality);
  }

  public static @NotNull Compatibility full(@NotNull Cardinality cardinality,
                                            @NotNull LogicalType first,
                                            @NotNull LogicalType second) {
    return create(Full::new, cardinality, first, second);
  }

  public static @NotNull Compatibility compatibleLossy(@NotNull Cardinality cardinality,
                                                       @NotNull LogicalType first,
                                                       @NotNull LogicalType second) {
    return create(CompatibleLossy::new, cardinality, first, second);
  }

  public static @NotNull Compatibility incompatibleLossless(@NotNull Cardinality cardinality,
                                                            @NotNull LogicalType first,
                                                            @NotNull LogicalType second) {
    return create(IncompatibleLossless::new, cardinality, first, second);
  }

  public static @NotNull Compatibility incompatibleLossy(@NotNull Cardinality cardinality,
                                                         @NotNull LogicalType first,
                                                         @NotNull LogicalType second) {
    return create(IncompatibleLossy::new, cardinality, first, second);
  }

  private static final class Full extends Compatibility {
    private Full(@NotNull Cardinality c, int labelSimilarity) {
      super(c, labelSimilarity, 5, true, true);
    }
  }

  private static class CompatibleLossy extends Compatibility {
    protected CompatibleLossy(@NotNull Cardinality cardinality, int labelSimilarity) {super(cardinality, labelSimilarity, 4, true, true);}

    @Override
    public int compareTo(Compatibility o) {
      // This applies only when both sides are CompatibleLossy. Priority is skipped because it is
      // equal, and the cardinality order is reversed so that the larger cardinality comes first.
      if (!(o instanceof CompatibleLossy)) return super.compareTo(o);
      int label = Integer.compare(o.getLabelSimilarity(), getLabelSimilarity());
      if (label != 0) return label;
      return o.getCardinality().compareTo(getCardinality());
    }
  }

  private static class IncompatibleLossless extends Compatibility {
    protected IncompatibleLossless(@NotNull Cardinality cardinality, int labelSimilarity) {
      super(cardinality, labelSimilarity, 3, true, false);
    }
  }

  private static class IncompatibleLossy extends Compatibility {
    protected IncompatibleLossy(@NotNull Cardinality cardinality, int labelSimilarity) {
      super(cardinality, labelSimilarity, 2, true, false);
    }

    @Override
    public int compareTo(Compatibility o) {
      // Same scheme as CompatibleLossy: only between two IncompatibleLossy values, with similarity
      // first and then the larger cardinality first.
      if (!(o instanceof IncompatibleLossy)) return super.compareTo(o);
      int label = Integer.compare(o.getLabelSimilarity(), getLabelSimilarity());
      if (label != 0) return label;
      return o.getCardinality().compareTo(getCardinality());
    }
  }

  private static class Incompatible extends Compatibility {
    /**
     * This is the only kind with canContains false; it has empty cardinality and zero similarity,
     * so it sorts after any result with positive similarity or higher priority.
     */
    protected Incompatible() {super(Cardinality.EMPTY, 0, 1, false, false);}
  }

  /**
   * Each call returns the same single instance rather than creating a new one.
   */
  public static @NotNull Compatibility incompatible() { return INCOMPATIBLE; }

  private static @NotNull Compatibility create(@NotNull PairFunction<Cardinality, Integer, Compatibility> constructor,
                                              @NotNull Cardinality cardinality,
                                              @NotNull LogicalType from,
                                              @NotNull LogicalType to) {
    // The score is computed by the target type for the source; BinaryDomain passes the other
    // domain's type as from and its own type as to.
    return constructor.fun(cardinality, to.getSuitability(from));
  }

  private static final Compatibility INCOMPATIBLE = new Incompatible();
}
