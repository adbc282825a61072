// Stand-in for the platform's MinusculeMatcher: whether a name holds a pattern's letters in order, where (the runs of the
// name matched) and how well (a match at the start, in fewer runs, earlier, rates higher).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

public abstract class MinusculeMatcher {
  /** The runs of [name] that match, or null when it does not. */
  public abstract List<TextRange> matchingFragments(String name);

  public int matchingDegree(String name, boolean valueStartCaseMatch, List<TextRange> fragments) {
    if (fragments == null || fragments.isEmpty()) return Integer.MIN_VALUE;
    int degree = 1000 - 100 * fragments.size() - fragments.get(0).getStartOffset();
    return isStartMatch(fragments) ? degree + 1000 : degree;
  }

  public static boolean isStartMatch(Iterable<TextRange> fragments) {
    for (TextRange fragment : fragments) return fragment.getStartOffset() == 0;
    return false;
  }

  /** A pattern's letters in order; a leading '*' lets the match start anywhere in the name. */
  static MinusculeMatcher create(String pattern, NameUtil.MatchingCaseSensitivity sensitivity) {
    boolean anywhere = pattern.startsWith("*");
    String letters = anywhere ? pattern.substring(1) : pattern;
    return new MinusculeMatcher() {
      @Override
      public List<TextRange> matchingFragments(String name) {
        for (int start = 0; start <= (anywhere ? name.length() - letters.length() : 0); start++) {
          List<TextRange> fragments = match(name, start);
          if (fragments != null) return fragments;
        }
        return null;
      }

      private List<TextRange> match(String name, int start) {
        List<TextRange> fragments = new ArrayList<>();
        int at = start;
        for (int i = 0; i < letters.length(); i++, at++) {
          while (at < name.length() && !same(letters.charAt(i), name.charAt(at), i)) at++;
          if (at == name.length() || i == 0 && at != start) return null;
          TextRange last = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
          if (last != null && last.getEndOffset() == at) fragments.set(fragments.size() - 1, new TextRange(last.getStartOffset(), at + 1));
          else fragments.add(new TextRange(at, at + 1));
        }
        return fragments;
      }

      private boolean same(char patternChar, char nameChar, int index) {
        boolean caseMatters = sensitivity == NameUtil.MatchingCaseSensitivity.ALL ||
                              sensitivity == NameUtil.MatchingCaseSensitivity.FIRST_LETTER && index == 0;
        return caseMatters ? patternChar == nameChar : Character.toLowerCase(patternChar) == Character.toLowerCase(nameChar);
      }
    };
  }
}
