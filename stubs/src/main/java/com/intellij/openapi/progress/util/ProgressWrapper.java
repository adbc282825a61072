// Stand-in for the platform's ProgressWrapper: runs work on another thread under a given progress (the progress
// itself here).
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProgressIndicator;

public final class ProgressWrapper {
  private ProgressWrapper() { }

  public static ProgressIndicator wrap(ProgressIndicator indicator) { return indicator; }
}
