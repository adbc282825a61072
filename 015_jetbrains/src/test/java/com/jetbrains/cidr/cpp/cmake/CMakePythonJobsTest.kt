/*
 * Checks the Python integration of CMake loads. After the opening reload the Python state is YES,
 * and the runner step found by class name adds Python executable definitions to the cmake
 * arguments. An -DPython3_EXECUTABLE given by the user is passed through unchanged. With no
 * arguments, the step adds both Python_EXECUTABLE and Python3_EXECUTABLE, pointing at the python3
 * found on PATH.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.util.ThreeState
import com.jetbrains.cidr.cpp.cmake.python.CMakePythonSettingsService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CMakePythonJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `python runner step is registered, keeps an interpreter the user set, else passes the module's`() {
    Host.start()
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.20)\nproject(p)\nadd_executable(hello main.cpp)\n")
    val project = Host.openProject(dir)
    // Opening the project already loaded it, so a model exists without an explicit reload.
    assertNotNull(CMakeWorkspace.getInstance(project).model)
    // the reload found no Python variable in the cache, so the integration is on
    assertEquals(ThreeState.YES, CMakePythonSettingsService.getInstance(project).pythonState)

    val step = CMakeRunnerStep.EP_NAME.extensionList.single { it.javaClass.simpleName == "CMakePythonHomeProvider" }
    val args = listOf("-DPython3_EXECUTABLE=/opt/py/bin/python3")
    val params = CMakeRunnerStep.Parameters(CPPEnvironment(), dir, dir.resolve("out"), args, true, emptyMap(), { }, true)
    assertEquals(args, step.modifyParameters(project, params).parameters)

    // with none set, the project's module gives the python3 on PATH to both variables
    val python = com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("python3")!!.path
    val none = CMakeRunnerStep.Parameters(CPPEnvironment(), dir, dir.resolve("out"), listOf(), true, emptyMap(), { }, true)
    assertEquals(listOf("-DPython_EXECUTABLE=$python", "-DPython3_EXECUTABLE=$python"), step.modifyParameters(project, none).parameters)
  }
}
