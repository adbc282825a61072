/*
 * Shared constants for the Valgrind profiler integration, plus a helper that closes a resource
 * without throwing IOException.
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.openapi.util.NlsSafe;

import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public final class ValgrindUtil {

  private ValgrindUtil() {
  }

  public static final @NlsSafe String PROFILER_NAME = "Valgrind";
  public static final String TREE_POPUP_ID = "ValgrindToolWindow.TreePopup";
  public static final String RUNNER_ID = "ValgrindRunner";

  /**
   * Resolved once, when the class initializes, using the profiler name as the notification group
   * id.
   */
  public static final NotificationGroup NOTIFICATION_GROUP = NotificationGroupManager.getInstance()
    .getNotificationGroup(PROFILER_NAME);

  /**
   * Returns true when the argument is null or closes normally, and false only when close throws
   * IOException; unchecked exceptions from close still propagate to the caller.
   */
  public static boolean tryClose(@Nullable Closeable closeable) {
    try {
      if (closeable != null) closeable.close();
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
