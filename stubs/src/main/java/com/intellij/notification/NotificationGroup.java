// Stand-in for the platform's NotificationGroup: creates notifications of one registered group.
package com.intellij.notification;

public final class NotificationGroup {
  private final String id;

  NotificationGroup(String id) { this.id = id; }

  public String getDisplayId() { return id; }

  public Notification createNotification(String content, NotificationType type) { return new Notification(id, content, type); }

  public Notification createNotification(String title, String content, NotificationType type) { return new Notification(id, title, content, type); }
}
