/*
 * Runs the hello CMake application through CidrExecutionFixture, using a subclass that builds with
 * the cmake command line. The project is loaded as a folder, built, and its generated hello run
 * configuration is started through the run starter. The test waits for the process and checks its
 * exit code and output, both in the listener and in the console. The finally block tears down the
 * execution fixture first, then the project fixture, and then closes the project.
 */
package com.jetbrains.cidr.execution

import com.intellij.execution.RunManager
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.CMakeFolderFixture
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File

class CidrExecutionFixtureTest {
  /** Builds the CMake project's Debug generation folder with cmake. */
  private class CMakeBuildExecutionFixture(project: CMakeFolderFixture) :
    CidrExecutionFixture<CMakeFolderFixture>(project, CMakeAppRunConfigurationType.getInstance()) {
    override fun buildIfNeeded() {
      // Runs the build inside the project's cmake-build-debug folder and sends the build output to
      // the test's own output.
      val process = ProcessBuilder("cmake", "--build", "cmake-build-debug").directory(File(myProjectFixture.projectDirPath))
        .inheritIO().start()
      // Blocks until cmake is done; any nonzero exit fails the build.
      assertEquals(0, process.waitFor())
    }

    /**
     * The executable is expected directly inside cmake-build-debug, under its target name.
     */
    override fun getTestExecutablePath(executableName: String) = "${myProjectFixture.projectDirPath}/cmake-build-debug/$executableName"
  }

  @Test
  fun `a CMake application runs through the C++ runner and its console and process keep the output and exit code`() {
    TestApplicationManager.getInstance()
    val projectFixture = CMakeFolderFixture(CidrTestDataFixture(File("src/test/data/clion/main/testData/cmake").absoluteFile))
    projectFixture.setUp(javaClass.name, "run")
    projectFixture.initProjectAsDirectory("hello")
    val fixture = CMakeBuildExecutionFixture(projectFixture)
    try {
      fixture.setUp()
      fixture.buildIfNeeded()
      assertTrue(File(fixture.getTestExecutablePath("hello")).canExecute())
      // The hello configuration comes from loading the project; if it is missing, the !! throws.
      val configuration = RunManager.getInstance(projectFixture.project).findConfigurationByName("hello")!!.configuration as CidrRunProfile
      val result = fixture.startRunDebug(configuration, null, false, fixture.RUN_STARTER)
      val output = ProcessOutputListener()
      result.processHandler.addProcessListener(output)
      // Called after the listener is added, so the first output is not lost.
      result.processHandler.startNotify()
      assertTrue(CidrExecutionFixture.waitFor(result.processHandler))
      assertEquals(0, result.processHandler.exitCode)
      assertTrue(output.allOutput.contains("Hello"), output.allOutput)
      // The console keeps the same output, so the text can be read from it too.
      assertTrue((result.executionConsole as ConsoleViewImpl).text.contains("Hello"))
    }
    finally {
      fixture.tearDown()
      projectFixture.tearDown()
      projectFixture.closeProjectAndCleanup()
    }
  }
}
