// Stand-in for the platform's ToolWindow: a side window of a project, made of content tabs.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.ContentManager;

/**
 * A class here, whereas the platform's ToolWindow is an interface.
 */
public class ToolWindow {
  public static final Key<Boolean> SHOW_CONTENT_ICON = Key.create("ContentManager.showContentIcon");

  private final String myId;
  private final Project myProject;
  private final ContentManager myContentManager = new ContentManager();

  public ToolWindow(Project project, String id) {
    myProject = project;
    myId = id;
  }

  public String getId() { return myId; }

  public Project getProject() { return myProject; }

  public ContentManager getContentManager() { return myContentManager; }

  private volatile boolean myAvailable = true;
  private volatile boolean myVisible;
  private volatile javax.swing.Icon myIcon;

  public boolean isAvailable() { return myAvailable; }
  public void setAvailable(boolean available) { myAvailable = available; }
  public boolean isVisible() { return myVisible; }
  /**
   * This only sets a flag; the platform shows the window in the project frame.
   */
  public void show() { myVisible = true; }
  public void hide() { myVisible = false; }
  public javax.swing.Icon getIcon() { return myIcon; }
  public void setIcon(javax.swing.Icon icon) { myIcon = icon; }
  public boolean isDisposed() { return myProject.isDisposed(); }
  public void remove() { ToolWindowManager.getInstance(myProject).unregisterToolWindow(myId); }
}
