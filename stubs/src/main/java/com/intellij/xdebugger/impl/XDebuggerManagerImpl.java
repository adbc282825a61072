// Stand-in for the platform's XDebuggerManagerImpl: the debugger's notification group.
package com.intellij.xdebugger.impl;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;

public final class XDebuggerManagerImpl {
  private XDebuggerManagerImpl() { }

  public static NotificationGroup getNotificationGroup() {
    return NotificationGroupManager.getInstance().getNotificationGroup("Debugger messages");
  }
}
