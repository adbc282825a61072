// Stand-in for the platform's CompletionProcess: the running completion session.
package com.intellij.codeInsight.completion;

public interface CompletionProcess {
  boolean isAutopopupCompletion();
}
