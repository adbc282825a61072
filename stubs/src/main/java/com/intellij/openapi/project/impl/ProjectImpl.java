// Stand-in for the platform's project implementation: the user-data key of an opened project's folder.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.util.Key;

import java.nio.file.Path;

public final class ProjectImpl {
  public static final Key<Path> PROJECT_PATH = Key.create("ProjectImpl.PROJECT_PATH");

  private ProjectImpl() {}
}
