package com.jetbrains.cidr;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * How a code-insight fixture adds the files it creates to its project fixture's project, and takes them out again.
 */
public abstract class CidrCodeInsightFixtureAdapter<PROJECT_FIXTURE extends CidrProjectFixture> {
  protected final PROJECT_FIXTURE myProjectFixture;

  protected CidrCodeInsightFixtureAdapter(@NotNull PROJECT_FIXTURE projectFixture) {
    myProjectFixture = projectFixture;
  }

  public abstract void addFileToProject(@NotNull VirtualFile file);

  public abstract void removeFileFromProject(@NotNull VirtualFile file);
}
