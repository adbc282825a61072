package com.jetbrains.cidr.cpp.cmake.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The console of the cmake runs of one profile.
 */
public class CMakeConsoleViewImpl extends ConsoleViewImpl {
  private final String myProfileName;
  private volatile @Nullable CMakeProfileInfo myProfileInfo;

  public CMakeConsoleViewImpl(@NotNull Project project, @NotNull String profileName) {
    super(project, true);
    myProfileName = profileName;
  }

  public @NotNull String getProfileName() {
    return myProfileName;
  }

  /** The profile of the last run, once one ran; null before. */
  public @Nullable CMakeProfileInfo getProfileInfo() {
    return myProfileInfo;
  }

  public void setProfileInfo(@Nullable CMakeProfileInfo profileInfo) {
    myProfileInfo = profileInfo;
  }
}
