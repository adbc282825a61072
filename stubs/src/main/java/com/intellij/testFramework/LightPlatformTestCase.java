// Stand-in for the platform's LightPlatformTestCase: the check that a test left no editor open, and the close of the light
// projects.
package com.intellij.testFramework;

import com.intellij.openapi.editor.EditorFactory;

public abstract class LightPlatformTestCase extends UsefulTestCase {
  public static void checkEditorsReleased() {
    int open = EditorFactory.getInstance().getAllEditors().length;
    if (open != 0) throw new AssertionError(open + " editor(s) not released");
  }

  /** Closes the projects the light fixtures opened and deletes the folders they made for them. */
  public static void closeAndDeleteProject() {
    for (com.intellij.openapi.project.Project project : com.intellij.openapi.project.ProjectManager.getInstance().getOpenProjects()) {
      java.nio.file.Path dir = project.getUserData(com.intellij.testFramework.fixtures.impl.LightIdeaTestFixtureImpl.LIGHT_PROJECT_DIR);
      if (dir == null) continue;
      com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().forceCloseProject(project);
      if (!dir.toString().isEmpty()) com.intellij.openapi.util.io.FileUtil.delete(dir.toFile());
    }
  }
}
