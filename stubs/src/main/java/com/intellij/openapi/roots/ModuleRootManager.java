// Stand-in for the platform's module root manager: the source roots of a module (none kept here).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public final class ModuleRootManager {
  private ModuleRootManager() { }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(); }

  public VirtualFile[] getSourceRoots() { return VirtualFile.EMPTY_ARRAY; }
}
