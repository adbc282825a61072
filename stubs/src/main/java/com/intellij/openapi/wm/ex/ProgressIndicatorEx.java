// Stand-in for the platform's ProgressIndicatorEx: an indicator that tells other indicators (its delegates) of its state.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

public interface ProgressIndicatorEx extends ProgressIndicator {
  void addStateDelegate(ProgressIndicatorEx delegate);
}
