// Stand-in for the CMake open processor: the processor that opens a folder holding a CMakeLists.txt, so a project
// counts as opened by it when its folder has one.
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Path;

public final class CMakeProjectOpenProcessor {
  private CMakeProjectOpenProcessor() { }

  public static boolean opened(Project project) {
    return project.getBasePath() != null && Files.isRegularFile(Path.of(project.getBasePath(), "CMakeLists.txt"));
  }
}
