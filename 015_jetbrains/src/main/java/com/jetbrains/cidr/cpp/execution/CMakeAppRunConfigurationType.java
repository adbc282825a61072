package com.jetbrains.cidr.cpp.execution;

import icons.CMakeIcons;
import org.jetbrains.annotations.NotNull;

/** The run configuration type of CMake applications. */
public final class CMakeAppRunConfigurationType extends CMakeRunConfigurationType {
  private static final CMakeAppRunConfigurationType INSTANCE = new CMakeAppRunConfigurationType();

  private CMakeAppRunConfigurationType() {
    super("CMakeRunConfiguration", "CMake Application", "CMake application run configuration", CMakeIcons.CMake);
  }

  public static @NotNull CMakeAppRunConfigurationType getInstance() {
    return INSTANCE;
  }
}
