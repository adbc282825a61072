package com.jetbrains.cidr.cpp.cmake;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import org.jetbrains.annotations.NotNull;

/** Tests: brings the virtual file system up to date with what the last CMake load wrote to its generation folders. */
@Service(Service.Level.PROJECT)
public final class CMakeTestVfsRefreshService {
  private final @NotNull Project myProject;

  public CMakeTestVfsRefreshService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull CMakeTestVfsRefreshService getInstance(@NotNull Project project) {
    return project.getService(CMakeTestVfsRefreshService.class);
  }

  /** Refreshes the generation folders at once: their listeners have heard of the change when this returns. */
  public void waitForVfsRefresh() {
    LocalFileSystem.getInstance().refreshIoFiles(
      CMakeWorkspace.getInstance(myProject).getModelConfigurationData().stream().map(CMakeModelConfigurationData::getGenerationDir).toList(),
      false, true, null);
  }
}
