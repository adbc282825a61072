// Stand-in for the CMake language plug-in's element factory: PSI made from text.
package com.jetbrains.cmake.psi;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class CMakeElementFactory {
  private CMakeElementFactory() { }

  /** The command NAME(ARG ARG...) with its arguments parted by spaces. */
  public static CMakeCommand createCommand(Project project, String name, List<String> arguments) {
    String text = name + "(" + arguments.stream().filter(Objects::nonNull).collect(Collectors.joining(" ")) + ")";
    return (CMakeCommand)new CMakeFile("dummy.cmake", text).getFirstChild();
  }
}
