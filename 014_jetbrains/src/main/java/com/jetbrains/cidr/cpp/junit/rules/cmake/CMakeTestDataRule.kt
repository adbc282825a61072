/*
 * Builds a CPPTestDataRule whose fixture factory wraps each relative directory, converted to a
 * string, in a CMakeTestDataFixture, and refuses absolute directories.
 */
package com.jetbrains.cidr.cpp.junit.rules.cmake

import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.cmake.CMakeTestDataFixture
import com.jetbrains.cidr.cpp.junit.rules.CPPTestDataRule
import java.nio.file.Path

class CMakeTestDataRule(relativeTestDataDirectory: Path) : CPPTestDataRule(
  relativeTestDataDirectory,
  { relativeDirectory -> CMakeTestDataFixture(relativeDirectory.toString(), "") as CidrTestDataFixture }
) {
  init {
    // Kotlin runs this init block after the superclass constructor, so the base rule has already
    // received an absolute path before this check throws IllegalArgumentException.
    require(!relativeTestDataDirectory.isAbsolute) { "$relativeTestDataDirectory is not relative" }
  }
}
