// Stand-in for the platform's CompletionProgressIndicator: the progress of a completion shown in a lookup popup.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.progress.ProgressIndicator;

public abstract class CompletionProgressIndicator implements ProgressIndicator, CompletionProcessEx {
  /** The lookup shows after the first [count] items (-1: when all are in). */
  public abstract void unfreezeImmediatelyAfterFirstNItems(int count);

  /** Runs the completion again for new items. */
  public abstract void scheduleRestart();
}
