/*
 * Builds each fixture through an anonymous CMakeTestFixtureDelegate and uses the fixtures together
 * on the hello project. The project fixture loads the project with cmake, and the execution
 * fixture builds the target and finds its executable. The debugging fixture for GDB is of the
 * CMake kind, and the code-insight fixture opens C++ text. The finally block tears down the
 * execution fixture before the project fixture it was made from.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget
import com.jetbrains.cidr.cpp.execution.debugger.gdb.CMakeGDBDebuggingFixture
import com.jetbrains.cidr.execution.CidrContextRunConfigurationProducer
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind
import com.jetbrains.cmake.CMakeCodeInsightFixture
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class CMakeTestFixtureDelegateTest {
  @Test
  fun `the CMake delegate's fixtures load a project with cmake, build its target and open a C++ file`() {
    TestApplicationManager.getInstance()
    // The lambda supplies the configuration type; "hello" and "Debug" are passed as the target and
    // build configuration names.
    val delegate = object : CMakeTestFixtureDelegate<CidrContextRunConfigurationProducer<Any, CMakeTarget, Any>>(
      { CMakeAppRunConfigurationType.getInstance() }, "hello", "Debug") {}
    // Initializes the application before any fixture is created.
    delegate.initApplication()
    val testData = CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile)
    val project = delegate.createProjectFixture(testData)
    project.setUp(javaClass.name, "delegate")
    val execution = delegate.createExecutionFixture(project)
    val codeInsight = delegate.createCodeInsightFixture(project)
    try {
      project.initProject("hello")
      assertEquals("hello", delegate.getTestTargetByName(project.project, "hello").name)
      // An unknown target name fails with an AssertionError rather than returning null.
      assertThrows(AssertionError::class.java) { delegate.getTestTargetByName(project.project, "absent") }
      assertSame(CMakeAppRunConfigurationType.getInstance().factory, delegate.contextConfigurationTypeFactory)
      // The build has to run before the executable path below can point to an existing file.
      execution.buildIfNeeded()
      assertTrue(File(execution.getTestExecutablePath("hello")).isFile)
      assertTrue(delegate.createDebuggingFixture(DebuggerDriverKind.GDB, testData, execution) is CMakeGDBDebuggingFixture)
      assertTrue(codeInsight is CMakeCodeInsightFixture)
      codeInsight.setUp()
      // The caret marker is taken out, so the file text is the input without it.
      assertEquals("int main() { return 0; }\n", codeInsight.configureByTextCpp("int ma<caret>in() { return 0; }\n").text)
      codeInsight.tearDown()
    }
    finally {
      // The execution fixture was made from the project fixture, so it is torn down first.
      execution.tearDown()
      project.tearDown()
      project.closeProjectAndCleanup()
    }
  }
}
