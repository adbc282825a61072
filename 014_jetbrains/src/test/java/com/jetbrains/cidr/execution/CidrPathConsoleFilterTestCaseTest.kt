/*
 * Runs the console path filter's JUnit 4 test case, with this machine's tool environment, inside a
 * JUnit 5 test and requires all its tests to pass.
 */
package com.jetbrains.cidr.execution

import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.nio.file.Path

class CidrPathConsoleFilterTestCaseTest {
  /** The console path filter's test case with the tools of this machine, over its mock project. */
  class LocalPathConsoleFilterTest : CidrPathConsoleFilterTestCase() {
    override fun getCidrToolEnvironment() = CidrToolEnvironment()
  }

  @Test
  fun `the path console filter links the places console lines name to the mock project's files, as its test case states`() {
    val home = System.getProperty("idea.home.path")
    System.setProperty("idea.home.path", Path.of("src/test/data").toAbsolutePath().toString())
    val result = try { JUnitCore.runClasses(LocalPathConsoleFilterTest::class.java) } finally {
      // System.setProperty rejects a null value, so a property that was unset before the run is
      // cleared instead.
      if (home == null) System.clearProperty("idea.home.path") else System.setProperty("idea.home.path", home)
    }
    assertTrue(result.wasSuccessful(), result.failures.joinToString("\n") { it.testHeader + ": " + it.trace })
    // Pins the case's test count, so adding or dropping a test there means changing 25 here.
    assertEquals(25, result.runCount)
  }
}
