package com.intellij.database.util;

import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameter patterns that apply in a language, as one regular expression: a match is a parameter, its first group
 * that takes part (or the whole match) the parameter's name.
 */
public final class TokenPattern {
  private final Pattern myPattern;

  private TokenPattern(@NotNull Pattern pattern) {
    myPattern = pattern;
  }

  /** The patterns as alternatives, each with its own groups; null for none. */
  public static @Nullable TokenPattern compile(@NotNull List<String> regexps) {
    if (regexps.isEmpty()) return null;
    StringBuilder sb = new StringBuilder();
    for (String regexp : regexps) {
      if (!sb.isEmpty()) sb.append('|');
      sb.append("(?:").append(regexp).append(')');
    }
    return new TokenPattern(Pattern.compile(sb.toString()));
  }

  public @NotNull Matcher newMatcher() {
    return new Matcher();
  }

  /** Finds the parameters in a text, a region at a time. */
  public final class Matcher {
    private java.util.regex.Matcher myMatcher;

    public void reset(@NotNull CharSequence buffer) {
      myMatcher = myPattern.matcher(buffer);
    }

    /** Whether a parameter is found from start on, before end. */
    public boolean find(int start, int end) {
      myMatcher.region(start, end);
      return myMatcher.find();
    }

    public int start() {
      return myMatcher.start();
    }

    public int end() {
      return myMatcher.end();
    }

    public @NotNull MatchResult getResult() {
      return myMatcher.toMatchResult();
    }
  }
}
