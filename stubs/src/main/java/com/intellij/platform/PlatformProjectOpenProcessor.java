// Stand-in for the platform's PlatformProjectOpenProcessor: opens folders and files as projects; a project opened
// for a lone file is marked temporary.
package com.intellij.platform;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class PlatformProjectOpenProcessor {
  public static final Key<Boolean> PROJECT_IS_TEMP = Key.create("PROJECT_IS_TEMP");

  public static boolean isTempProject(Project project) { return Boolean.TRUE.equals(project.getUserData(PROJECT_IS_TEMP)); }
}
