// The C/C++ tooling's own regex runner of console lines (absent; here beside the path console filter that uses it): one
// line matched against a pattern under a time budget, so that no line keeps the console busy for long.
package com.jetbrains.cidr.execution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConsoleRegexMaster {
  private final String myLine;
  private final long myDeadline;
  private final Matcher myMatcher;

  public ConsoleRegexMaster(Pattern pattern, String line, long budgetMillis) {
    myLine = line;
    myDeadline = System.currentTimeMillis() + budgetMillis;
    myMatcher = pattern.matcher(new BudgetedText(line, 0, line.length()));
  }

  public String getLine() { return myLine; }

  /** Whether the line's time is up. */
  public boolean isOverBudget() { return System.currentTimeMillis() > myDeadline; }

  /** The next match at or after [from]; null when there is none or the line's time is up. */
  public Matcher find(int from) {
    if (from > myLine.length() || isOverBudget()) return null;
    try {
      return myMatcher.find(from) ? myMatcher : null;
    }
    catch (OverBudget e) {
      return null;
    }
  }

  private static final class OverBudget extends RuntimeException {
    OverBudget() { super(null, null, false, false); }
  }

  /** The line as the matcher reads it, which stops the matcher once the line's time is up. */
  private final class BudgetedText implements CharSequence {
    private final String myText;
    private final int myStart;
    private final int myEnd;
    private int myReads;

    BudgetedText(String text, int start, int end) {
      myText = text;
      myStart = start;
      myEnd = end;
    }

    @Override
    public char charAt(int index) {
      if ((++myReads & 0xFFF) == 0 && isOverBudget()) throw new OverBudget();
      return myText.charAt(myStart + index);
    }

    @Override
    public int length() { return myEnd - myStart; }

    @Override
    public CharSequence subSequence(int start, int end) { return new BudgetedText(myText, myStart + start, myStart + end); }

    @Override
    public String toString() { return myText.substring(myStart, myEnd); }
  }
}
