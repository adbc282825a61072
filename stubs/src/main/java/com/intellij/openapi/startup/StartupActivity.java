// Stand-in for the platform's StartupActivity: the older form of a project start-up activity.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);

  interface DumbAware extends StartupActivity, com.intellij.openapi.project.DumbAware { }

  interface Background extends StartupActivity { }
}
