// Stand-in for the platform's UsageGroupBase: a usage group ordered by its order, then by its text.
package com.intellij.usages.impl.rules;

import com.intellij.usages.UsageGroup;

public abstract class UsageGroupBase implements UsageGroup {
  private final int myOrder;

  protected UsageGroupBase(int order) { myOrder = order; }

  @Override
  public int compareTo(UsageGroup other) {
    if (other instanceof UsageGroupBase base && base.myOrder != myOrder) return Integer.compare(myOrder, base.myOrder);
    return getPresentableGroupText().compareToIgnoreCase(other.getPresentableGroupText());
  }
}
