// Stands in for the toolchains subsystem's Docker helper interface (018 registers DockerHelperImpl): the toolchains ask it for Docker tool sets, hosts and settings.
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.GridBag;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.toolchains.SettingsHandler;

import java.io.File;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Docker toolchain as an application service: hosts, tool sets, settings and the credentials editor.
 */
public interface DockerHelper {
  static @NotNull DockerHelper getInstance() {
    return ApplicationManager.getApplication().getService(DockerHelper.class);
  }

  HostMachine createOrGetHostMachine(@NotNull SettingsHandler handler,
                                     @Nullable File workingDirectory,
                                     @NotNull String toolchainName,
                                     @Nullable Project project);

  boolean isAvailable();

  Icon getToolSetIcon();

  @NotNull DockerSettingsConfigurable createCredentialsEditor(@NotNull ToolchainPanel mainPanel, @NotNull GridBag bag);

  @NotNull CPPToolSet createDockerToolSet(@NotNull CPPToolSet.Kind kind);

  @NotNull SettingsHandler loadDockerSettings(@NotNull Element element);

  void setupTestToolchain(CPPToolchains.Toolchain toolchain, String imageId);

  boolean canReadToolVersion(@NotNull SettingsHandler handler);
}
