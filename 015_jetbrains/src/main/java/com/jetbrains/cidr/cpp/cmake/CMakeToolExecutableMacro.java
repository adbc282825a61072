/*
 * Expands a CMake path macro into the executable file of one kind of CMake tool. The macro name
 * comes from the tool kind, and expansion resolves the tool through the project's CMake workspace
 * profile for the given configuration, then returns that tool's executable. A failed lookup
 * arrives as ExecutionException, which expansion shows to the user and turns into a null result.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CMakeToolExecutableMacro extends CMakePathMacro {
  /**
   * Set once at construction; it selects both the macro name and the tool that is resolved.
   */
  private final CMakeExecutableTool.ToolKind myToolKind;

  CMakeToolExecutableMacro(@NotNull CMakeExecutableTool.ToolKind toolKind, @NotNull String description) {
    super(toolKind.getMacroName(), description);
    myToolKind = toolKind;
  }

  @Nullable
  @Override
  protected File expandPath(@NotNull CMakeConfiguration configuration,
                            @NotNull Project project) {
    try {
      final CMakeExecutableTool cMakeTool = getCMakeExecutableTool(configuration, project, myToolKind);
      // Null when the environment has no tool of this kind.
      return cMakeTool != null ? cMakeTool.getExecutable() : null;
    }
    catch (ExecutionException e) {
      // Reports the failure under the "Messages" title with a text naming the macro and the
      // project, then returns null instead of passing the exception on.
      ExecutionUtil.handleExecutionError(project, "Messages",
                                         CLionCMakeBundle.message("cmake.error.expand.macro.for.project", myToolKind.getMacroName(),
                                                                  project.getName()), e);
      return null;
    }
  }

  @Nullable
  public static CMakeExecutableTool getCMakeExecutableTool(@NotNull CMakeConfiguration buildConfiguration,
                                                           @NotNull Project project, 
                                                           @NotNull CMakeExecutableTool.ToolKind toolKind) throws ExecutionException {
    final CMakeWorkspace workspace = CMakeWorkspace.getInstance(project);
    // Goes from the project's workspace to the profile for this configuration, then to its
    // environment and the tool of the requested kind; a failure along this chain comes out as
    // ExecutionException.
    return workspace.getProfileInfoFor(buildConfiguration).getEnvironmentSafe(false).getCMakeTool(toolKind);
  }
}
