// Stand-in for the platform's OffsetMap: offsets of a completion in its document, by key.
package com.intellij.codeInsight.completion;

import java.util.HashMap;
import java.util.Map;

public final class OffsetMap {
  private final Map<OffsetKey, Integer> offsets = new HashMap<>();

  public void addOffset(OffsetKey key, int offset) { offsets.put(key, offset); }

  public int getOffset(OffsetKey key) { return offsets.getOrDefault(key, -1); }

  public boolean containsOffset(OffsetKey key) { return offsets.containsKey(key); }
}
