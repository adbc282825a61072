/*
 * Checks the ProfilerRunChecker extension point and the profiler presentation group.
 * CppProfilerRunChecker must be the only checker. canRun must accept a plain CidrRunProfile and
 * reject one that is also a CidrCoreDumpRunConfiguration. It must also reject a RunProfile that is
 * not a CidrRunProfile.
 */
package com.intellij.profiler.clion

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.execution.coredump.CidrCoreDumpRunConfiguration
import com.jetbrains.cidr.execution.CidrRunProfile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The profiler extension points with the C/C++ checker and presentation group registered. */
class ProfilerRunCheckerTest {
  /**
   * Open so the core-dump case can extend it together with CidrCoreDumpRunConfiguration.
   */
  private open class Profile : CidrRunProfile {
    override fun getState(executor: Executor, environment: ExecutionEnvironment): CommandLineState? = null
    override fun getName() = "app"
  }

  @Test
  fun `a C++ run profile can be profiled, a core dump and a foreign profile cannot`() {
    Host.start()
    assertEquals(listOf("CppProfilerRunChecker"), ProfilerRunChecker.EP_NAME.extensionList.map { it.javaClass.simpleName })
    assertTrue(ProfilerRunChecker.isPerfProfilerCanBeUsed)
    assertTrue(ProfilerRunChecker.canRun(Profile()))
    assertFalse(ProfilerRunChecker.canRun(object : Profile(), CidrCoreDumpRunConfiguration {}))
    assertFalse(ProfilerRunChecker.canRun(object : RunProfile {
      override fun getState(executor: Executor, environment: ExecutionEnvironment): CommandLineState? = null
      override fun getName() = "other"
    }))
    // The group name shown for the profiler's presentation group.
    assertEquals("Local processes", ProfilerPresentationGroup.getPresentationGroup().groupName)
  }
}
