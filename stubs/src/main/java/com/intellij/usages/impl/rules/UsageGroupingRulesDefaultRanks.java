// Stand-in for the platform's default ranks of the usage grouping rules, in the order they nest.
package com.intellij.usages.impl.rules;

public enum UsageGroupingRulesDefaultRanks {
  BEFORE_ALL, NON_CODE, SCOPE, USAGE_TYPE, MODULE, DIRECTORY_STRUCTURE, FILE_STRUCTURE;

  public int getAbsoluteRank() { return ordinal() * 100; }
}
