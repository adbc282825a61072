// Stand-in for the platform's EmptyProgressIndicator: keeps its text and cancel flag, shows nothing.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
  public EmptyProgressIndicator() { }

  /** An indicator of a task run in that modality (no modality here). */
  public EmptyProgressIndicator(com.intellij.openapi.application.ModalityState modality) { }

  private volatile boolean canceled;
  private volatile String text;

  @Override public void setText(String text) { this.text = text; }
  @Override public String getText() { return text; }
  @Override public void cancel() { canceled = true; }
  @Override public boolean isCanceled() { return canceled; }
}
