// Stand-in for the platform's ProgressWrapper: runs work on another thread under a given progress (the progress
// itself here).
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProgressIndicator;

public abstract class ProgressWrapper implements ProgressIndicator {
  private ProgressWrapper() { }

  /** The indicator this one wraps. */
  public abstract ProgressIndicator getOriginalProgressIndicator();

  public static ProgressIndicator wrap(ProgressIndicator indicator) { return indicator; }
}
