// Stand-in for the platform's LookupElementWeigher: a sort key of lookup items.
package com.intellij.codeInsight.lookup;

public abstract class LookupElementWeigher {
  private final String id;
  private final boolean negated;
  private final boolean prefixDependent;

  protected LookupElementWeigher(String id, boolean negated, boolean dependsOnPrefix) {
    this.id = id;
    this.negated = negated;
    this.prefixDependent = dependsOnPrefix;
  }

  protected LookupElementWeigher(String id) { this(id, false, false); }

  public String toString() { return id; }

  public boolean isPrefixDependent() { return prefixDependent; }

  public boolean isNegated() { return negated; }

  public Comparable weigh(LookupElement element, WeighingContext context) { return weigh(element); }

  /**
   * Returns null here, where the platform throws UnsupportedOperationException if neither weigh is
   * overridden.
   */
  public Comparable weigh(LookupElement element) { return null; }
}
