// Stand-in for the platform's PlainPrefixMatcher: a name matches when it starts with the typed prefix, case aside.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.text.StringUtil;

public class PlainPrefixMatcher extends PrefixMatcher {
  public PlainPrefixMatcher(String prefix) { super(prefix); }

  @Override public boolean prefixMatches(String name) { return StringUtil.startsWithIgnoreCase(name, myPrefix); }

  @Override public PrefixMatcher cloneWithPrefix(String prefix) { return new PlainPrefixMatcher(prefix); }
}
