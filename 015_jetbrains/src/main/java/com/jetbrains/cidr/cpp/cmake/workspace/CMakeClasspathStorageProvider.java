/*
 * Supplies a classpath storage provider that differs from its base class only by reporting the
 * fixed identifier CMake.
 */
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.jetbrains.cidr.project.CidrClasspathStorageProvider;

import org.jetbrains.annotations.NotNull;

@Deprecated
public final class CMakeClasspathStorageProvider extends CidrClasspathStorageProvider {
  public static final String ID = "CMake";

  @NotNull
  @Override
  public final String getID() {
    return ID;
  }
}
