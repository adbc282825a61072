package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.CidrTestDataFixture;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The test data of CMake tests: the folder {@code relativeDirectory} (then {@code subDirectory}, when not empty) under
 * the C/C++ IDE's test data.
 */
public class CMakeTestDataFixture extends CidrTestDataFixture {
  public CMakeTestDataFixture(@NotNull String relativeDirectory) {
    this(relativeDirectory, "");
  }

  public CMakeTestDataFixture(@NotNull String relativeDirectory, @NotNull String subDirectory) {
    super(subDirectory.isEmpty() ? new File(getCLionTestData(), relativeDirectory)
                                 : new File(new File(getCLionTestData(), relativeDirectory), subDirectory));
  }
}
