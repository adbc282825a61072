/*
 * Implements the run-configuration test mixin over a CMakeFolderFixture and checks it on the hello
 * project. The mixin reaches the run manager and project through the accessors below. The test
 * registers itself with the project fixture, sets and adds run configurations, and checks that
 * assertConfigs compares the full list.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.RunManagerEx
import com.intellij.openapi.project.Project
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CMakeFolderFixture
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.execution.CLionRunConfigurationTestMixin.Config
import com.jetbrains.cidr.cpp.execution.CLionRunConfigurationTestMixin.config
import com.jetbrains.cidr.cpp.execution.CLionRunConfigurationTestMixin.data
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File

class CLionRunConfigurationTestMixinTest : CLionRunConfigurationTestMixin {
  /**
   * Has no value until setRunManager is called; reading it earlier throws.
   */
  private lateinit var myRunManager: RunManagerEx
  private lateinit var myProjectFixture: CMakeFolderFixture

  override fun getRunManager() = myRunManager
  override fun setRunManager(runManager: RunManagerEx) { myRunManager = runManager }
  /**
   * Valid only after the project fixture has opened its project.
   */
  override fun getProject(): Project = myProjectFixture.project

  @Test
  fun `a CMake project's run configurations are C++ ones whose targets and selection the mixin checks`() {
    TestApplicationManager.getInstance()
    myProjectFixture = CMakeFolderFixture(CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile))
    myProjectFixture.setUp(javaClass.name, "configs")
    myProjectFixture.initProjectAsDirectory("hello")
    try {
      // Registered before any mixin call below that reads the run manager.
      myProjectFixture.addProjectDependentFixture(this)
      // Gives the generated hello configuration its target and the Debug build configuration.
      setConfigData("hello", data("hello", "hello", "Debug"))
      assertConfigs(config("hello", "hello", "hello", "Debug"))
      // The added configuration has no build configuration, shown by the null.
      val added = addConfig("second", data("hello", "hello", null), CMakeAppRunConfigurationType.getInstance())
      assertSame(added, getConfig("second"))
      // Accepts an existing configuration or an expected description in the same call.
      assertConfigs(getConfig("hello"), config("hello", "hello", "hello", "Debug"), Config("second", data("hello", "hello", null)))
      // Leaving out the second configuration fails the check, so the comparison covers every
      // configuration, not a subset.
      assertThrows(AssertionError::class.java) { assertConfigs(config("hello", "hello", "hello", "Debug")) }
      // Unregistered inside try, so that happens before the teardown in finally.
      myProjectFixture.removeProjectDependentFixture(this)
    }
    finally {
      myProjectFixture.tearDown()
      myProjectFixture.closeProjectAndCleanup()
    }
  }
}
