// Stand-in for the platform's HeavyPlatformTestCase: clean-up of caches after a test's project closed (the host keeps
// no such caches).
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;

public abstract class HeavyPlatformTestCase extends UsefulTestCase {
  public static void cleanupProjectDependentCaches(Project project) { }

  public static void cleanupApplicationCaches(Project project) { }
}
