// Stand-in for the platform's WeighingContext: the typed pattern an item is weighed against, and the matcher of it.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;

public interface WeighingContext {
  String itemPattern(LookupElement element);

  /** The matcher the item is matched with: the pattern's camel humps, case aside. */
  default PrefixMatcher itemMatcher(LookupElement element) { return new CamelHumpMatcher(itemPattern(element), false); }
}
