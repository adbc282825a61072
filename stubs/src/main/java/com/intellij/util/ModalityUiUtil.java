// Stand-in for the platform's ModalityUiUtil: runs a task on the event thread, at once when already there.
package com.intellij.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;

public final class ModalityUiUtil {
  private ModalityUiUtil() { }

  public static void invokeLaterIfNeeded(ModalityState modalityState, Runnable runnable) {
    if (ApplicationManager.getApplication().isDispatchThread()) runnable.run();
    else ApplicationManager.getApplication().invokeLater(runnable, modalityState);
  }
}
