// Stand-in for the platform's CompletionLocation: where a completion happens, for the statistics of its items.
package com.intellij.codeInsight.completion;

public class CompletionLocation {
  private final CompletionParameters parameters;

  public CompletionLocation(CompletionParameters parameters) { this.parameters = parameters; }

  public CompletionParameters getCompletionParameters() { return parameters; }
}
