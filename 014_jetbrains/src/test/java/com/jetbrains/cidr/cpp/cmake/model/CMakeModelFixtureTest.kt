/*
 * Generates CMake models with cmake directly, without opening a project, from the cmake test data.
 * It checks the hello model's target, configuration, sources and generation folder. It also checks
 * how cmake's errors in the broken project become messages tied to a file and line.
 */
package com.jetbrains.cidr.cpp.cmake.model

import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CidrTestDataFixture
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class CMakeModelFixtureTest {
  /**
   * Makes sure the test application exists before each fixture is built.
   */
  private fun fixture(): CMakeModelFixture {
    TestApplicationManager.getInstance()
    return CMakeModelFixture(CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile), null)
  }

  @Test
  fun `a project's model is generated with cmake without a project, with its target, configuration and sources`() {
    val fixture = fixture()
    val info = fixture.generateProjectFromScratch("hello")
    fixture.assertTargets(info, "hello")
    fixture.assertTargetConfigs(info, "hello", "Debug")
    fixture.assertSources(info, "hello", "Debug", "main.cpp")
    fixture.assertNoConfigurationErrors(info)
    assertEquals(listOf("Debug"), info.configNames)
    // The folder where cmake writes its file-API replies, inside the Debug generation folder.
    assertTrue(File(info.getGenerationDir("Debug"), ".cmake/api/v1/reply").isDirectory)
  }

  @Test
  fun `cmake's errors are the profile's messages, at the file and line they name`() {
    val fixture = fixture()
    val info = fixture.generateProjectFromScratch("broken")
    // Only messages with a line number are kept, so messages not tied to a location are left out
    // of the count.
    val errors = info.messages.all.getValue("Debug").filter { it.line != null }
    // The broken project must produce exactly two located errors.
    assertEquals(2, errors.size, errors.toString())
    val file = fixture.subFile(info, "CMakeLists.txt")
    fixture.assertMessageMatches(errors.single { "missing" in it.text }, CMakeMessage.MessageLevel.ERROR, file, 3,
                                 ".*Cannot find source file.*missing\\.cpp.*")
    fixture.assertMessageMatches(errors.single { "SOURCES" in it.text }, CMakeMessage.MessageLevel.ERROR, file, 3,
                                 ".*No SOURCES given to target: broken.*")
  }
}
