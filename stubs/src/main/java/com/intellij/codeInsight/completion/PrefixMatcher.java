// Stand-in for the platform's PrefixMatcher: what completion has typed, and whether a name matches it.
package com.intellij.codeInsight.completion;

public abstract class PrefixMatcher {
  protected final String myPrefix;

  protected PrefixMatcher(String prefix) { myPrefix = prefix; }

  public String getPrefix() { return myPrefix; }

  public abstract boolean prefixMatches(String name);
}
