// Stand-in for the platform's DirectoryProjectGenerator: makes a new project's files in a folder.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface DirectoryProjectGenerator<T> {
  String getName();

  void generateProject(Project project, VirtualFile baseDir, T settings, Module module);

  /** The generator's page; its settings are what generateProject gets. Generators without a page have none. */
  default ProjectGeneratorPeer<T> createPeer() { return () -> null; }

  /** The page, made when first asked for. */
  default com.intellij.openapi.util.NotNullLazyValue<ProjectGeneratorPeer<T>> createLazyPeer() {
    return com.intellij.openapi.util.NotNullLazyValue.lazy(this::createPeer);
  }
}
