// Stand-in for the platform's CamelHumpMatcher: a name matches when the typed prefix's parts start its words in order
// ("fB" matches "fooBar" and "foo_bar").
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.PrefixMatcher;

public class CamelHumpMatcher extends PrefixMatcher {
  private final boolean myCaseSensitive;

  public CamelHumpMatcher(String prefix, boolean caseSensitive) {
    super(prefix);
    myCaseSensitive = caseSensitive;
  }

  @Override
  public boolean prefixMatches(String name) {
    return name != null && matches(myPrefix, 0, name, 0);
  }

  private boolean matches(String prefix, int p, String name, int n) {
    if (p == prefix.length()) return true;
    if (n == name.length()) return false;
    if (same(prefix.charAt(p), name.charAt(n)) && matches(prefix, p + 1, name, n + 1)) return true;
    // otherwise the prefix's next character may start a later word of the name
    for (int i = n + 1; i < name.length(); i++) {
      if (isWordStart(name, i) && same(prefix.charAt(p), name.charAt(i)) && matches(prefix, p + 1, name, i + 1)) return true;
    }
    return false;
  }

  private static boolean isWordStart(String name, int i) {
    char c = name.charAt(i), prev = name.charAt(i - 1);
    return Character.isUpperCase(c) && !Character.isUpperCase(prev) || !Character.isLetterOrDigit(prev) && Character.isLetterOrDigit(c);
  }

  private boolean same(char a, char b) {
    return myCaseSensitive ? a == b : Character.toLowerCase(a) == Character.toLowerCase(b);
  }

  @Override
  public PrefixMatcher cloneWithPrefix(String prefix) { return new CamelHumpMatcher(prefix, myCaseSensitive); }
}
