// Stand-in for the grammar checker's problem filter helpers: kinds of problems by their rule id.
package com.intellij.grazie.utils;

import com.intellij.grazie.text.TextProblem;

public final class ProblemFilterUtil {
  /** A missing final period or similar sentence decoration. */
  public static boolean isUndecoratedSingleSentenceIssue(TextProblem problem) {
    String id = problem.getRuleId();
    return id.contains("PUNCTUATION_PARAGRAPH_END") || id.contains("Undecorated");
  }

  /** A sentence starting in lower case. */
  public static boolean isInitialCasingIssue(TextProblem problem) {
    String id = problem.getRuleId();
    return id.contains("UPPERCASE_SENTENCE_START") || id.contains("Capitalization");
  }
}
