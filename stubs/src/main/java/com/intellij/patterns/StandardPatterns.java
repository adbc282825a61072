// Stand-in for the platform's StandardPatterns: the patterns of objects of a class, of characters and of strings.
package com.intellij.patterns;

public class StandardPatterns {
  public static <T> ObjectPattern.Capture<T> instanceOf(Class<T> aClass) {
    return new ObjectPattern.Capture<>(aClass);
  }

  public static CharPattern character() {
    return new CharPattern();
  }

  public static StringPattern string() {
    return new StringPattern();
  }
}
