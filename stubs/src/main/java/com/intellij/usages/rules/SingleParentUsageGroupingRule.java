// Stand-in for the platform's SingleParentUsageGroupingRule: a grouping rule that puts a usage under at most one group.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;

import java.util.List;

public abstract class SingleParentUsageGroupingRule implements UsageGroupingRule {
  protected abstract UsageGroup getParentGroupFor(Usage usage, UsageTarget[] targets);

  @Override
  public final List<UsageGroup> getParentGroupsFor(Usage usage, UsageTarget[] targets) {
    UsageGroup group = getParentGroupFor(usage, targets);
    return group == null ? List.of() : List.of(group);
  }
}
