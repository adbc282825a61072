// Stand-in for the toolchains subsystem's CLionToolchainDebuggerProvider: an extension offering a debugger for toolchains.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import org.jetbrains.annotations.NotNull;

public interface CLionToolchainDebuggerProvider {
  ExtensionPointName<CLionToolchainDebuggerProvider> EP_NAME = ExtensionPointName.create("com.intellij.clion.toolchainDebuggerProvider");

  @NotNull String getId();

  @NotNull String getDescription();

  @NotNull ToolVersion getVersion();

  boolean isApplicable(@NotNull CPPToolSet toolset);

  @NotNull DebuggerDriverConfiguration createDriverConfiguration(@NotNull Project project, @NotNull CPPEnvironment environment,
                                                                 boolean isElevated, boolean isEmulateTerminal);
}
