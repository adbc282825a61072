/*
 * A single shared instance of the CMake application run configuration type. Its one factory, with
 * id Application, makes template configurations with an empty name.
 */
package com.jetbrains.cidr.cpp.execution;

import icons.CMakeIcons;
import org.jetbrains.annotations.NotNull;

/** The run configuration type of CMake applications. */
public final class CMakeAppRunConfigurationType extends CMakeRunConfigurationType {
  /**
   * Created once when the class loads and returned by getInstance.
   */
  private static final CMakeAppRunConfigurationType INSTANCE = new CMakeAppRunConfigurationType();

  private CMakeAppRunConfigurationType() {
    super("CMakeRunConfiguration", "CMake Application", "CMake application run configuration", CMakeIcons.CMake);
    addFactory(new com.intellij.execution.configurations.ConfigurationFactory(this) {
      @Override
      public @NotNull String getId() { return "Application"; }

      @Override
      public @NotNull com.intellij.execution.configurations.RunConfiguration createTemplateConfiguration(@NotNull com.intellij.openapi.project.Project project) {
        // The empty name is the template's; concrete configurations get their names elsewhere.
        return new CMakeAppRunConfiguration(project, this, "");
      }
    });
  }

  public static @NotNull CMakeAppRunConfigurationType getInstance() {
    return INSTANCE;
  }
}
