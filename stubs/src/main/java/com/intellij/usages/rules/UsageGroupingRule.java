// Stand-in for the platform's UsageGroupingRule: gives the groups a usage goes under; rules nest by rank.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;

import java.util.List;

public interface UsageGroupingRule {
  List<UsageGroup> getParentGroupsFor(Usage usage, UsageTarget[] targets);

  default int getRank() { return Integer.MAX_VALUE; }
}
