// Stand-in for the platform's CompletionProvider: what a completion contributor asks for the items at a place.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;

public abstract class CompletionProvider<V extends CompletionParameters> {
  protected abstract void addCompletions(V parameters, ProcessingContext context, CompletionResultSet result);
}
