package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture
import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture
import com.jetbrains.cidr.cpp.execution.debugger.gdb.CLionGDBDebuggingFixture
import com.jetbrains.cidr.execution.TrivialInstaller
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.File

class CidrDebuggingFixtureTest {
  @Test
  fun `the GDB debugging fixture's driver stops a program that cmake built at its breakpoint`() {
    TestApplicationManager.getInstance()
    val project = CMakeProjectFixture(CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile))
    project.setUp(javaClass.name, "debug")
    val execution = CMakeExecutionFixture(project)
    // typed as the debugger test case holds it
    val debugging: CidrDebuggingFixture<CMakeExecutionFixture> = CLionGDBDebuggingFixture(execution)
    try {
      project.initProject("hello")
      execution.initTargetAndConfiguration("hello", "Debug")
      execution.buildIfNeeded()
      debugging.setUp()
      val breakpoints = debugging.startDriver(null, null, CidrDebuggingFixture.DriverEvent.Kind.BREAKPOINT, "hello")
      val executable = execution.getTestExecutablePath("hello")
      val inferior = debugging.driver.loadForLaunch(TrivialInstaller(GeneralCommandLine(executable)), debugging.architectureType.id)
      val main = File(project.projectDir.path, "main.cpp").path
      val breakpoint = debugging.driver.addBreakpoint(main, 2)
      inferior.start()

      val stop = CidrDebuggingFixture.waitForEvent(breakpoints, CidrDebuggingFixture.DriverEvent.Kind.BREAKPOINT)
      assertEquals(breakpoint.id, stop.number)
      debugging.assertFrame(stop.stopPlace.frame, 0, main, 2, "main", true)
    }
    finally {
      debugging.stopDebugDriver()
      debugging.tearDown()
      execution.tearDown()
      project.tearDown()
      project.closeProjectAndCleanup()
    }
  }
}
