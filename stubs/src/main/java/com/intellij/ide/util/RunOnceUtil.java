// Stand-in for the platform's RunOnceUtil: runs a task once per project and id; the mark is kept in the project's
// PropertiesComponent.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

public final class RunOnceUtil {
  public static boolean runOnceForProject(Project project, String id, Runnable activity) {
    return runOnce(PropertiesComponent.getInstance(project), id, activity);
  }

  public static boolean runOnceForApp(String id, Runnable activity) {
    return runOnce(PropertiesComponent.getInstance(), id, activity);
  }

  private static boolean runOnce(PropertiesComponent properties, String id, Runnable activity) {
    String key = "RunOnceActivity." + id;
    if (properties.isTrueValue(key)) return false;
    properties.setValue(key, true);
    activity.run();
    return true;
  }
}
