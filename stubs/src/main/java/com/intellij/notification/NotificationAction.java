// Stand-in for the platform's NotificationAction: an action of a notification balloon.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public abstract class NotificationAction extends DumbAwareAction {
  public NotificationAction(String text) { super(text); }

  @Override public final void actionPerformed(AnActionEvent e) { actionPerformed(e, Notification.get(e)); }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);
}
