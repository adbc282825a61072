// Stand-in for the platform's NotificationAction: an action of a notification balloon.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public abstract class NotificationAction extends DumbAwareAction {
  public NotificationAction(String text) { super(text); }

  @Override public final void actionPerformed(AnActionEvent e) { actionPerformed(e, Notification.get(e)); }

  public abstract void actionPerformed(AnActionEvent e, Notification notification);

  /** An action that runs the handler, then expires its notification. */
  public static NotificationAction createExpiring(String text, java.util.function.BiConsumer<? super AnActionEvent, ? super Notification> action) {
    return new NotificationAction(text) {
      @Override public void actionPerformed(AnActionEvent e, Notification notification) {
        action.accept(e, notification);
        if (notification != null) notification.expire();
      }
    };
  }
}
