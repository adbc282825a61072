/*
 * Keeps the toolchain panel and the GridBag that lays out its grid. Both are set once at
 * construction and are annotated not null.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.util.ui.GridBag;
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Docker credentials editor placed in the toolchain panel's grid.
 */
final class DockerCredentialsComponent implements DockerSettingsConfigurable {
  private final ToolchainPanel myMainPanel;
  private final GridBag myBag;

  DockerCredentialsComponent(@NotNull ToolchainPanel mainPanel, @NotNull GridBag bag) {
    myMainPanel = mainPanel;
    myBag = bag;
  }
}
