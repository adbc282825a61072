// Stand-in for the platform's IndexingTestUtil: the host keeps no file indexes, so they are always ready.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;

public final class IndexingTestUtil {
  private IndexingTestUtil() { }

  public static void waitUntilIndexesAreReady(Project project) { }
}
