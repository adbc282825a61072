package com.jetbrains.cmake;

import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture;
import com.jetbrains.cidr.cpp.external.system.fixtures.ExtSysCodeInsightFixtureAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * The code-insight fixture of a CMake project: its CMakeLists name its sources, so a file it makes joins the project
 * with no step of its own.
 */
public class CMakeCodeInsightFixture extends CidrCodeInsightFixture {
  public CMakeCodeInsightFixture(@NotNull CMakeProjectFixture projectFixture) {
    super(projectFixture, new ExtSysCodeInsightFixtureAdapter(projectFixture));
  }
}
