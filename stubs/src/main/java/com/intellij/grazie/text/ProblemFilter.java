// Stand-in for the grammar checker's ProblemFilter, registered under com.intellij.grazie.problemFilter.
package com.intellij.grazie.text;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class ProblemFilter {
  public static final ExtensionPointName<ProblemFilter> EP = new ExtensionPointName<>("com.intellij.grazie.problemFilter");

  public abstract boolean shouldIgnore(TextProblem problem);

  public static boolean isIgnored(TextProblem problem) {
    return EP.getExtensionList().stream().anyMatch(f -> f.shouldIgnore(problem));
  }
}
