// Stand-in for the platform's EditorNotifications: the banners above editors; there are no editors to refresh here.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

public class EditorNotifications {
  private static final EditorNotifications INSTANCE = new EditorNotifications();

  public static EditorNotifications getInstance(Project project) { return INSTANCE; }

  public void updateAllNotifications() { }
}
