// Stand-in for the C/C++ language engine's search scope of the project's explicit sources.
package com.jetbrains.cidr.lang.search.scopes;

import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

public final class OCExplicitSourcesSearchScope {
  private OCExplicitSourcesSearchScope() { }

  public static boolean isInExplicitProjectSources(ProjectFileIndex index, VirtualFile file) { return index.isInSourceContent(file); }
}
