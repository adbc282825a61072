// Stand-in for the platform's LookupEvent: an item chosen in a lookup, or the lookup closed.
package com.intellij.codeInsight.lookup;

public class LookupEvent {
  private final LookupEx lookup;
  private final LookupElement item;

  public LookupEvent(LookupEx lookup, LookupElement item) {
    this.lookup = lookup;
    this.item = item;
  }

  public LookupEx getLookup() { return lookup; }
  /** Whether the character that chose an item is one that is not typed (Enter, Tab, complete statement, automatic). */
  public static boolean isSpecialCompletionChar(char c) { return c == '\n' || c == '\t' || c == '\r' || c == 0; }

  public LookupElement getItem() { return item; }
}
