// Stand-in for the platform's PlatformProjectOpenProcessor: opens folders and files as projects; a project opened
// for a lone file is marked temporary.
package com.intellij.platform;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public class PlatformProjectOpenProcessor {
  public static final Key<Boolean> PROJECT_IS_TEMP = Key.create("PROJECT_IS_TEMP");

  private static final PlatformProjectOpenProcessor ourInstance = new PlatformProjectOpenProcessor();

  public static PlatformProjectOpenProcessor getInstance() { return ourInstance; }

  /** Opens the folder of [virtualFile] (or the folder itself) as a project in the host. */
  public Project doOpenProject(com.intellij.openapi.vfs.VirtualFile virtualFile, Project projectToClose, boolean forceOpenInNewFrame) {
    com.intellij.openapi.vfs.VirtualFile dir = virtualFile.isDirectory() ? virtualFile : virtualFile.getParent();
    return com.intellij.idea.Host.openProject(java.nio.file.Path.of(dir.getPath()));
  }

  public static boolean isTempProject(Project project) { return Boolean.TRUE.equals(project.getUserData(PROJECT_IS_TEMP)); }
}
