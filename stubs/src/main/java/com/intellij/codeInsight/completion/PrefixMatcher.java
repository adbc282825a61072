// Stand-in for the platform's PrefixMatcher: what completion has typed, and whether a name or an item matches it.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;

public abstract class PrefixMatcher {
  protected final String myPrefix;

  protected PrefixMatcher(String prefix) { myPrefix = prefix; }

  public String getPrefix() { return myPrefix; }

  public abstract boolean prefixMatches(String name);

  /** Whether the name starts with the prefix, not only matches it somewhere. */
  public boolean isStartMatch(String name) { return prefixMatches(name); }

  /** An item matches when one of its lookup strings does. */
  public boolean prefixMatches(LookupElement element) {
    for (String s : element.getAllLookupStrings()) if (prefixMatches(s)) return true;
    return false;
  }

  public abstract PrefixMatcher cloneWithPrefix(String prefix);

  /** How well [name] matches the prefix (higher better): the prefix's letters in order, as a name matcher rates them. */
  public int matchingDegree(String name) {
    MinusculeMatcher matcher = NameUtil.buildMatcher(myPrefix, NameUtil.MatchingCaseSensitivity.NONE);
    return matcher.matchingDegree(name, false, matcher.matchingFragments(name));
  }
}
