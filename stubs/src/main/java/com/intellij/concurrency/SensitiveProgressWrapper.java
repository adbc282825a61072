// Stand-in for the platform's SensitiveProgressWrapper: a progress that is cancelled when its original is.
package com.intellij.concurrency;

import com.intellij.openapi.progress.ProgressIndicator;

public class SensitiveProgressWrapper extends com.intellij.openapi.progress.EmptyProgressIndicator {
  private final ProgressIndicator myOriginal;

  public SensitiveProgressWrapper(ProgressIndicator original) { myOriginal = original; }

  @Override public boolean isCanceled() { return super.isCanceled() || myOriginal != null && myOriginal.isCanceled(); }
}
