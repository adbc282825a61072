// Stand-in for the platform's LookupEx: a shown lookup popup, its items and listeners.
package com.intellij.codeInsight.lookup;

import java.util.List;

public interface LookupEx {
  void addLookupListener(LookupListener listener);

  void removeLookupListener(LookupListener listener);

  List<LookupElement> getItems();
  /** The item selected in the lookup. */
  LookupElement getCurrentItem();
  /** The text typed that the item matched. */
  String itemPattern(LookupElement element);
}
