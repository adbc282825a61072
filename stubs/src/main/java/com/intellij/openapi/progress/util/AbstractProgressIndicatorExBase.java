// Stand-in for the platform's AbstractProgressIndicatorExBase: an indicator that keeps its state and tells its delegates.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only cancel and setText reach the delegates here; the platform also forwards fraction, start and
 * stop.
 */
public class AbstractProgressIndicatorExBase extends EmptyProgressIndicator implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();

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
