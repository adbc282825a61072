/*
 * Takes CMakeProjectFixture through a full cycle on the cmake test data: set up, open and load the
 * hello project, check its targets and that the load reported no errors, build it, and find the
 * built product. The finally block tears the fixture down before closing the project, so the
 * project is released even when a check fails.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CidrTestDataFixture
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class CMakeProjectFixtureTest {
  @Test
  fun `the CMake project fixture opens a project, loads it with cmake and builds its target`() {
    TestApplicationManager.getInstance()
    val fixture = CMakeProjectFixture(CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile))
    fixture.setUp(javaClass.name, "hello")
    try {
      fixture.initProject("hello")
      fixture.assertModelTargets("hello")
      fixture.assertErrors()
      val output = fixture.buildConfiguration("hello")
      assertTrue(output.contains("hello"), output)
      assertTrue(fixture.getProductFile("hello").isFile)
    }
    finally {
      fixture.tearDown()
      fixture.closeProjectAndCleanup()
    }
  }
}
