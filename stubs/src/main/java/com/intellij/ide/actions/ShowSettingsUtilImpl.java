// Stand-in for the platform's settings dialog opener: opens the page registered under the id (through ShowSettingsUtil).
package com.intellij.ide.actions;

import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;

public final class ShowSettingsUtilImpl {
  public static void showSettingsDialog(Project project, String idToSelect, String filter) {
    ShowSettingsUtil.getInstance().showSettingsDialog(project, idToSelect);
  }
}
