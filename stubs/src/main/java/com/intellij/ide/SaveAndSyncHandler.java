// Stand-in for the platform's SaveAndSyncHandler: a project save request is printed; settings are kept in memory.
package com.intellij.ide;

import com.intellij.openapi.project.Project;

public class SaveAndSyncHandler {
  private static final SaveAndSyncHandler INSTANCE = new SaveAndSyncHandler();

  public static SaveAndSyncHandler getInstance() { return INSTANCE; }

  public void scheduleProjectSave(Project project, boolean forceSavingAllSettings) {
    System.out.println("[host] save scheduled for project " + project.getName());
  }

  public void scheduleSave() {}
}
