package com.jetbrains.cidr.cpp.cmake.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** A target of the CMake project with one configuration per profile that has it. */
public class CMakeTarget implements com.jetbrains.cidr.execution.CidrBuildTarget<CMakeConfiguration> {
  /** The icon of a target that stands for several (all targets). */
  public static final javax.swing.Icon META_TARGET_ICON = com.jetbrains.cidr.execution.CidrBuildConfigurationHelper.META_TARGET_ICON;
  /** The icon of a utility target (clean, install...). */
  public static final javax.swing.Icon UTILITY_ICON = icons.CMakeIcons.CMake;

  private final @NotNull String myProjectName;
  private final @NotNull String myName;
  private final @NotNull List<CMakeConfiguration> myBuildConfigurations;

  public CMakeTarget(@NotNull String projectName, @NotNull String name, @NotNull List<CMakeConfiguration> buildConfigurations) {
    myProjectName = projectName;
    myName = name;
    myBuildConfigurations = buildConfigurations;
  }

  public @NotNull String getProjectName() { return myProjectName; }

  public @NotNull String getName() { return myName; }

  public @NotNull List<CMakeConfiguration> getBuildConfigurations() { return Collections.unmodifiableList(myBuildConfigurations); }

  public @Nullable CMakeConfiguration getBuildConfiguration(@NotNull String profileName) {
    for (CMakeConfiguration each : myBuildConfigurations) {
      if (each.getProfileName().equals(profileName)) return each;
    }
    return null;
  }

  @Override
  public boolean isExecutable() {
    return !myBuildConfigurations.isEmpty() && myBuildConfigurations.get(0).isExecutable();
  }

  @Override
  public String toString() { return myName; }
}
