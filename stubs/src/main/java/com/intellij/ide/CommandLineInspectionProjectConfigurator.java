// Stand-in for the platform's CommandLineInspectionProjectConfigurator (EP
// com.intellij.commandLineInspectionProjectConfigurator): prepares a project opened by the command-line inspection
// (headless) before it is inspected; the starter calls every applicable one, in order.
package com.intellij.ide;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;

public interface CommandLineInspectionProjectConfigurator {
  ExtensionPointName<CommandLineInspectionProjectConfigurator> EP_NAME =
    ExtensionPointName.create("com.intellij.commandLineInspectionProjectConfigurator");

  String getName();

  String getDescription();

  default boolean isApplicable(ConfiguratorContext context) { return true; }

  /** Called once the project is open; returns when it is configured. */
  void configureProject(Project project, ConfiguratorContext context);

  interface ConfiguratorContext {
    Path getProjectPath();
  }
}
