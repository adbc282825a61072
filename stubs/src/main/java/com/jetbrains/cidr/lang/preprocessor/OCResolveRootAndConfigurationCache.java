// Stand-in for the C/C++ language engine's resolve-root cache. The stand-in engine reads each file afresh and keeps
// no roots, so there is nothing to drop.
package com.jetbrains.cidr.lang.preprocessor;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

@Service(Service.Level.PROJECT)
public final class OCResolveRootAndConfigurationCache {
  public static OCResolveRootAndConfigurationCache getInstance(Project project) { return project.getService(OCResolveRootAndConfigurationCache.class); }

  public void invalidateFor(VirtualFile file) { }
}
