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

  public LookupElement getItem() { return item; }
}
