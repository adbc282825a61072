// Stand-in for the platform's PlatformIdeService: the notifications the database tools raise, shown as the host's notifications.
package com.intellij.ide;

import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;

import javax.swing.event.HyperlinkEvent;
import java.util.function.Consumer;

public class PlatformIdeService {
  public enum NotificationType { INFORMATION, WARNING, ERROR }

  private static final PlatformIdeService ourInstance = new PlatformIdeService();

  public static PlatformIdeService getInstance() { return ourInstance; }

  public void notification(String groupId, NotificationType type, String title, String subtitle, String content,
                           Project project, String displayId) {
    notification(groupId, type, title, subtitle, content, project, displayId, null);
  }

  public void notification(String groupId, NotificationType type, String title, String subtitle, String content,
                           Project project, String displayId, Consumer<HyperlinkEvent> linkListener) {
    String text = subtitle == null ? content : subtitle + ": " + content;
    Notifications.Bus.notify(new Notification(groupId, title == null ? "" : title, text,
                                              com.intellij.notification.NotificationType.valueOf(type.name())), project);
  }

  /** What a link in a notification does: nothing opens a browser here. */
  public Consumer<HyperlinkEvent> createHyperlinkConsumer() { return e -> { }; }
}
