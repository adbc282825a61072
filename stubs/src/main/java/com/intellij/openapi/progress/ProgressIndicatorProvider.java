// Stand-in for the platform's ProgressIndicatorProvider: the progress indicator of the calling thread, if any.
package com.intellij.openapi.progress;

public final class ProgressIndicatorProvider {
  private ProgressIndicatorProvider() {
  }

  public static ProgressIndicator getGlobalProgressIndicator() {
    return ProgressManager.getInstance().getProgressIndicator();
  }
}
