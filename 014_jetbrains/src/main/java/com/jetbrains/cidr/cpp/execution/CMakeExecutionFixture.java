package com.jetbrains.cidr.cpp.execution;

import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs and debugs the CMake applications of a CMake project fixture: it builds the fixture's target in its configuration
 * (Debug, when none is set) and finds the target's product file.
 */
public class CMakeExecutionFixture extends CidrExecutionFixture<CMakeProjectFixture> {
  public CMakeExecutionFixture(@NotNull CMakeProjectFixture fixture) {
    super(fixture, CMakeAppRunConfigurationType.getInstance());
  }

  public CMakeExecutionFixture(@NotNull CMakeProjectFixture fixture, @NotNull CMakeRunConfigurationType configurationType,
                               @Nullable String targetName, @Nullable String configurationName) {
    super(fixture, configurationType, targetName, configurationName);
  }

  @Override
  public void buildIfNeeded() throws Exception {
    myProjectFixture.buildConfiguration(myTargetName, getConfigurationName());
  }

  @Override
  public @NotNull String getTestExecutablePath(@NotNull String executableName) {
    return myProjectFixture.getProductFile(executableName, getConfigurationName()).getPath();
  }

  private @NotNull String getConfigurationName() {
    return myConfigurationName == null ? "Debug" : myConfigurationName;
  }
}
