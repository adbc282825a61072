// Stand-in for the platform's KeyboardLayoutUtil: the Latin letter on the key of a character typed in another keyboard
// layout. No other layout is known here, so only an ASCII character has one: itself.
package com.intellij.util.text.matching;

public final class KeyboardLayoutUtil {
  public static Character getAsciiForChar(char c) { return c < 128 ? c : null; }
}
