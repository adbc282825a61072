// Stand-in for the platform's EncodingProjectManagerImpl: a project's encoding options (here only the BOM of new UTF-8 files).
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class EncodingProjectManagerImpl {
  public static EncodingProjectManagerImpl getInstance(Project project) { return project.getService(EncodingProjectManagerImpl.class); }

  /** New UTF-8 files get no BOM, the platform's default. */
  public boolean shouldAddBOMForNewUtf8File() { return false; }
}
