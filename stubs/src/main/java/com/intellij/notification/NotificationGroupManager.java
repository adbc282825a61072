// Stand-in for the platform's NotificationGroupManager: notification groups by id (<notificationGroup> in descriptors).
package com.intellij.notification;

public final class NotificationGroupManager {
  private static final NotificationGroupManager ourInstance = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() { return ourInstance; }

  public NotificationGroup getNotificationGroup(String groupId) { return new NotificationGroup(groupId); }
}
