// Stand-in for the clangd bridge's completion list: clangd's items, and whether asking again gives more.
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

import java.util.List;

public class CLionCompletionList {
  private final boolean incomplete;
  private final List<CLionCompletionItem> items;

  public CLionCompletionList(boolean incomplete, List<CLionCompletionItem> items) {
    this.incomplete = incomplete;
    this.items = items;
  }

  public boolean isIncomplete() { return incomplete; }

  public List<CLionCompletionItem> getItems() { return items; }

  /** Some item is neither unavailable nor inaccessible. */
  public boolean anyAvailableOrAccessibleResults() {
    for (CLionCompletionItem item : items) {
      if (!CLionCompletionFlags.isNotAvailable(item.getCLionFlags()) && !CLionCompletionFlags.isNotAccessible(item.getCLionFlags())) return true;
    }
    return false;
  }
}
