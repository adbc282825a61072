/*
 * Runs a nested CMakeRunConfigurationTestCase through JUnitCore. The nested test loads the hello
 * project, picks the Debug configuration for the generated run configuration, and runs it with two
 * arguments. The outer test points idea.home.path at the test data for the length of the run and
 * then restores it. The ran flag confirms that the nested test body actually ran, which a
 * successful result alone does not prove.
 */
package com.jetbrains.cidr.cpp.execution.cmake

import com.jetbrains.cidr.cpp.execution.CLionRunConfigurationTestMixin.config
import com.jetbrains.cidr.cpp.execution.CLionRunConfigurationTestMixin.data
import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture
import com.jetbrains.cidr.execution.CidrExecutionFixture
import com.jetbrains.cidr.execution.CidrRunConfiguration
import com.jetbrains.cidr.execution.ProcessOutputListener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.nio.file.Path

class CMakeRunConfigurationTestCaseTest {
  /** A test of the run-configuration test case over a real cmake project: the configuration its load generates runs. */
  class RunsGeneratedConfiguration : CMakeRunConfigurationTestCase() {
    /**
     * Supplies the execution fixture the test case uses, built over the case's own project
     * fixture.
     */
    override fun createExecutionFixture() = CMakeExecutionFixture(myProjectFixture)

    fun testTheGeneratedConfigurationRunsItsTarget() {
      myProjectFixture.initProject("hello")
      // The generated configuration starts without a build configuration, shown by the null.
      assertConfigs(config("hello", "hello", "hello", null))
      setConfigData("hello", data("hello", "hello", "Debug"))
      val configuration = getConfig("hello").configuration as CidrRunConfiguration
      // Two arguments, so the program is expected to report "ran with 2 argument(s)".
      configuration.programParameters = "one two"
      val result = myExecutionFixture.startRunDebug(configuration, null, true, myExecutionFixture.RUN_STARTER)
      val output = ProcessOutputListener()
      result.processHandler.addProcessListener(output)
      // Called after the listener is added, so no output is missed.
      result.processHandler.startNotify()
      assertTrue(CidrExecutionFixture.waitFor(result.processHandler))
      assertEquals(0, result.processHandler.exitCode)
      assertTrue(output.allOutput, output.allOutput.contains("ran with 2 argument(s)"))
      // Set last, so it only becomes true when every check above has passed.
      ran = true
    }

    companion object {
      var ran = false
    }
  }

  @Test
  fun `the run-configuration test case loads a cmake project whose generated configuration builds and runs its target`() {
    val home = System.getProperty("idea.home.path")
    // The test case finds its data through this property, so it is set for the run and put back in
    // finally.
    System.setProperty("idea.home.path", Path.of("src/test/data").toAbsolutePath().toString())
    val result = try { JUnitCore.runClasses(RunsGeneratedConfiguration::class.java) } finally {
      // If the property was unset before, it is cleared again rather than set to null.
      if (home == null) System.clearProperty("idea.home.path") else System.setProperty("idea.home.path", home)
    }
    assertTrue(result.wasSuccessful(), result.failures.joinToString("\n") { it.trace })
    // A skipped or empty run can still count as successful, so the flag shows that the body really
    // ran.
    assertTrue(RunsGeneratedConfiguration.ran)
  }
}
