// Stand-in for the platform's StringRef: a string as stub trees store it.
package com.intellij.util.io;

public final class StringRef {
  public static final StringRef[] EMPTY_ARRAY = new StringRef[0];
  private final String string;

  private StringRef(String string) { this.string = string; }

  public static StringRef fromString(String source) { return source == null ? null : new StringRef(source); }

  public static String toString(StringRef ref) { return ref == null ? null : ref.string; }

  public String getString() { return string; }

  @Override public boolean equals(Object o) { return o instanceof StringRef r && r.string.equals(string); }

  @Override public int hashCode() { return string.hashCode(); }

  @Override public String toString() { return string; }
}
