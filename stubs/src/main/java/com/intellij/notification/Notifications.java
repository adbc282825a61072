// Stand-in for the platform's Notifications: shows a notification.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
  void notify(Notification notification);

  final class Bus {
    private Bus() { }

    /**
     * Unlike the platform's Bus, which publishes to the Notifications topic, this hands straight
     * to the notification.
     */
    public static void notify(Notification notification) { notification.notify(null); }

    public static void notify(Notification notification, Project project) { notification.notify(project); }
  }
}
