// Stand-in for the platform's OffsetKey: the name of an offset kept in an OffsetMap.
package com.intellij.codeInsight.completion;

public final class OffsetKey {
  private final String name;

  private OffsetKey(String name) { this.name = name; }

  public static OffsetKey create(String name) { return new OffsetKey(name); }

  @Override public String toString() { return name; }
}
