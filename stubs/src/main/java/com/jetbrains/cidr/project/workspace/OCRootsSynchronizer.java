// Stand-in for the C/C++ project model's roots synchronizer: keeps the project's source roots as the workspaces say.
package com.jetbrains.cidr.project.workspace;

import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@Service(Service.Level.PROJECT)
public final class OCRootsSynchronizer {
  private final Map<Class<?>, Set<File>> roots = new LinkedHashMap<>();

  public static OCRootsSynchronizer getInstance(Project project) { return project.getService(OCRootsSynchronizer.class); }

  public synchronized void updateRoots(CidrWorkspace workspace) {
    Set<File> r = workspace.getContentRoots();
    roots.put(workspace.getClass(), r);
    Host.out.invoke("[roots] " + workspace.getClass().getSimpleName() + ": " + r);
  }

  public synchronized Map<Class<?>, Set<File>> getRoots() { return new LinkedHashMap<>(roots); }
}
