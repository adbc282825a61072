// Stand-in for the platform's CodeStyle: the code style of a project, or the default one.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

public final class CodeStyle {
  private static CodeStyleSettings ourDefaults;

  public static synchronized CodeStyleSettings getDefaultSettings() {
    if (ourDefaults == null) ourDefaults = new CodeStyleSettings();
    return ourDefaults;
  }

  public static CodeStyleSettings getSettings(Project project) { return CodeStyleSettingsManager.getInstance(project).getCurrentSettings(); }

  /** Whether the project has a code style of its own rather than the default one. */
  public static boolean usesOwnSettings(Project project) { return getSettings(project) != getDefaultSettings(); }

  public static CodeStyleSettings getProjectOrDefaultSettings(Project project) {
    return project == null ? getDefaultSettings() : getSettings(project);
  }
}
