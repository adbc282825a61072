// Stand-in for the platform's AbstractProgressIndicatorExBase: an indicator that keeps its state and tells its delegates.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractProgressIndicatorExBase extends EmptyProgressIndicator implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();
  private final java.util.Set<com.intellij.openapi.progress.TaskInfo> myFinished = java.util.concurrent.ConcurrentHashMap.newKeySet();
  private volatile boolean myStarted;

  @Override
  public void start() { myStarted = true; }

  @Override
  public boolean wasStarted() { return myStarted; }

  @Override
  public void finish(com.intellij.openapi.progress.TaskInfo task) { myFinished.add(task); }

  @Override
  public boolean isFinished(com.intellij.openapi.progress.TaskInfo task) { return myFinished.contains(task); }

  @Override
  public void processFinish() { }

  @Override
  public void initStateFrom(com.intellij.openapi.progress.ProgressIndicator indicator) {
    setText(indicator.getText());
    if (indicator.isCanceled()) cancel();
  }

  @Override
  public void addStateDelegate(ProgressIndicatorEx delegate) { myDelegates.add(delegate); }

  @Override
  public void cancel() {
    super.cancel();
    for (ProgressIndicatorEx delegate : myDelegates) delegate.cancel();
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    for (ProgressIndicatorEx delegate : myDelegates) delegate.setText(text);
  }
}
