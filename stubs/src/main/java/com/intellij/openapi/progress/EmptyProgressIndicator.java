// Stand-in for the platform's EmptyProgressIndicator: keeps its text and cancel flag, shows nothing.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  private volatile boolean canceled;
  private volatile String text;

  @Override public void setText(String text) { this.text = text; }
  @Override public String getText() { return text; }
  @Override public void cancel() { canceled = true; }
  @Override public boolean isCanceled() { return canceled; }
}
