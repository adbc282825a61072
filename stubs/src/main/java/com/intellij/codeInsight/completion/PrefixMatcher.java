// Stand-in for the platform's PrefixMatcher: an item matches when one of its lookup strings starts with the typed
// prefix, case aside.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.text.StringUtil;

public class PrefixMatcher {
  private final String prefix;

  public PrefixMatcher(String prefix) { this.prefix = prefix; }

  public String getPrefix() { return prefix; }

  public boolean prefixMatches(String name) { return StringUtil.startsWithIgnoreCase(name, prefix); }

  public boolean prefixMatches(LookupElement element) {
    for (String s : element.getAllLookupStrings()) if (prefixMatches(s)) return true;
    return false;
  }

  public PrefixMatcher cloneWithPrefix(String prefix) { return new PrefixMatcher(prefix); }
}
