// Stand-in for the platform's char-array helpers: an immutable copy of a text, whether a text holds another at an offset.
package com.intellij.util.text;

public final class CharArrayUtil {
  private CharArrayUtil() {}

  public static ImmutableCharSequence createImmutableCharSequence(CharSequence text) {
    return ImmutableCharSequence.of(text);
  }

  /** Whether the buffer holds s at the offset. */
  public static boolean regionMatches(CharSequence buffer, int offset, CharSequence s) {
    if (offset < 0 || offset + s.length() > buffer.length()) return false;
    for (int i = 0; i < s.length(); i++) {
      if (buffer.charAt(offset + i) != s.charAt(i)) return false;
    }
    return true;
  }
}
