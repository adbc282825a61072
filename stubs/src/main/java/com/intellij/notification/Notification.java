// Stand-in for the platform's Notification: a balloon message; notify() prints it and records it in Host.
package com.intellij.notification;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public class Notification {
  private final String groupId;
  private String title;
  private String content;
  private final NotificationType type;
  private Icon icon;
  private boolean expired;

  public Notification(String groupId, String content, NotificationType type) { this(groupId, "", content, type); }

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() { return groupId; }
  public String getTitle() { return title; }
  public Notification setTitle(String title) { this.title = title; return this; }
  public String getContent() { return content; }
  public Notification setContent(String content) { this.content = content; return this; }
  public NotificationType getType() { return type; }
  public Icon getIcon() { return icon; }
  public Notification setIcon(Icon icon) { this.icon = icon; return this; }
  /**
   * The flag is dropped here, while the platform's Notification keeps it and reports it from
   * isImportant().
   */
  public Notification setImportant(boolean important) { return this; }
  public boolean isExpired() { return expired; }
  private final java.util.List<Runnable> whenExpired = new java.util.concurrent.CopyOnWriteArrayList<>();
  public void expire() {
    if (expired) return;
    expired = true;
    for (Runnable r : whenExpired) r.run();
  }
  /** Runs the action once the notification expires (at once when it already has). */
  public Notification whenExpired(Runnable action) {
    if (expired) action.run(); else whenExpired.add(action);
    return this;
  }

  /** The actions shown in the balloon; the one the user clicks gets this notification under KEY. */
  public static final com.intellij.openapi.actionSystem.DataKey<Notification> KEY = com.intellij.openapi.actionSystem.DataKey.create("Notification");
  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> actions = new java.util.ArrayList<>();
  public Notification addAction(com.intellij.openapi.actionSystem.AnAction action) { actions.add(action); return this; }
  private NotificationListener listener;
  /**
   * This stub stores the listener but never calls it, while the platform calls it when a link in
   * the content is clicked.
   */
  public Notification setListener(NotificationListener listener) { this.listener = listener; return this; }
  public java.util.List<com.intellij.openapi.actionSystem.AnAction> getActions() { return actions; }
  public static Notification get(com.intellij.openapi.actionSystem.AnActionEvent e) { return e.getData(KEY); }

  public enum CollapseActionsDirection { KEEP_LEFTMOST, KEEP_RIGHTMOST }
  /**
   * The direction is ignored here, while the platform keeps it to lay out the balloon's actions.
   */
  public Notification setCollapseDirection(CollapseActionsDirection direction) { return this; }

  public void notify(Project project) { Host.notify(this, project); }

  @Override public String toString() { return "[" + type + "] " + (title == null || title.isEmpty() ? "" : title + ": ") + content; }
}
