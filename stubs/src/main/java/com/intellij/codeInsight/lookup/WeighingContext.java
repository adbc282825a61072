// Stand-in for the platform's WeighingContext: the typed pattern an item is weighed against.
package com.intellij.codeInsight.lookup;

public interface WeighingContext {
  String itemPattern(LookupElement element);
}
