package com.jetbrains.cidr;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** The places in a debugger test's project that its checks name, found in the project's folder. */
public class CidrProjectMarkup {
  private final @NotNull VirtualFile myProjectDir;

  public CidrProjectMarkup(@NotNull VirtualFile projectDir) {
    myProjectDir = projectDir;
  }

  public @NotNull VirtualFile getProjectDir() {
    return myProjectDir;
  }
}
