// Stand-in for the platform's NameUtil: a name's words, split at separators and where a capital follows a small
// letter (order_items and orderItems: order, items), and a matcher of a pattern's letters in names.
package com.intellij.psi.codeStyle;

import java.util.ArrayList;
import java.util.List;

public final class NameUtil {
  private NameUtil() { }

  /** Whether a matcher tells capitals from small letters: never, in the first letter, or everywhere. */
  public enum MatchingCaseSensitivity { NONE, FIRST_LETTER, ALL }

  public static MinusculeMatcher buildMatcher(String pattern, MatchingCaseSensitivity options) {
    return MinusculeMatcher.create(pattern, options);
  }

  public static String[] splitNameIntoWords(String name) {
    List<String> words = new ArrayList<>();
    StringBuilder word = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      boolean boundary = !Character.isLetterOrDigit(c) ||
                         Character.isUpperCase(c) && word.length() > 0 && Character.isLowerCase(word.charAt(word.length() - 1));
      if (boundary && word.length() > 0) {
        words.add(word.toString());
        word.setLength(0);
      }
      if (Character.isLetterOrDigit(c)) word.append(c);
    }
    if (word.length() > 0) words.add(word.toString());
    return words.toArray(new String[0]);
  }
}
