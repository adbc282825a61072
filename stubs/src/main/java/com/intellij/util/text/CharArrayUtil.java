// Stand-in for the platform's char-array helpers: an immutable copy of a text.
package com.intellij.util.text;

public final class CharArrayUtil {
  private CharArrayUtil() {}

  public static ImmutableCharSequence createImmutableCharSequence(CharSequence text) {
    return ImmutableCharSequence.of(text);
  }
}
