// Stand-in for the platform's RealPrefixMatchingWeigher: items whose lookup string starts with the typed prefix as
// typed (case included) come first.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementWeigher;
import com.intellij.codeInsight.lookup.WeighingContext;

public class RealPrefixMatchingWeigher extends LookupElementWeigher {
  public RealPrefixMatchingWeigher() { super("prefix", true, false); }

  @Override
  public Comparable weigh(LookupElement element, WeighingContext context) {
    return !element.getLookupString().startsWith(context.itemPattern(element));
  }
}
