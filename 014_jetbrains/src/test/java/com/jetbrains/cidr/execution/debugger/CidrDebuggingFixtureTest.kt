package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.testFramework.TestApplicationManager
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XBreakpointProperties
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture
import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture
import com.jetbrains.cidr.cpp.execution.debugger.gdb.CLionGDBDebuggingFixture
import com.jetbrains.cidr.execution.TrivialInstaller
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class CidrDebuggingFixtureTest {
  @Test
  fun `the GDB debugging fixture's driver stops a program that cmake built at its breakpoint`() {
    // Called for its side effect of starting the test application before any fixture uses the
    // platform.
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
      // The driver starts collecting BREAKPOINT events before the program is loaded and run, and
      // waitForEvent later reads the stop from this collection.
      val breakpoints = debugging.startDriver(null, null, CidrDebuggingFixture.DriverEvent.Kind.BREAKPOINT, "hello")
      val executable = execution.getTestExecutablePath("hello")
      val inferior = debugging.driver.loadForLaunch(TrivialInstaller(GeneralCommandLine(executable)), debugging.architectureType.id)
      val main = File(project.projectDir.path, "main.cpp").path
      val breakpoint = debugging.driver.addBreakpoint(main, 2)
      inferior.start()

      val stop = CidrDebuggingFixture.waitForEvent(breakpoints, CidrDebuggingFixture.DriverEvent.Kind.BREAKPOINT)
      // Matching the stop's number against the id the driver gave this breakpoint shows that the
      // stop came from this breakpoint.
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

  @Test
  fun `a debug session of the CMake configuration stops at a gutter breakpoint, shows the frame and runs to its end`() {
    TestApplicationManager.getInstance()
    val project = CMakeProjectFixture(CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile))
    project.setUp(javaClass.name, "session")
    val execution = CMakeExecutionFixture(project)
    val debugging = CLionGDBDebuggingFixture(execution)
    try {
      project.initProject("hello")
      execution.initTargetAndConfiguration("hello", "Debug")
      debugging.setUp()
      // The !! fails the test at once if main.cpp is not found.
      val main = LocalFileSystem.getInstance().refreshAndFindFileByPath("${project.projectDir.path}/main.cpp")!!
      @Suppress("UNCHECKED_CAST")
      val type = XBreakpointType.EXTENSION_POINT_NAME.extensionList.filterIsInstance<XLineBreakpointType<XBreakpointProperties<*>>>()
        .first { it.canPutAt(main, 2, project.project) }
      // The breakpoint is in the manager before the session starts.
      XDebuggerManager.getInstance(project.project).breakpointManager.addLineBreakpoint(type, main, 2, type.createBreakpointProperties(main, 2))

      val states = debugging.startDebugSession()
      debugging.checkStoppedOnBreakpoint(states, main, 2, null) {
        assertTrue(CidrDebuggingFixture.computeFramePresentation(debugging.collectFrames()[0]).contains("main"))
      }
      assertTrue(debugging.waitForProcessHandler())
    }
    finally {
      debugging.tearDown()
      execution.tearDown()
      project.tearDown()
      project.closeProjectAndCleanup()
    }
  }
}
