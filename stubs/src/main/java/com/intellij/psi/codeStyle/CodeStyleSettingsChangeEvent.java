// Stand-in for the platform's code style change event: the project whose code style changed.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;

public class CodeStyleSettingsChangeEvent {
  private final Project project;

  public CodeStyleSettingsChangeEvent(Project project) { this.project = project; }

  public Project getProject() { return project; }
}
